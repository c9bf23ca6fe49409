/*
 * Wraps one shared Gson that reads and writes dates as yyyy-MM-dd HH:mm:ss. The field is public
 * and non-final; if it is set to null, both methods fall back to a plain Gson without that date
 * format.
 */
package com.unionpay.hkapp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T fromJson(String json, Class<T> classOfT)
      {
        return gson != null ? gson.fromJson(json, classOfT) : new Gson().fromJson(json, classOfT);
      }

    public static String toJson(Object object){
        String json;
        if (gson != null){
            json = gson.toJson(object);
        }else {
            json = new Gson().toJson(object);
        }
        return  json;
    }
}
