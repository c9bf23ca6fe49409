package com.unionpay.hkapp.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Navigation bar presence and height, read from the system's own resources.
 */
public class NavigationBarUtils {

    public static boolean hasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
