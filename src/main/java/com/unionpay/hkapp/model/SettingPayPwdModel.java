/*
 * Serializable bean of payPassword and confirmPayPassword strings. Both are stored as given, and
 * nothing here checks that they match or meet any length.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class SettingPayPwdModel implements Serializable{
    private String payPassword;
    private String confirmPayPassword;

    public SettingPayPwdModel() {
    }

    public String getConfirmPayPassword() {
        return confirmPayPassword;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setConfirmPayPassword(String confirmPayPassword) {
        this.confirmPayPassword = confirmPayPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * The first argument becomes payPassword and the second becomes confirmPayPassword; both are
     * strings, so swapping them compiles.
     */
    public SettingPayPwdModel(String payPassword, String confirmPayPassword) {
        this.payPassword = payPassword;
        this.confirmPayPassword = confirmPayPassword;
    }
}
