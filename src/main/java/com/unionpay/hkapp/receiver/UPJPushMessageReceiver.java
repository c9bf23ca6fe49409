/*
 * Keeps retrying the JPush alias registration until it succeeds. Each alias result arrives in
 * onAliasOperatorResult, and a non-zero error code queues a message on aliasHandler one minute
 * later. The handler then calls setAlias again, and that result comes back to the same callback,
 * so retries repeat every minute until one succeeds.
 */
package com.unionpay.hkapp.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.utils.Logger;

public class UPJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Stored in onAliasOperatorResult before any retry is queued, so the handler always has the
     * context of the latest callback.
     */
    private Context context;
	
	/**
	 * 重新设置别名
	 */
	private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Uses sequence 0 and the alias from DeviceUtils; the outcome comes back through
            // onAliasOperatorResult.
            JPushInterface.setAlias(context, 0, DeviceUtils.getAlias(context));
            Logger.debug("重新设置别名");
        }
    };

	@Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        this.context = context;
        Logger.debug("onAliasOperatorResult");
        if (jPushMessage != null) {
            if (jPushMessage.getErrorCode() != 0) {
                Logger.debug("设置Alias失败, 一分钟后重试");
                // 60 * 1000 ms is one minute; the handler ignores the message's what value (1).
                aliasHandler.sendEmptyMessageDelayed(1, 60 * 1000);
            } else {
                Logger.debug("设置Alias成功：" + jPushMessage.getAlias());
            }
        }
        super.onAliasOperatorResult(context, jPushMessage);
    }

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		super.onMessage(context, customMessage);
	}

	
}
