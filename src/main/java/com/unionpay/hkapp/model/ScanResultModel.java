package com.unionpay.hkapp.model;

import java.io.Serializable;

public class ScanResultModel implements Serializable {
    private String transQrNo;

    public ScanResultModel(String transQrNo) {
        this.transQrNo = transQrNo;
    }
}
