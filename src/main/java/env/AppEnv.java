/*
 * Reads settings from an asset once at init and lets system properties override each key. api_base
 * redirects requests for a fixed set of hosts through an OkHttp interceptor. Until init runs, or
 * when there is no asset, only system properties count and missing keys read as empty.
 */
package env;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The app's settings, read from the asset app_env.properties. Each key can be overridden by the
 * system property "app." + key (for example -Dapp.api_base=http://127.0.0.1:18080).
 */
public final class AppEnv {
    /**
     * Only a request whose host exactly matches one of these is redirected; subdomains and other
     * hosts pass through unchanged.
     */
    private static final List<String> API_HOSTS = Arrays.asList(
            "api.example", "api.wallet.example", "portal.example", "service.example", "app.example",
            "cards.example");
    private static final Properties props = new Properties();

    private AppEnv() {
    }

    public static void init(Context context) {
        try (InputStream in = context.getAssets().open("app_env.properties")) {
            props.load(in);
        } catch (IOException e) {
            // no asset: only system properties apply
        }
    }

    private static String get(String key) {
        String value = System.getProperty("app." + key);
        // Asset values are trimmed but system-property values are not. A key found in neither
        // gives an empty string.
        return value != null ? value : props.getProperty(key, "").trim();
    }

    public static boolean isDebug() {
        // Any value other than "true" (case-insensitive), including empty, means false.
        return Boolean.parseBoolean(get("debug"));
    }

    public static String cryptoKey() {
        return get("crypto_key");
    }

    public static String apiBase() {
        return get("api_base");
    }

    /**
     * When api_base is set, moves a URL of the API hosts onto its scheme, host and port, keeping
     * path and query; otherwise gives the URL unchanged. The cookie jar sees requests after the
     * move, so cookies are looked up under the moved URL.
     */
    public static HttpUrl moved(HttpUrl url) {
        // An unparsable api_base makes HttpUrl.parse return null, which disables redirection just
        // as an empty one does.
        HttpUrl base = apiBase().isEmpty() ? null : HttpUrl.parse(apiBase());
        if (base == null || !API_HOSTS.contains(url.host())) {
            return url;
        }
        // base.port() gives the scheme's default port when api_base names none, for example 80 for
        // http.
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /** The URL moved as {@link #moved(HttpUrl)} does; unchanged when it does not parse. */
    public static String moved(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : moved(parsed).toString();
    }

    public static Interceptor interceptor() {
        // Rewrites the URL of every request passing through, leaving method, headers and body as
        // they were built.
        return chain -> chain.proceed(chain.request().newBuilder().url(moved(chain.request().url())).build());
    }
}
