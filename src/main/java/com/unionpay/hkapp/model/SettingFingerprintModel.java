/*
 * Holds the single string isfingerprint as a Serializable bean; the value stays text, and no
 * conversion to a boolean happens here.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

public class SettingFingerprintModel implements Serializable{
    private String isfingerprint;

    public SettingFingerprintModel() {
    }

    public String getIsfingerprint() {
        return isfingerprint;
    }

    public void setIsfingerprint(String isfingerprint) {
        this.isfingerprint = isfingerprint;
    }

    public SettingFingerprintModel(String isfingerprint) {
        this.isfingerprint = isfingerprint;
    }
}
