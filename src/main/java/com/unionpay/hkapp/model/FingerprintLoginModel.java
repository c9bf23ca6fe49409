/*
 * Serializable request carrying intlTelCode, mobileNo and registerId.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

/**
 * 指纹登录model
 */
public class FingerprintLoginModel implements Serializable {
    private String intlTelCode;
    private String mobileNo;
    /**
     * Not a constructor argument, so it stays null unless setRegisterId is called.
     */
    private String registerId;

    public String getIntlTelCode() {
        return intlTelCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setIntlTelCode(String intlTelCode) {
        this.intlTelCode = intlTelCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    /**
     * Sets only the dialling code and the mobile number. setRegisterId must follow if a registerId
     * is to travel with the request.
     */
    public FingerprintLoginModel(String intlTelCode, String mobileNo) {
        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
    }

    public FingerprintLoginModel() {
    }
}
