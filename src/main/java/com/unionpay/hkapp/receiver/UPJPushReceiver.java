/*
 * Routes JPush broadcasts by intent action. A custom message whose JSON messageType is "0001" is
 * relayed as an in-app logout broadcast. A displayed notification posts HoldRleaseNotice on
 * EventBus. A tapped notification opens the message-record web page or the login screen, depending
 * on AppModel's login state. Any exception while handling also posts HoldRleaseNotice.
 */
package com.unionpay.hkapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.model.HoldRleaseNotice;

import config.ApiParams;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UPJPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent
					.getAction())) {
				String regId = bundle
						.getString("cn.jpush.android.REGISTRATION_ID");

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
					.getAction())) {
				String content = bundle.getString("cn.jpush.android.MESSAGE");
				// The payload must be a JSON object; missing or malformed content throws and ends
				// in the catch block.
				JSONObject jsonObj = new JSONObject(content);
				String messageType = jsonObj.optString("messageType");
				if ("0001".equals(messageType)) {
					String messageTime = jsonObj.optString("messageTime");
					Intent intentLogout = new Intent("com.unionpay.logout");
					intentLogout.putExtra("messageTime", messageTime);
					// setPackage limits the logout broadcast to this app's own receivers;
					// messageTime is forwarded exactly as read from the payload.
					intentLogout.setPackage(context.getPackageName());
					context.sendBroadcast(intentLogout);
				}
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
					.getAction())) {
				bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				EventBus.getDefault().post(new HoldRleaseNotice());
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED"
					.equals(intent.getAction())) {
				Intent i = null;
				// The login state is read when the notification is tapped, so the same
				// notification can open either screen.
				if (AppModel.getAppModel().isLogin()) {
					i = new Intent(context, UPWebviewActivity.class);
					i.putExtra("url", "https://app.example/api/msgRecord/toView.do?deviceType=0&"
							+ ApiParams.langParam);
				} else {
					i = new Intent(context, LoginActivity.class);
				}
				// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
				// finishes anything above an existing instance of the target.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK"
					.equals(intent.getAction())) {
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
					.getAction())) {
				intent.getBooleanExtra(
						"cn.jpush.android.CONNECTION_CHANGE", false);

			}
		} catch (Exception e) {
			// A null bundle or bad JSON also lands here, so the notice is posted even when parsing
			// fails.
			EventBus.getDefault().post(new HoldRleaseNotice());
		}
	}

}
