/*
 * Computes MD5 digests and returns them as 32-character uppercase hex strings, for byte arrays or
 * for UTF-8 text.
 */
package com.unionpay.hkapp.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {
    // 返回32位大写十六进制MD5
    public static String md5Hex(byte[] data) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            data =  messageDigest.digest();
            int l = data.length;
            // A 16-byte digest gives 32 characters, two per byte.
            char[] out = new char[l << 1];
            int i = 0;

            for(int j = 0;i < l; ++i) {
                // The high nibble is written first, then the low one; byte 0x3C gives '3','C'.
                // Masking with 240 and 15 keeps negative bytes from sign-extending into a bad
                // index.
                out[j++] = hexDigits[(240 & data[i]) >>> 4];
                out[j++] = hexDigits[15 & data[i]];
            }

            return new String(out);
        } catch (Exception e) {
            // The caught exception escapes unwrapped, checked or not; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw Md5Utils.<RuntimeException>sneakyThrow(e);
        }
    }

    public static String md5HexOfString(String content) throws UnsupportedEncodingException {
        return md5Hex(content.getBytes("utf-8"));
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
