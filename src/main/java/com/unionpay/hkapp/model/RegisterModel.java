/*
 * Serializable bean of eight string fields that are filled through the setters or the
 * eight-argument constructor. It only stores values: nothing here checks formats or compares
 * fields. Any such rule must be enforced by the code that fills or reads the bean. Every field
 * starts null until it is set.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class RegisterModel implements Serializable{
    private String intlTelCode;
    private String mobileNo;
    /**
     * loginPassword and confirmPassword are stored independently, and nothing in this class checks
     * that they match.
     */
    private String loginPassword;
    private String confirmPassword;
    private String smsOtp;
    private String deviceIdentify;
    private String deviceType;
    private String verifyCode;

    public RegisterModel() {
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIntlTelCode() {
        return intlTelCode;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSmsOtp() {
        return smsOtp;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIntlTelCode(String intlTelCode) {
        this.intlTelCode = intlTelCode;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSmsOtp(String smsOtp) {
        this.smsOtp = smsOtp;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * All eight parameters are strings taken positionally in field declaration order. Passing
     * smsOtp and verifyCode in each other's slots therefore compiles without error and silently
     * stores them in the wrong fields.
     */
    public RegisterModel(String intlTelCode, String mobileNo, String loginPassword, String confirmPassword, String smsOtp, String deviceIdentify, String deviceType, String verifyCode) {
        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
        this.loginPassword = loginPassword;
        this.confirmPassword = confirmPassword;
        this.smsOtp = smsOtp;
        this.deviceIdentify = deviceIdentify;
        this.deviceType = deviceType;
        this.verifyCode = verifyCode;
    }
}
