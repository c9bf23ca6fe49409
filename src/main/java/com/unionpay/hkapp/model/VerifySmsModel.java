/*
 * Serializable bean of intlTelCode, mobileNo, smsOtp and verifyCode strings, matching
 * SendSmsModel's fields plus smsOtp. Values are stored as given, and nothing here compares or
 * checks them. Each field starts null under the no-argument constructor.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class VerifySmsModel implements Serializable {
    private String intlTelCode;
    private String mobileNo;
    private String smsOtp;
    private String verifyCode;

    public VerifySmsModel() {
    }

    public String getIntlTelCode() {
        return intlTelCode;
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

    public void setIntlTelCode(String intlTelCode) {
        this.intlTelCode = intlTelCode;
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
     * The argument order is intlTelCode, mobileNo, smsOtp, verifyCode. smsOtp and verifyCode are
     * both strings, so swapping them compiles silently.
     */
    public VerifySmsModel(String intlTelCode, String mobileNo, String smsOtp, String verifyCode) {
        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
        this.smsOtp = smsOtp;
        this.verifyCode = verifyCode;
    }

}
