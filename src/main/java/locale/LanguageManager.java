/*
 * Keeps the chosen language code in shared preferences and applies it two ways: to the ApiParams
 * query strings through setApiParams, and to a Locale through wrapContext. getInstance returns
 * null until init runs. setLanguage only stores the code; the query strings keep their values
 * until setApiParams is called.
 */
package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

import config.ApiParams;

/**
 * The app language chosen on the language screen ("save_language": 0 system, 1 English,
 * 2 simplified Chinese, 3 traditional Chinese), applied to each screen's context.
 */
public final class LanguageManager {
    private static final String KEY = "save_language";
    private static LanguageManager instance;
    private final Context context;

    private LanguageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new LanguageManager(context);
        // Applies the stored code at startup so the first requests already carry it. With no saved
        // value, 0 writes nothing.
        setApiParams(prefs(context).getInt(KEY, 0));
    }

    /**
     * Sets the query string's lang for a language code; 0 (system language) keeps the defaults.
     * The index numbering differs from the codes: English is code 1 and "lang=1", simplified
     * Chinese is code 2 and "lang=0", traditional Chinese is code 3 and "lang=2".
     */
    public static void setApiParams(int language) {
        switch (language) {
            case 0:
                // Code 0 writes nothing, so every field keeps its current value.
                break;
            case 1:
                // Chained assignment gives all six fields the same string.
                ApiParams.commonParams = ApiParams.params = ApiParams.query = ApiParams.queryString = ApiParams.commonQuery = ApiParams.langParam = "lang=en_US";
                ApiParams.langIndexParam = "lang=1";
                break;
            case 2:
                ApiParams.commonParams = ApiParams.params = ApiParams.query = ApiParams.queryString = ApiParams.commonQuery = ApiParams.langParam = "lang=zh_CN";
                ApiParams.langIndexParam = "lang=0";
                break;
            case 3:
                ApiParams.commonParams = ApiParams.params = ApiParams.query = ApiParams.queryString = ApiParams.commonQuery = ApiParams.langParam = "lang=zh_HK";
                ApiParams.langIndexParam = "lang=2";
                break;
            default:
                // Unknown codes are ignored, as 0 is.
                break;
        }
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public void setLanguage(int language) {
        // commit writes synchronously, so a following wrapContext reads the new code.
        prefs(context).edit().putInt(KEY, language).commit();
    }

    public static Context wrapContext(Context context) {
        // Reads the preferences through the passed context each time, so this works before init.
        Locale locale = toLocale(prefs(context).getInt(KEY, 0));
        if (locale == null) {
            // Code 0 or an unknown code returns the context unchanged, leaving the system locale
            // in place.
            return context;
        }
        // Works on a copy so the original resources' configuration is not changed.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE);
    }

    private static Locale toLocale(int language) {
        switch (language) {
            case 1:
                return Locale.US;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return new Locale("zh", "HK");
            default:
                return null;
        }
    }
}
