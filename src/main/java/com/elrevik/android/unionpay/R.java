package com.elrevik.android.unionpay;

public final class R {
    public static final class color {
        public static final int project_ultimate_bar = 2131099879;

        private color() {
        }
    }

    public static final class drawable {
        public static final int uapy_update_divider_btn_groups = 2131231043;
        public static final int upay_update_bg_btn_cancel = 2131231045;
        public static final int upay_update_bg_btn_groups = 2131231046;
        public static final int upay_update_bg_btn_update = 2131231047;
        public static final int upay_update_header = 2131231048;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 2131296365;
        public static final int btn_update = 2131296366;
        public static final int text_update_content = 2131296866;
        public static final int text_version = 2131296867;

        private id() {
        }
    }

    public static final class layout {
        public static final int upay_layout_update = 2131493036;

        private layout() {
        }
    }

    public static final class string {
        public static final int project_app_name = 2131755356;
        public static final int project_app_running_background = 2131755357;
        public static final int project_secure = 2131755358;
        public static final int project_secure_check_fail = 2131755359;
        public static final int project_secure_root = 2131755360;
        public static final int upay_discover_new_version = 2131755447;
        public static final int upay_update = 2131755448;

        private string() {
        }
    }
}
