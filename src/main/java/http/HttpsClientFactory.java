/*
 * Builds an OkHttpClient whose TLS trust comes from the given certificate streams via HttpsUtils.
 * It adds the AppEnv interceptor so requests to the listed hosts follow api_base.
 */
package http;

import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import env.AppEnv;
import okhttp3.OkHttpClient;

/**
 * OkHttp clients that trust the given certificates (the platform's trust when none is given).
 */
public final class HttpsClientFactory {
    private HttpsClientFactory() {
    }

    public static OkHttpClient createClient(InputStream[] certificates) {
        // a certificate that could not be opened is left as null in the array
        List<InputStream> opened = new ArrayList<>();
        // The array itself must not be null, or this loop throws NullPointerException.
        for (InputStream certificate : certificates) {
            if (certificate != null) {
                opened.add(certificate);
            }
        }
        // Null entries were dropped above, so an array holding only nulls reaches HttpsUtils as an
        // empty array.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(opened.toArray(new InputStream[0]), null, null);
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(AppEnv.interceptor())
                .build();
    }
}
