/*
 * Holds profile fields as strings plus an int auditStatus. The map constructor builds an instance
 * from a Map<String, Object> and turns each entry into text; the nine-argument constructor and the
 * setters assign fields directly. The two paths differ on absent data. On the map path a missing
 * key becomes the text "null" and a missing auditStatus becomes 0. On the other paths untouched
 * strings stay null.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;
import java.util.Map;

public class UserInfo implements Serializable{

    private String birthday;
    private String lastName;
    private String logo;
    private String level;
    private String intlTelCode;
    private String email;
    private String firstName;
    private String mobileNo;
    private String isFingerprint;

    public UserInfo() {
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDeclineReason() {
        return declineReason;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIntlTelCode() {
        return intlTelCode;
    }

    public String getIsFingerprint() {
        return isFingerprint;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLevel() {
        return level;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeclineReason(String declineReason) {
        this.declineReason = declineReason;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIntlTelCode(String intlTelCode) {
        this.intlTelCode = intlTelCode;
    }

    public void setIsFingerprint(String isFingerprint) {
        this.isFingerprint = isFingerprint;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * auditStatus is a primitive int, so it is 0 whenever it is never set, including when the map
     * value is absent or is not a Number.
     */
    private int auditStatus;
    private String declineReason;

    /**
     * userInfo must not be null, because get is called on it at once. Concatenating with ""
     * applies String.valueOf, so a missing key or a null value becomes the four-letter text
     * "null", and a number such as 3 becomes "3".
     */
    public UserInfo(Map<String, Object> userInfo) {
        birthday = "" + userInfo.get("birthday");

        logo = "" + userInfo.get("logo");
        firstName = "" + userInfo.get("firstName");
        lastName = "" + userInfo.get("lastName");
        mobileNo = "" + userInfo.get("mobileNo");
        intlTelCode = "" + userInfo.get("intlTelCode");
        email = "" + userInfo.get("email");
        // The map key is all lowercase, "isfingerprint", while the field is isFingerprint; a map
        // holding only the key "isFingerprint" leaves this field as "null".
        isFingerprint = "" + userInfo.get("isfingerprint");
        level = "" + userInfo.get("level");

        Object auditStatusObj = userInfo.get("auditStatus");
        // Only Number values are accepted. An Integer 2 gives 2, a Double 2.9 is truncated to 2 by
        // intValue, and a String "2" is ignored, which leaves auditStatus at 0.
        if(auditStatusObj instanceof Number){
            auditStatus = ((Number)auditStatusObj).intValue();
        }

        Object declineReasonObj = userInfo.get("declineReason");
        // Unlike the fields above, a missing declineReason falls back to "", not to the text
        // "null".
        declineReason = declineReasonObj!=null?declineReasonObj.toString():"";
    }

    /**
     * Sets only the nine string fields. auditStatus stays 0 and declineReason stays null, whereas
     * the map constructor gives "" for a missing reason.
     */
    public UserInfo(String birthday, String lastName, String logo, String level, String intlTelCode, String email, String firstName, String mobileNo, String isFingerprint) {
        this.birthday = birthday;
        this.lastName = lastName;
        this.logo = logo;
        this.level = level;
        this.intlTelCode = intlTelCode;
        this.email = email;
        this.firstName = firstName;
        this.mobileNo = mobileNo;
        this.isFingerprint = isFingerprint;
    }
}
