/*
 * Lazily created singleton over the private SharedPreferences file "unionpayConfig". init must run
 * before any getter or setter, because prefs and editor are only assigned there. Until then, every
 * accessor throws NullPointerException.
 */
package com.unionpay.hkapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceHelper {

    private Context context;

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    private static PreferenceHelper instance;

    private PreferenceHelper() {

    }

    /**
     * Not synchronized; the first caller creates the instance, and later callers get the same one.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * A missing key yields "0", not null.
     */
    public String getString(String key) {
        return prefs.getString(key, "0");
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public PreferenceHelper init(Context context) {
        this.context = context;
        // reading the field makes sure JsonUtils is initialized
        Gson gson = JsonUtils.gson;
        prefs = context.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE);
        editor = prefs.edit();
        return this;
    }

    /**
     * Takes a fresh editor and commits synchronously, so the value is written when the call
     * returns.
     */
    public void putBoolean(String key, Boolean value) {
        editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
