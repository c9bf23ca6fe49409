/*
 * Serializable bean holding qrType and cardInfoId as strings; nothing is validated or defaulted,
 * so a field that is never set stays null.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class QrCodeRequestModel implements Serializable{
    private String qrType;
    private String cardInfoId;

    public QrCodeRequestModel() {
    }

    public String getCardInfoId() {
        return cardInfoId;
    }

    public String getQrType() {
        return qrType;
    }

    public void setCardInfoId(String cardInfoId) {
        this.cardInfoId = cardInfoId;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    /**
     * qrType comes first and cardInfoId second; both are strings, so swapping them still compiles.
     */
    public QrCodeRequestModel(String qrType, String cardInfoId) {
        this.qrType = qrType;
        this.cardInfoId = cardInfoId;
    }
}
