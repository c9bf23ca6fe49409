/*
 * Subclasses JPush's message receiver without overriding anything, so library defaults apply.
 */
package com.elrevik.android.push.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushPushReceiver extends JPushMessageReceiver {
}
