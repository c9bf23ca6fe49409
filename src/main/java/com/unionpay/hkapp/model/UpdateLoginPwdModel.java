/*
 * Serializable bean of five strings: intlTelCode and mobileNo, a new password with its
 * confirmation, and smsOtp. It only stores values; nothing here compares newPassword with
 * confirmNewPassword or checks smsOtp. Those rules belong to the code that processes the bean.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class UpdateLoginPwdModel implements Serializable{
    private String intlTelCode;
    private String mobileNo;
    private String newPassword;
    private String confirmNewPassword;
    private String smsOtp;

    public UpdateLoginPwdModel() {
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public String getIntlTelCode() {
        return intlTelCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getSmsOtp() {
        return smsOtp;
    }

    public void setConfirmNewPassword(String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }

    public void setIntlTelCode(String intlTelCode) {
        this.intlTelCode = intlTelCode;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setSmsOtp(String smsOtp) {
        this.smsOtp = smsOtp;
    }

    /**
     * The five strings are positional, in field order. newPassword comes before
     * confirmNewPassword, and swapping the two would compile without error.
     */
    public UpdateLoginPwdModel(String intlTelCode, String mobileNo, String newPassword, String confirmNewPassword, String smsOtp) {
        this.intlTelCode = intlTelCode;
        this.mobileNo = mobileNo;
        this.newPassword = newPassword;
        this.confirmNewPassword = confirmNewPassword;
        this.smsOtp = smsOtp;
    }
}
