/*
 * Serializable bean of intlTelCode, mobileNo and verifyCode strings, filled by the setters or by
 * the three-argument constructor. VerifySmsModel has the same three fields and adds smsOtp. Values
 * are not validated or trimmed here.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class SendSmsModel implements Serializable{

    private String intlTelCode;
    private String mobileNo;
    private String verifyCode;

    public SendSmsModel() {
    }

    public String getIntlTelCode() {
        return intlTelCode;
    }

    public String getMobileNo() {
        return mobileNo;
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

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * The strings are positional, in field order; intlTelCode and mobileNo are kept as separate
     * values and are never joined.
     */
    public SendSmsModel(String intlTelCode, String mobileNo, String verifyCode) {
        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
        this.verifyCode = verifyCode;
    }




}
