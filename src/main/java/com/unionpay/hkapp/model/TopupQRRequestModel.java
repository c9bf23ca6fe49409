/*
 * Serializable bean of cardId and deviceType strings. It has the same shape as
 * RemoveCardRequestModel but is a separate type, and its values are not checked.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class TopupQRRequestModel implements Serializable{
    private String cardId;
    private String deviceType;

    public TopupQRRequestModel() {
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
     * The arguments follow field order, cardId then deviceType.
     */
    public TopupQRRequestModel(String cardId, String deviceType) {
        this.cardId = cardId;
        this.deviceType = deviceType;
    }
}
