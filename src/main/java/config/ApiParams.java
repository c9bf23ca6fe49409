/*
 * Mutable static query strings that request builders append to their URLs. All start as the
 * English value, and LanguageManager.setApiParams rewrites them. Readers see whatever was set
 * last.
 */
package config;

/**
 * The query string appended to the API and page URLs, under the names its callers read. The
 * language screen sets them all, and langIndexParam.
 */
public class ApiParams {
    public static String commonParams = "lang=en_US";
    public static String params = "lang=en_US";
    public static String query = "lang=en_US";
    public static String queryString = "lang=en_US";
    public static String commonQuery = "lang=en_US";
    public static String langParam = "lang=en_US";
    public static String langIndexParam = "lang=1";
}
