package com.unionpay.hkapp.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import env.AppEnv;

/**
 * Encrypts request payloads: AES/CBC/PKCS5Padding with the key from the crypto_key setting and a
 * random 16-byte IV, returned as Base64 (no line wraps) of IV followed by the ciphertext.
 */
public class CryptoHelper {
    private byte[] key;

    public CryptoHelper(Context context) {
        key = AppEnv.cryptoKey().getBytes(StandardCharsets.UTF_8);
    }

    public String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Clears the key; same as release().
     */
    public void close() {
        if (key != null) {
            Arrays.fill(key, (byte) 0);
            key = null;
        }
    }

    public void release() {
        close();
    }
}
