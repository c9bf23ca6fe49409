/*
 * Compares the running package's first signing certificate with an expected fingerprint. The
 * constructor computes the SHA-1 of the certificate's encoded form right away and formats it with
 * toHex as colon-separated uppercase hex pairs. isSignatureValid then trims both strings and tests
 * them for exact equality. A null expected value always fails.
 */
package com.unionpay.hkapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 验证签名
 */
public class SignatureVerifier {

    private Context context;
    private String expectedSignature = null;
    private String computedSignature = null;

    public SignatureVerifier(Context pContext, String pExpectedSignature) {
        context = pContext;
        expectedSignature = pExpectedSignature;
        // The fingerprint is computed once here and reused by every isSignatureValid call.
        computedSignature = computeSignatureSha1();
    }

    private String toHex(byte[] bytes) {
        StringBuilder buff = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // toHexString sign-extends negative bytes, so (byte)0xA5 gives ffffffa5 and only the
            // last two digits are kept. Values below 16 give one digit and get a leading zero.
            String str = Integer.toHexString(bytes[i]);
            int len = str.length();
            if (len == 1) {
                str = "0" + str;
            }
            if (len > 2) {
                str = str.substring(len - 2, len);
            }
            buff.append(str.toUpperCase());
            // Colons go between pairs only, e.g. {0x0A, 0xFF} becomes "0A:FF".
            if (i < bytes.length - 1) {
                buff.append(':');
            }
        }
        return buff.toString();
    }

    public boolean isSignatureValid() {
        // A null expected signature skips the comparison and returns false.
        if (expectedSignature != null) {
            computedSignature = computedSignature.trim();
            expectedSignature = expectedSignature.trim();
            if (computedSignature.equals(expectedSignature)) {
                return true;
            }
        }
        return false;
    }

    public String computeSignatureSha1() {
        // Obtain Signatures
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first entry of the signatures array is hashed.
        byte[] certificate = packageInfo.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory certificateFactory = null;
        try {
            certificateFactory = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }

        X509Certificate x509Cert = null;
        try {
            x509Cert = (X509Certificate) certificateFactory.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Hashes the full encoded certificate. SHA-1 gives 20 bytes, so the string has 20 hex
            // pairs joined by 19 colons.
            return toHex(MessageDigest.getInstance("SHA1").digest(x509Cert.getEncoded()));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm or the certificate encoding fails.
        return null;
    }

}
