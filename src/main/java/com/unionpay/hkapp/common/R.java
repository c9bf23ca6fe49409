package com.unionpay.hkapp.common;

/**
 * 资源常量类
 */
public final class R {
    public static final class color {
        public static final int project_ultimate_bar=0x7f0600e7;


        /**
         * The private constructor stops instances; only the static constant is used.
         */
        private color() {
        }
    }

    public static final class string {
        public static final int project_app_name = 0x7f10015c;

        public static final int project_app_running_background = 0x7f10015d;

        public static final int project_secure = 0x7f10015e;

        public static final int project_secure_check_fail = 0x7f10015f;

        public static final int project_secure_root = 0x7f100160;


        /**
         * The private constructor stops instances; the class holds only static resource constants.
         */
        private string() {
        }
    }
}
