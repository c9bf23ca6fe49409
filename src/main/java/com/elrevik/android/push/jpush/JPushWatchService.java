/*
 * Subclasses JPush's common service unchanged, so all library behaviour applies.
 */
package com.elrevik.android.push.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushWatchService extends JCommonService {
}
