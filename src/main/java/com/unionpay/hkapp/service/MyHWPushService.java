/*
 * Receives Huawei HMS push callbacks and forwards each one unchanged to a JPush
 * PluginHuaweiPlatformsService, so JPush handles the tokens, messages and send results delivered
 * through HMS.
 */
package com.unionpay.hkapp.service;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyHWPushService extends HmsMessageService {

// 此处使用JPush插件的服务实现

	final PluginHuaweiPlatformsService pushService = new PluginHuaweiPlatformsService();

	@Override
	public void onDeletedMessages() {
		pushService.onDeletedMessages();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		pushService.onMessageReceived(remoteMessage);
	}

	@Override
	public void onMessageSent(String msgId) {
		pushService.onMessageSent(msgId);
	}

	@Override
	public void onNewToken(String token) {
		pushService.onNewToken(token);
	}

	@Override
	public void onSendError(String msgId, Exception exception) {
		pushService.onSendError(msgId, exception);
	}
}
