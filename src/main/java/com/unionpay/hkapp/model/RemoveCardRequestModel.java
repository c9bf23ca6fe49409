/*
 * Serializable bean pairing cardId with deviceType as strings. Values are stored as given with no
 * checks, and both start null under the no-argument constructor.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class RemoveCardRequestModel implements Serializable{
    private String cardId;
    private String deviceType;

    public RemoveCardRequestModel() {
    }

    public String getCardId() {
        return cardId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The arguments follow field order, cardId first and then deviceType; both are strings, so a
     * swap compiles.
     */
    public RemoveCardRequestModel(String cardId, String deviceType) {
        this.cardId = cardId;
        this.deviceType = deviceType;
    }
}
