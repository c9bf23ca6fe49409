/*
 * Serializable holder for four strings: cardNum, cvv2, printValid and valPeriod. Each has a getter
 * and setter, and the class has only the default constructor.
 */
package com.unionpay.hkapp.model;

import java.io.Serializable;

/**
 * Every field stays null until its setter runs. Nothing here formats or validates the values.
 */
public class CardExpireEnqueryResponseModel implements Serializable {
    private String cardNum;
    private String cvv2;
    private String printValid;
    private String valPeriod;

    public String getCardNum() {
        return cardNum;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getPrintValid() {
        return printValid;
    }

    public String getValPeriod() {
        return valPeriod;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setPrintValid(String printValid) {
        this.printValid = printValid;
    }

    public void setValPeriod(String valPeriod) {
        this.valPeriod = valPeriod;
    }
}
