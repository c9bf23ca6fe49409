package com.unionpay.hkapp.model;

import java.io.Serializable;

public class QrPayEnableModel implements Serializable {
    private String cardId;
    private String password;
    private String flag;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
