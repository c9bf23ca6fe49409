package com.elrevik.android.unionpay;

public final class R$id {
    public static final int btn_cancel = 2131296365;
    public static final int btn_update = 2131296366;
    public static final int text_update_content = 2131296866;
    public static final int text_version = 2131296867;

    private R$id() {
    }
}
