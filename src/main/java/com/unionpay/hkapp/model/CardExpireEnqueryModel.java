/*
 * Serializable request carrying a payPassword, a cardId and a fingerPay flag. The class only holds
 * these values and applies no checks.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class CardExpireEnqueryModel implements Serializable {
    private String payPassword;
    private String cardId;
    private boolean fingerPay;

    public String getCardId() {
        return cardId;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public boolean isFingerPay() {
        return fingerPay;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setFingerPay(boolean fingerPay) {
        this.fingerPay = fingerPay;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    /**
     * The argument order is password first, then cardId. Both are Strings, so swapping them at a
     * call site compiles silently.
     */
    public CardExpireEnqueryModel(String payPassword, String cardId, boolean fingerPay) {
        this.payPassword = payPassword;
        this.cardId = cardId;
        this.fingerPay = fingerPay;
    }

    /**
     * Leaves both strings null and fingerPay false until the setters run.
     */
    public CardExpireEnqueryModel() {
    }
}
