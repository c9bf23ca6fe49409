/*
 * Bridges page script in a WebView to native UI. Its @JavascriptInterface methods open date
 * pickers, PIN dialogs, a secure keyboard, fingerprint prompts, loading dialogs and other
 * activities. Results go back to the page as javascript: URLs that call page functions such as
 * changeBirthday, checkPassword, pay and goCheckPayPassword. Script calls arrive off the UI
 * thread, so view work is posted through runOnUiThread or webView.post. Fingerprint callbacks
 * become Messages on resultHandler, which dismisses the dialog, restores window alpha and picks
 * the script to run. Each new instance replaces the static one returned by getInstance.
 */
package com.unionpay.hkapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.UPApplication;
import com.unionpay.hkapp.activity.BaseActivity;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.MyCardsActivity;
import com.unionpay.hkapp.activity.MyProfileActivity;
import com.unionpay.hkapp.fragment.PinInputDialogFragment;
import com.unionpay.hkapp.widget.FingerprintDialog;
import com.unionpay.hkapp.widget.SecureKeyboard;

import java.util.Calendar;
import java.util.Date;

import fingerprint.FingerprintHelper;

public class SysClientJsImpl {

	/**
	 * Fragment tag shared by both PIN dialogs, so a new one can find and dismiss whichever is
	 * showing.
	 */
	public static final String CLASS_NAME = SysClientJsImpl.class.getName();

	private BaseActivity activity;
	private SecureKeyboard keyboard;
	private FingerprintHelper fingerprintManager;

	// 是否显示
	private boolean shown = false;
	private Context context;
	private String selectedDate;
	public WebView webView;

	/**
	 * Shared by both fingerprint methods and read by resultHandler; each new prompt replaces it,
	 * so the handler acts on the latest dialog.
	 */
	private FingerprintDialog fingerprintDialog;

	private TimePickerView timePicker;

    /**
     * Holds the last arg passed to showKeyboard.
     */
    private String inputText;

	/**
	 * Most recently constructed bridge; null until the constructor has run at least once.
	 */
	private static SysClientJsImpl instance;

	public static SysClientJsImpl getInstance() {
		return instance;
	}

	/**
	 * layout is not stored. activity must be a BaseActivity or the cast throws ClassCastException.
	 * The fingerprint helper is built on the application context and enabled here, before any
	 * fingerprint call can use it.
	 */
	public SysClientJsImpl(final LinearLayout layout, Activity activity, Context context, final WebView webView) {

		this.context = context;
		this.webView = webView;
		this.activity = (BaseActivity) activity;
		instance = this;

		fingerprintManager = new FingerprintHelper(context.getApplicationContext());
		fingerprintManager.setEnabled(true);
		fingerprintManager.init();
	}

	// get position
	@JavascriptInterface
	public String getGpsLocation() {
		// Returns the string form of UPApplication.defaultFlag.
		return String.valueOf(UPApplication.defaultFlag);
	}

	// 弹出日期选择器
	@JavascriptInterface
	public void tuneUpCalendar(final String date) {
		// Page script calls in on a background thread; the picker is built and shown on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Re-enters this method on the UI thread and returns, so the rest of the method always
			// runs on the main looper.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tuneUpCalendar(date);
				}
			});
			return;
		}
        // With no date the picker opens on the current time; otherwise the text goes through
        // PasswordValidator.parseDate and then toCalendar.
        Calendar selectedCal = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            Date d = PasswordValidator.parseDate(date);
            selectedCal = PasswordValidator.toCalendar(d);
        }

		// 时间选择器
		timePicker = new TimePickerBuilder(this.activity, new OnTimeSelectListener() {

			@Override
            public void onTimeSelect(final Date date, View v) {
				Logger.verbose(date.toString());
				// 回显
				SysClientJsImpl.this.selectedDate = PasswordValidator.formatDate(date);
				// If formatting gives an empty string, nothing is sent to the page.
				if (TextUtils.isEmpty(SysClientJsImpl.this.selectedDate)) {
					return;
				}

				// Posts the script to the WebView's thread; the picked date is formatted again and
				// passed in single quotes to changeBirthday.
				webView.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:changeBirthday('" + PasswordValidator.formatDate(date) + "')");
					}
				});
			}
		}).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
			// Scroll changes are ignored; only a confirmed pick reaches the page. The setType
			// flags show the three date fields and hide the three time fields.
			@Override
			public void onTimeSelectChanged(Date date) {
			}
		}).setType(new boolean[] { true, true, true, false, false, false }).isDialog(true)
				.setDate(selectedCal).build();

		// tweak the dialog window to show it at the bottom
		Dialog dialog = timePicker.getDialog();
		// The dialog exists because isDialog(true) was set; the content container is pinned full
		// width to the bottom, and the window gets the picker's animation style and bottom
		// gravity.
		if (dialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			params.leftMargin = 0;
			params.rightMargin = 0;
			timePicker.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = dialog.getWindow();
			if (dialogWindow != null) {
				// change the animation when show
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
				// make it bottom
				dialogWindow.setGravity(Gravity.BOTTOM);
			}
		}

		// A new picker is built on every call, replacing the previous timePicker reference.
		timePicker.show(webView);
	}

	@JavascriptInterface
	// 跳转到 login
	public void startLoginActivity() {
		// CLEAR_TOP returns to an existing LoginActivity in the task and finishes the activities
		// above it, instead of stacking another.
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(loginIntent);
		return;
	}

	/**
	 * Returns true when lng or lat lies outside the fixed ranges below, with values equal to a
	 * bound counted as inside. For example, lng 140 returns true at once, while lat 30 with lng
	 * 100 returns false.
	 */
	public boolean outofChina(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

	@JavascriptInterface
	public void tuneUpPwdInputFragment() {
		// 支付密码
		PinInputDialogFragment pinInputDialogFragment = new PinInputDialogFragment();
		// Any PIN dialog already showing under the shared tag is dismissed first, so only the new
		// one remains.
		PinInputDialogFragment shownFragment = (PinInputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CLASS_NAME);
		if (shownFragment != null && shownFragment.isShown()) {
			shownFragment.dismiss();
		}
        pinInputDialogFragment.show(activity.getSupportFragmentManager(),
				CLASS_NAME);
		// The listener is attached after show; the submitted PIN is placed inside single quotes in
		// a checkPassword call on the page.
		pinInputDialogFragment.setPinInputListener(new PinInputDialogFragment.OnPinInputListener() {

			@Override
            public void onPinSubmitted(String pin) {
				webView.loadUrl("javascript:checkPassword('" + pin + "')");
			}
		});

	}
	
	@JavascriptInterface
	public void tuneUpCardPinPwdInputFragment() {
		// 支付密码
		PinInputDialogFragment pinInputDialogFragment = new PinInputDialogFragment();
		PinInputDialogFragment shownFragment = (PinInputDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CLASS_NAME);
		if (shownFragment != null && shownFragment.isShown()) {
			shownFragment.dismiss();
		}
        // Same flow as tuneUpPwdInputFragment, except card-PIN mode is set before showing; the
        // result also goes to checkPassword.
        pinInputDialogFragment.setCardPinMode(true);
        pinInputDialogFragment.show(activity.getSupportFragmentManager(),
				CLASS_NAME);
		pinInputDialogFragment.setPinInputListener(new PinInputDialogFragment.OnPinInputListener() {

			@Override
            public void onPinSubmitted(String pin) {
				webView.loadUrl("javascript:checkPassword('" + pin + "')");
			}
		});

	}

	// 跳转到 myprofile page
	@JavascriptInterface
	public void startMyProfileActivity() {
		// No flags are set, so repeated calls stack further MyProfileActivity instances.
		Intent myprofileIntent = new Intent(activity, MyProfileActivity.class);
		activity.startActivity(myprofileIntent);
		return;
	}

	// 跳转到 myCards page
	@JavascriptInterface
	public void startMyCardsActivity() {
		Intent intent = new Intent(activity, MyCardsActivity.class);
		// CLEAR_TOP reuses an existing MyCardsActivity in the task and finishes whatever sits
		// above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		return;
	}

	public SecureKeyboard getAllKeyBoard() {
		return keyboard;
	}

	public boolean isShow() {
		return shown;
	}

	public void setAllKeyBoard(SecureKeyboard kb) {
		keyboard = kb;
	}

	// show keyboard
	@JavascriptInterface
	public void showKeyboard(String arg, String type) {
		// Hiding the current keyboard is posted to the UI thread; the field is then replaced by a
		// new SecureKeyboard that is handed this bridge.
		hideAllKeybord();
		if (keyboard != null)
			keyboard = null;
		if (type.equals("1")) {
			keyboard = new SecureKeyboard(activity, false, 999, this);
		} else {
			keyboard = new SecureKeyboard(activity, false, 999, this);
		}
		// Opens with 6 as the length argument and empty initial text; arg goes to setJsCallback
		// with the WebView only when it is non-empty.
		keyboard.openWithInput(6, "");
		inputText = arg;
		if (inputText != null && !"".equalsIgnoreCase(inputText)) {
			keyboard.setJsCallback(inputText, webView);
		}
	}

	// show fingerprint, pay on success
	@JavascriptInterface
	public void clickFingerprint() {

		// Without fingerprint hardware, only a toast appears. Otherwise the window is dimmed to
		// half alpha, a non-cancelable dialog is shown, and authentication starts with callbacks
		// that post to resultHandler. Success carries arg1 200, which makes the handler call
		// pay().
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!fingerprintManager.isHardwareDetected()) {
					Toast.makeText(activity, "Your device don't support fingerprint login!", Toast.LENGTH_SHORT).show();
				} else {
					WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
					lp.alpha = 0.5f;
					activity.getWindow().setAttributes(lp);
					fingerprintDialog = new FingerprintDialog(activity,
							"Verify your fingerprint activate Touch Login", "Cancel");
					fingerprintDialog.setCanceledOnTouchOutside(false);
					fingerprintDialog.show();
					fingerprintDialog.setCallback(new FingerprintDialog.CancelCallback() {
						@Override
						public void onCancel() {
							fingerprintDialog.dismiss();
							WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
							lp.alpha = 1.0f;
							activity.getWindow().setAttributes(lp);
							// Cancelling restores full alpha and calls IOSShow() on the page; the
							// cancel in showFingerprint skips that script.
							webView.loadUrl("javascript:IOSShow()");
						}
					});
					fingerprintDialog.setCancelable(false);
					fingerprintManager.authenticate(3, new FingerprintDialog.FingerprintCallback() {
						@Override
						public void onSucceeded() {
							Message msg = new Message();
							msg.what = 4;
							msg.arg1 = 200;
							resultHandler.sendMessage(msg);
						}

						@Override
						public void onFailed(boolean isCancel) {
							Message msg = new Message();
							msg.what = 1;
							resultHandler.sendMessage(msg);
						}

						@Override
						public void onLocked() {
							Message msg = new Message();
							msg.what = 2;
							resultHandler.sendMessage(msg);
						}

						@Override
						public void onError(int remainTimes) {
							// arg2 10 marks this path: with remainTimes 0 the handler then calls
							// showPassword(), while with 2 it only shows the mismatch text.
							Message msg = new Message();
							msg.what = 0;
							msg.arg1 = remainTimes;
							msg.arg2 = 10;
							resultHandler.sendMessage(msg);
						}
					});
				}
			}
		});

	}

	// show fingerprint
	@JavascriptInterface
	public void showFingerprint() {

		// Same dialog as clickFingerprint, but success carries arg1 100, so the handler calls
		// goCheckPayPassword(). onError here leaves arg2 at 0, so a mismatch never triggers
		// showPassword().
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!fingerprintManager.isHardwareDetected()) {
					Toast.makeText(activity, "Your device don't support fingerprint login!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
					lp.alpha = 0.5f;
					activity.getWindow().setAttributes(lp);
					fingerprintDialog = new FingerprintDialog(activity,
							"Verify your fingerprint activate Touch Login", "Cancel");
					fingerprintDialog.setCanceledOnTouchOutside(false);
					fingerprintDialog.show();
					fingerprintDialog.setCallback(new FingerprintDialog.CancelCallback() {
						@Override
						public void onCancel() {
							fingerprintDialog.dismiss();
							WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
							lp.alpha = 1.0f;
							activity.getWindow().setAttributes(lp);
						}
					});
					fingerprintDialog.setCancelable(false);
				}

				// Reached only when hardware is present, since the other branch returns first.
				fingerprintManager.authenticate(3, new FingerprintDialog.FingerprintCallback() {
					@Override
					public void onSucceeded() {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = 100;
						resultHandler.sendMessage(msg);
					}

					@Override
					public void onFailed(boolean isCancel) {
						Message msg = new Message();
						msg.what = 1;
						resultHandler.sendMessage(msg);
					}

					@Override
					public void onLocked() {
						Message msg = new Message();
						msg.what = 2;
						resultHandler.sendMessage(msg);
					}

					@Override
					public void onError(int remainTimes) {
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = remainTimes;
						resultHandler.sendMessage(msg);
					}
				});

			}
		});

	}

	// hide keyboard
	@JavascriptInterface
	public void hideAllKeybord() {
		// Posts hiding to the UI thread; a null activity, or any exception while posting, is
		// ignored.
		try {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (keyboard != null) {
							keyboard.hideKeyboard();
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}

	// go back to the previous Activity
	@JavascriptInterface
	public void backToPreActivity() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Finishing runs on the UI thread because script calls arrive on another thread.
				activity.finish();
			}
		});
	}

	// close the current page
	@JavascriptInterface
	public void toIndex() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same effect as backToPreActivity: the host activity is finished on the UI
				// thread.
				activity.finish();
			}
		});
	}

	// 获取网络状态
	@JavascriptInterface
	public String getNetType() {
		// Returns "1" for Wi-Fi, "2", "3" or "4" for the listed 2G, 3G and LTE mobile subtypes,
		// "3" for any other mobile subtype, and "" when offline or on another transport. For
		// example, an HSPA connection yields "3".
		String res = "";
		ConnectivityManager cmgr = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo info = cmgr.getActiveNetworkInfo();

		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) { // wifi
				res = "1";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 手机网络
				String gen = info.getSubtypeName();
				switch (info.getSubtype()) {
				// 2g
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					res = "2";
					break;
				// 3g
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					res = "3";
					break;
				// 4g
				case TelephonyManager.NETWORK_TYPE_LTE:
					res = "4";
					break;
				// Any unlisted subtype ends as "3", whatever its subtype name.
				default:
					if (!gen.equalsIgnoreCase("TD-SCDMA") 
							&& !gen.equalsIgnoreCase("WCDMA")) {
						gen.equalsIgnoreCase("CDMA2000");
					}
					res = "3";
				}
			}
		}

		return res;
	}

	// 调用loading框
	@JavascriptInterface
	public void showLoading() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Uses the app's loading string; the dialog stays up until hideLoading
					// dismisses it.
					activity.showLoading(activity.getResources().getString(R.string.loading));
				}
			});
		}
	}

	// 隐藏loading框
	@JavascriptInterface
	public void hideLoading() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissLoadingDialog();
				}
			});
		}
	}
	
	// 显示右侧日历按钮或者不显示
		@JavascriptInterface
		public void showRightIconOrNot(final String flag) {
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// flag must be exactly "true" to show the calendar icon; any other value,
						// including null, hides it.
						ImageView ivCalendar = activity.findViewById(R.id.iv_calendar);
						if (TextUtils.equals(flag, "true")) {
							ivCalendar.setVisibility(View.VISIBLE);
						} else {
							ivCalendar.setVisibility(View.GONE);
						}
						
					}
				});
			}
		}

	/**
	 * Bound to the looper of the thread that constructs the bridge, so fingerprint results are
	 * handled there. what 0 is a mismatch, 1 a failure, 2 a lockout and 4 a success. arg1 holds
	 * the remaining tries for 0 and the route, 100 or 200, for 4.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			final int what = msg.what;
			final int data1 = msg.arg1;
			// This holds arg2, the marker 10 that only clickFingerprint's onError sets, while
			// data1 holds the remaining tries.
			final int remainTimes = msg.arg2;
			if (what == 0) {
				// A mismatch keeps the dialog open and only changes its response text.
				TextView response = fingerprintDialog.findViewById(R.id.response);
				response.setText("verify not match!");
				if (remainTimes == 10) {
					if (data1 == 0) {
						webView.loadUrl("javascript:showPassword()");
					}
				}
			} else if (what == 1) {
				// Failure and lockout both close the dialog, restore full alpha and show a toast;
				// nothing is sent to the page.
				fingerprintDialog.dismiss();
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				Toast.makeText(activity, "verify failed,please try again later", Toast.LENGTH_SHORT).show();
			} else if (what == 2) {
				fingerprintDialog.dismiss();
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				Toast.makeText(activity, "device locked,please try again later", Toast.LENGTH_SHORT).show();
			} else if (what == 4) {
				fingerprintDialog.dismiss();
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
				// Any other arg1 closes the dialog and restores alpha without calling the page.
				if (data1 == 100) {
					webView.loadUrl("javascript:goCheckPayPassword()");
				} else if (data1 == 200) {
					webView.loadUrl("javascript:pay()");
				}
			}
		}
	};

}
