/*
 * Serializable request holding seven strings: intlTelCode, mobileNo, loginPassword,
 * deviceIdentify, deviceType, registerId and verifyCode. It only stores them, set through the
 * seven-argument constructor or the setters, and validates nothing.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

/**
 * 登录Model
 */
public class LoginModel implements Serializable {
    //国际电话代码
    private String intlTelCode;
    //手机号
    private String mobileNo;
    //登录密码
    private String loginPassword;
    //设备唯一标识
    private String deviceIdentify;
    //设备类型
    private String deviceType;
    /**
     * Stored and returned unchanged; the class never derives it from the device fields.
     */
    private String registerId;
    //验证码
    private String verifyCode;

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIntlTelCode() {
        return intlTelCode;
    }

    /**
     * Returns the stored password string as given; this class neither hashes nor masks it.
     */
    public String getLoginPassword() {
        return loginPassword;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getVerifyCode() {
        return verifyCode;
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

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Parameters follow field order: intlTelCode, mobileNo, loginPassword, deviceIdentify,
     * deviceType, registerId, verifyCode. All are Strings, so transposed arguments compile.
     */
    public LoginModel(String intlTelCode, String mobileNo, String loginPassword, String deviceIdentify, String deviceType, String registerId, String verifyCode) {
        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
        this.loginPassword = loginPassword;
        this.deviceIdentify = deviceIdentify;
        this.deviceType = deviceType;
        this.registerId = registerId;
        this.verifyCode = verifyCode;
    }

    /**
     * Leaves every field null for setter-based filling.
     */
    public LoginModel() {
    }
}
