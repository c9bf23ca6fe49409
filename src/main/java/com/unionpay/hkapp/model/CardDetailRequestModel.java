/*
 * Serializable request holding a cardId and a deviceType. It is filled either by the two-argument
 * constructor or by the no-argument one plus setters.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class CardDetailRequestModel implements Serializable {

    private String cardId;
    private String deviceType;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Stores both arguments as given, with no null or empty check.
     */
    public CardDetailRequestModel(String cardId, String deviceType) {
        this.cardId = cardId;
        this.deviceType = deviceType;
    }

    public CardDetailRequestModel() {
    }
}
