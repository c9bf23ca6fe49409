package locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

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
    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public void setLanguage(int language) {
        prefs(context).edit().putInt(KEY, language).commit();
    }

    public static Context wrapContext(Context context) {
        Locale locale = toLocale(prefs(context).getInt(KEY, 0));
        if (locale == null) {
            return context;
        }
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
