/*
 * Pairs a country string with its dialling-code string, plus an int count that the two-argument
 * constructor does not set.
 */
package com.unionpay.hkapp.model;

/**
 * 国际电话代码
 */
public class CountryIntlModel {

    private String country;   //国家
    private String intl;  //区号

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntl() {
        return intl;
    }

    public void setIntl(String intl) {
        this.intl = intl;
    }

    public CountryIntlModel(String country, String intl) {
        this.country = country;
        this.intl = intl;
    }

    public int getIntlByteNumber() {
        return intlByteNumber;
    }

    public void setIntlByteNumber(int intlByteNumber) {
        this.intlByteNumber = intlByteNumber;
    }

    /**
     * Defaults to 0 until setIntlByteNumber is called. Nothing in this class derives it from intl.
     */
    private int intlByteNumber; //国际电话代码字节数

}
