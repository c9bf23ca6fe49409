package com.unionpay.hkapp.utils;

import java.nio.charset.StandardCharsets;

/**
 * Decodes text that the server sends encoded (the captcha, the card type): the lowercase hex of
 * the text's UTF-16BE bytes.
 */
public class StringHelper {

    public static String decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_16BE);
    }

    public static String transform(String hex) {
        return decode(hex);
    }

    public static String getDecodedUtf16String(String hex) {
        return decode(hex);
    }

    public static String getCardTypeName(String hex) {
        return decode(hex);
    }
}
