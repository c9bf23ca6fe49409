package config;

/**
 * The query string appended to the API and page URLs. The language screen sets langParam and
 * langIndexParam.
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
