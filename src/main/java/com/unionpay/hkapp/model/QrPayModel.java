/*
 * Serializable bean of string fields plus the boolean fingerPay; nothing is computed or checked,
 * so each value is exactly what the caller set. It can be filled through the thirteen-argument
 * constructor or through the no-argument constructor and the setters, and the two paths differ
 * because iin has a setter but no constructor parameter. money and fee are held as text, so no
 * parsing or rounding happens here.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class QrPayModel implements Serializable {
    /**
     * payPassWord and payPassword further down are two distinct fields whose names differ only in
     * the case of one letter. Each has its own getter and setter, and writing one leaves the other
     * unchanged.
     */
    private String payPassWord;
    private String cardId;
    private String qrCode;
    private String txnId;
    private String type;
    private String emv62;
    private String money;
    private String fee;
    private String transQRCode;
    private String qrCodeType;
    private String cardInfoId;
    /**
     * This is a primitive boolean, so it is false rather than null when it is never set.
     */
    private boolean fingerPay;
    private String payPassword;

    public QrPayModel() {
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardInfoId() {
        return cardInfoId;
    }

    public String getEmv62() {
        return emv62;
    }

    public String getFee() {
        return fee;
    }

    public String getIin() {
        return iin;
    }

    /**
     * Although it is declared among the getters, this is an ordinary instance field. The
     * all-arguments constructor does not touch it, so it stays null unless setIin is called.
     */
    private String iin;
    public String getMoney() {
        return money;
    }

    public String getPayPassWord() {
        return payPassWord;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getQrCodeType() {
        return qrCodeType;
    }

    public String getTransQRCode() {
        return transQRCode;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getType() {
        return type;
    }

    public boolean isFingerPay() {
        return fingerPay;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardInfoId(String cardInfoId) {
        this.cardInfoId = cardInfoId;
    }

    public void setEmv62(String emv62) {
        this.emv62 = emv62;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFingerPay(boolean fingerPay) {
        this.fingerPay = fingerPay;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayPassWord(String payPassWord) {
        this.payPassWord = payPassWord;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public void setTransQRCode(String transQRCode) {
        this.transQRCode = transQRCode;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Twelve string parameters come in a row, so a transposed pair such as money and fee compiles
     * silently. payPassWord is the first parameter and payPassword the last.
     */
    public QrPayModel(String payPassWord, String cardId, String qrCode, String txnId, String type, String emv62, String money, String fee, String transQRCode, String qrCodeType, String cardInfoId, boolean fingerPay, String payPassword) {
        this.payPassWord = payPassWord;
        this.cardId = cardId;
        this.qrCode = qrCode;
        this.txnId = txnId;
        this.type = type;
        this.emv62 = emv62;
        this.money = money;
        this.fee = fee;
        this.transQRCode = transQRCode;
        this.qrCodeType = qrCodeType;
        this.cardInfoId = cardInfoId;
        this.fingerPay = fingerPay;
        this.payPassword = payPassword;
    }
}
