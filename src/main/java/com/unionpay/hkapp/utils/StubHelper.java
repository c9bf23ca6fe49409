/*
 * Holds an init method that takes a Context and has an empty body.
 */
package com.unionpay.hkapp.utils;

import android.content.Context;

public class StubHelper {

    public static void init(Context context){
    }
}
