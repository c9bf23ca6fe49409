package com.elrevik.android.unionpay;

public final class R$color {
    public static final int project_ultimate_bar = 2131099879;

    private R$color() {
    }
}
