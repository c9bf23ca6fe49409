/*
 * Serializable request holding a cardId and a deviceType, set through the two-argument constructor
 * or the setters.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class LossReportRequestModel implements Serializable {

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
     * Stores both arguments as given, and null is accepted.
     */
    public LossReportRequestModel(String cardId, String deviceType) {
        this.cardId = cardId;
        this.deviceType = deviceType;
    }
    /**
     * Both fields start null.
     */
    public LossReportRequestModel() {
    }
}
