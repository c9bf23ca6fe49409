package com.unionpay.hkapp.common;

/**
 * 资源常量类
 */
public final class R$color {


    public static final int project_ultimate_bar=0x7f0600e7;


    /**
     * The private constructor stops instances; only the static constant is used.
     */
    private R$color() {
    }
}
