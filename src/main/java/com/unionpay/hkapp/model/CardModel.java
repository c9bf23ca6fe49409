/*
 * Serializable record of one card. It holds ids, name, type and number, bind time, enrolId, tncId
 * and tncUrl, token fields, device id, status and lock status, loss time, bank code, cardholder
 * name and ID fields, plus an isChecked flag. Every field is exposed through a plain getter and
 * setter, and no method combines or checks them. The twenty-argument constructor sets all fields
 * except isChecked.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class CardModel implements Serializable{

    /**
     * A boxed Integer, so it can be null. Unboxing it into an int when it is null throws a
     * NullPointerException.
     */
    private Integer cardInfoId;

    public Integer getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(Integer appUserId) {
        this.appUserId = appUserId;
    }

    /**
     * Declared after its accessors, which Java allows. The constructor takes appUserId as its
     * second argument, right after cardInfoId.
     */
    private Integer appUserId;
    private String cardName;
    private String cardType;
    private String cardNum;
    /**
     * Kept as a plain string; this class does no date parsing, and the same holds for tokenExpiry
     * and lossTime.
     */
    private String bindTime;
    private String enrolId;
    private String tncId;
    private String tncUrl;
    /**
     * token, tokenExpiry and tokenStatus are three independent strings, each set and read on its
     * own.
     */
    private String token;
    private String tokenExpiry;
    private String tokenStatus;
    private String deviceId;
    private String cardStatus;
    private String cardLockStatus;
    private String lossTime;
    private String bankCode;

    private String cardUserName;
    private String idType;
    private String idNo;

    public String getCardUserName() {
        return cardUserName;
    }

    public void setCardUserName(String cardUserName) {
        this.cardUserName = cardUserName;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * Not a constructor argument, so it starts false on every new instance. As a non-transient
     * field it is written out on serialization along with the rest.
     */
    private boolean isChecked;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getLossTime() {
        return lossTime;
    }

    public void setLossTime(String lossTime) {
        this.lossTime = lossTime;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardLockStatus() {
        return cardLockStatus;
    }

    public void setCardLockStatus(String cardLockStatus) {
        this.cardLockStatus = cardLockStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getTokenExpiry() {
        return tokenExpiry;
    }

    public void setTokenExpiry(String tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTncUrl() {
        return tncUrl;
    }

    public void setTncUrl(String tncUrl) {
        this.tncUrl = tncUrl;
    }

    public String getTncId() {
        return tncId;
    }

    public void setTncId(String tncId) {
        this.tncId = tncId;
    }

    public String getEnrolId() {
        return enrolId;
    }

    public void setEnrolId(String enrolId) {
        this.enrolId = enrolId;
    }

    public String getBindTime() {
        return bindTime;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked and writes the isChecked field, so no this. prefix is needed.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Integer getCardInfoId() {
        return cardInfoId;
    }

    public void setCardInfoId(Integer cardInfoId) {
        this.cardInfoId = cardInfoId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Twenty arguments in this order: cardInfoId, appUserId, cardName, cardType, cardNum,
     * bindTime, enrolId, tncId, tncUrl, token, tokenExpiry, tokenStatus, deviceId, cardStatus,
     * cardLockStatus, lossTime, bankCode, cardUserName, idType, idNo. Eighteen are Strings, so a
     * swapped pair compiles. isChecked is left false.
     */
    public CardModel(Integer cardInfoId, Integer appUserId, String cardName,String cardType, String cardNum, String bindTime, String enrolId, String tncId, String tncUrl, String token, String tokenExpiry, String tokenStatus, String deviceId, String cardStatus, String cardLockStatus, String lossTime, String bankCode,String cardUserName, String idType, String idNo) {
        this.cardInfoId = cardInfoId;
        this.appUserId = appUserId;
        this.cardName = cardName;
        this.cardType = cardType;
        this.cardNum = cardNum;
        this.bindTime = bindTime;
        this.enrolId = enrolId;
        this.tncId = tncId;
        this.tncUrl = tncUrl;
        this.token = token;
        this.tokenExpiry = tokenExpiry;
        this.tokenStatus = tokenStatus;
        this.deviceId = deviceId;
        this.cardStatus = cardStatus;
        this.cardLockStatus = cardLockStatus;
        this.lossTime = lossTime;
        this.bankCode = bankCode;
        this.cardUserName = cardUserName;
        this.idType = idType;
        this.idNo = idNo;

    }

    /**
     * All references start null and isChecked false, for building the object field by field
     * through setters.
     */
    public CardModel() {
    }

}
