/*
 * Holds three strings, emvQrCode1, emvQrCode2 and qrFlag, as a plain Serializable bean with no
 * checks. Callers fill it either through the no-argument constructor and then the setters, or by
 * passing all three values at once. Every field starts null until it is set.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class QrCodeQueryRequestModel implements Serializable{
    private String emvQrCode1;
    private String emvQrCode2;
    private String qrFlag;

    public QrCodeQueryRequestModel() {
    }

    public String getEmvQrCode1() {
        return emvQrCode1;
    }

    public String getEmvQrCode2() {
        return emvQrCode2;
    }

    public String getQrFlag() {
        return qrFlag;
    }

    public void setEmvQrCode1(String emvQrCode1) {
        this.emvQrCode1 = emvQrCode1;
    }

    public void setEmvQrCode2(String emvQrCode2) {
        this.emvQrCode2 = emvQrCode2;
    }

    public void setQrFlag(String qrFlag) {
        this.qrFlag = qrFlag;
    }

    /**
     * The arguments are positional and are all strings, so swapping emvQrCode1 and emvQrCode2
     * compiles without any warning.
     */
    public QrCodeQueryRequestModel(String emvQrCode1, String emvQrCode2, String qrFlag) {
        this.emvQrCode1 = emvQrCode1;
        this.emvQrCode2 = emvQrCode2;
        this.qrFlag = qrFlag;
    }
}
