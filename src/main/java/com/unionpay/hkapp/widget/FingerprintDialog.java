/*
 * Dialog that shows a fingerprint prompt message and a cancel label, centred horizontally at 80%
 * of the screen width. onCreate inflates the layout through initView. A tap on the cancel area is
 * forwarded to the CancelCallback given to setCallback, so the callback should be set before the
 * dialog is shown. FingerprintCallback is declared here for callers that report recognition
 * results; the dialog itself never calls it.
 */
package com.unionpay.hkapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.hk33finance.R;

public class FingerprintDialog extends Dialog {
	private Context context;
	private String responseText;
	private String cancelText;
	private CancelCallback callback;


	/**
	 * The two strings are copied into the views only when onCreate runs initView, so they must be
	 * supplied here and cannot be changed afterwards through this class.
	 */
	public FingerprintDialog(Context context,String responseText,String cancelText) {
		super(context, R.style.dialog1);
		this.context = context;
		this.responseText = responseText;
		this.cancelText = cancelText;
	}

	public void initView(){
		View view = LayoutInflater.from(context).inflate(R.layout.finger_layout,null);
		setContentView(view);

		TextView responseText = view.findViewById(R.id.response);
		TextView cancelText = view.findViewById(R.id.cancel_t);
		LinearLayout cancelLayout = view.findViewById(R.id.cancel_l);

		responseText.setText(this.responseText);
		cancelText.setText(this.cancelText);


		cancelLayout.setOnClickListener(new CancelClickListener());

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕分辨率
		layoutParams.width = (int)(d.widthPixels * 0.8); // 宽度为屏幕80%
		layoutParams.height = dialogWindow.getAttributes().height; // 高度保持窗口原值
		dialogWindow.setAttributes(layoutParams);
	}

	public void setCallback(CancelCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public interface CancelCallback{
		void onCancel();
	}

	/**
	 * 指纹识别结果：成功；失败（参数为是否已达最大尝试次数）；设备锁定；不匹配（参数为剩余次数）
	 */
	public interface FingerprintCallback {
		void onSucceeded();

		void onFailed(boolean matchMax);

		void onLocked();

		void onError(int remainTimes);
	}

	private class CancelClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only the cancel_l layout is given this listener, so the switch has a single case.
			switch (v.getId()){
				case R.id.cancel_l:
					callback.onCancel();
			}
		}
	}
}
