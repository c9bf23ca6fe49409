/*
 * Serializable request bundling four strings: intlTelCode, mobileNo, deviceIdentify and
 * deviceType. The four-argument constructor sets them in that order, and the no-argument one
 * leaves them null for the setters.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

/**
 * 验证指纹是否开启Model
 */
public class CheckFingerprintOpenModel implements Serializable {
    //国际电话代码
    private String intlTelCode;
    //手机号
    private String mobileNo;
    //设备唯一标识
    private String deviceIdentify;
    //设备类型
    private String deviceType;

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIntlTelCode() {
        return intlTelCode;
    }

    public String getMobileNo() {
        return mobileNo;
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

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * intlTelCode and mobileNo are adjacent String parameters, so swapping them at a call site
     * compiles without warning.
     */
    public CheckFingerprintOpenModel(String intlTelCode, String mobileNo, String deviceIdentify, String deviceType) {

        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
        this.deviceIdentify = deviceIdentify;
        this.deviceType = deviceType;
    }

    /**
     * All four fields stay null until set.
     */
    public CheckFingerprintOpenModel() {

    }
}
