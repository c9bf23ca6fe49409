/*
 * Routes JPush's broadcast entry point into the shared PandaPushBroadCastReceiver dispatch.
 */
package com.elrevik.android.push.jpush;

import com.elrevik.android.push.receiver.PandaPushBroadCastReceiver;

public class JPushLegacyReceiver extends PandaPushBroadCastReceiver {
}
