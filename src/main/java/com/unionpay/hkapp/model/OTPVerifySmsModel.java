/*
 * Serializable request carrying five strings: smsOtp, deviceIdentify, deviceType, registerId and
 * verifyCode. They are held as given, set either through the five-argument constructor or one by
 * one through the setters.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

/**
 * OTP短信验证接口模型
 */
public class OTPVerifySmsModel implements Serializable {
    private String smsOtp;    //短信验证码
    private String deviceIdentify;  //设备唯一标识
    private String deviceType;  //设备类型
    /**
     * Set by the fourth constructor argument, between deviceType and verifyCode.
     */
    private String registerId;
    private String verifyCode;  //验证码

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getRegisterId() {
        return registerId;
    }

    public String getSmsOtp() {
        return smsOtp;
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

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setSmsOtp(String smsOtp) {
        this.smsOtp = smsOtp;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * smsOtp and verifyCode are both Strings at opposite ends of the list, so passing one in the
     * other's place compiles without error.
     */
    public OTPVerifySmsModel(String smsOtp, String deviceIdentify, String deviceType, String registerId, String verifyCode) {
        this.smsOtp = smsOtp;
        this.deviceIdentify = deviceIdentify;
        this.deviceType = deviceType;
        this.registerId = registerId;
        this.verifyCode = verifyCode;
    }


    /**
     * Every field starts null until its setter runs.
     */
    public OTPVerifySmsModel() {

    }
}
