/*
 * On its first start command, the service queues a check for one second later and stops itself.
 * The check looks at the top activity of the most recent task and, if it belongs to this app,
 * shows a long toast with that activity's short class name. The started flag keeps later start
 * commands from queuing the check again.
 */
package com.unionpay.hkapp.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

public class AlarmService extends Service {

	boolean started = false;

	Handler handler = new Handler();
	Runnable toastRunnable = new Runnable() {

		@Override
		public void run() {
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(1);
			ActivityManager.RunningTaskInfo lastRunningTaskInfo = runningTaskInfos
					.get(0);
			ComponentName topActivity = lastRunningTaskInfo.topActivity;
			String className = topActivity.getShortClassName();
			if (TextUtils.equals(topActivity.getPackageName(), getPackageName())) {
				Toast.makeText(getApplicationContext(),
						"当前运行的程序为" + className, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// Only the first onStartCommand of this instance schedules the runnable; START_STICKY asks
		// the system to recreate the service if it is killed.
		if (!started) {
			started = true;
			handler.postDelayed(toastRunnable, 1000);
			stopSelf(); // 执行完之后赶紧结束自己
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
