package com.elrevik.android.unionpay;

public final class R$layout {
    public static final int upay_layout_update = 2131493036;

    private R$layout() {
    }
}
