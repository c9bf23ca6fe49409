/*
 * Null-or-zero-length string test with no Android dependency.
 */
package com.unionpay.hkapp.utils;

public abstract class StringUtils {
    public static boolean isEmpty(final String value) {
        return (value == null || value.length() == 0);
    }

}
