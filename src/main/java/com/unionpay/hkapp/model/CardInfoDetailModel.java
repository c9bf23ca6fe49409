/*
 * Plain holder for eleven string fields of card detail, including balanceS, balanceF, currS,
 * currF, currency, several status values, prodName and isfingerprintPay. Values are kept exactly
 * as set with no parsing, so amounts and flags remain text for callers to convert. Unlike most
 * models in this package it does not implement Serializable.
 */
package com.unionpay.hkapp.model;

public class CardInfoDetailModel {

    private String balanceS;
    private String holdStatus;
    private String cardId;
    private String prodName;
    private String currency;
    private String currS;
    private String currF;
    private String cardStatus;
    private String balanceF;
    private String status;
    /**
     * A String rather than a boolean, so callers must compare its text. The ten-argument
     * constructor leaves it null.
     */
    private String isfingerprintPay;

    public String getBalanceS() {
        return balanceS;
    }

    public void setBalanceS(String balanceS) {
        this.balanceS = balanceS;
    }

    public String getHoldStatus() {
        return holdStatus;
    }

    public void setHoldStatus(String holdStatus) {
        this.holdStatus = holdStatus;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrS() {
        return currS;
    }

    public void setCurrS(String currS) {
        this.currS = currS;
    }

    public String getCurrF() {
        return currF;
    }

    public void setCurrF(String currF) {
        this.currF = currF;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getBalanceF() {
        return balanceF;
    }

    public void setBalanceF(String balanceF) {
        this.balanceF = balanceF;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the raw string, which is null unless setIsfingerprintPay has been called.
     */
    public String getIsfingerprintPay() {
        return isfingerprintPay;
    }

    public void setIsfingerprintPay(String isfingerprintPay) {
        this.isfingerprintPay = isfingerprintPay;
    }

    /**
     * Takes ten of the eleven fields in declaration order and omits isfingerprintPay, which stays
     * null until setIsfingerprintPay. All ten parameters are Strings, so transposed arguments, for
     * example balanceS and balanceF, compile without any warning.
     */
    public CardInfoDetailModel(String balanceS, String holdStatus, String cardId, String prodName, String currency, String currS, String currF, String cardStatus, String balanceF, String status) {
        this.balanceS = balanceS;
        this.holdStatus = holdStatus;
        this.cardId = cardId;
        this.prodName = prodName;
        this.currency = currency;
        this.currS = currS;
        this.currF = currF;
        this.cardStatus = cardStatus;
        this.balanceF = balanceF;
        this.status = status;
    }

    /**
     * Every field starts null and is filled through setters.
     */
    public CardInfoDetailModel() {
    }
}
