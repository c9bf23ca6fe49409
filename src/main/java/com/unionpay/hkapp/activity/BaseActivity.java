/*
 * Common base for the app's screens. It gives every activity the same window setup, status bar,
 * network client, dialogs and broadcast handling, while subclasses supply the layout, the status
 * bar colour or drawable, and presenter injection. onCreate runs a fixed order: register with
 * UPApplication, request no title, inject, inflate and bind views, style the status bar, run the
 * initData, initNetwork and initViews hooks, then register the message receiver. onStop and
 * onResume share needsSessionCheck and lastStopTime to expire a login after five minutes in the
 * background. All alert methods reuse one CommonDialog, so only one alert shows at a time.
 */
package com.unionpay.hkapp.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import config.ApiParams;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.UPApplication;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.utils.ActivityGuard;
import com.unionpay.hkapp.utils.LoadingDialog;
import com.unionpay.hkapp.utils.PermissionUtils;
import com.unionpay.hkapp.widget.CommonDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import di.ActivityComponent;
import di.ComponentProvider;

import env.AppEnv;

import immersive.ImmersiveHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import locale.LanguageManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Activity基类
 * 包含数据初始化及设置沉浸式
 *
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * When true and not immersive, setupStatusBar paints getStatusBarColor; otherwise it uses
     * getStatusBarDrawable.
     */
    protected boolean useStatusBarColor;
    /**
     * When true, setupStatusBar skips the custom status bar and lets ImmersiveHelper pad the
     * content instead.
     */
    protected boolean isImmersive;
    /**
     * Set to this in initActivity; the dialog callbacks and MessageReceiver use it as the context
     * for starting activities.
     */
    protected Activity activity;
    /**
     * Main-thread handler for subclasses; onResume drops all its pending callbacks when the safety
     * check dialog appears.
     */
    protected Handler handler = new Handler();

    /**
     * Result of ButterKnife.bind in onCreate, released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Created by the first showLoading and set back to null on dismiss, so the next showLoading
     * builds a fresh one.
     */
    private LoadingDialog loadingDialog;
    /**
     * The single CommonDialog shared by every show method; each call reconfigures it instead of
     * building another.
     */
    private CommonDialog alertDialog;
    /**
     * Non-null once registerMessageReceiver has run, which prevents a second registration.
     */
    private MessageReceiver messageReceiver;
    /**
     * Set by onStop when the app goes to the background, and consumed by the next onResume while
     * the user is logged in.
     */
    private boolean needsSessionCheck = false;
    /**
     * SystemClock.uptimeMillis at that background stop; uptime does not advance in deep sleep, so
     * time asleep is not counted toward the timeout.
     */
    private long lastStopTime;

    @ColorInt
    public abstract int getStatusBarColor();

    public abstract Drawable getStatusBarDrawable();

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void setPresenter(ActivityComponent component);
    /**
     * Hook called after views are bound and the status bar is styled, and before the HTTP client
     * is created.
     */
    protected void initData(){};
    /**
     * Hook called after initNetwork, so the client handed to OkHttpUtils already exists.
     */
    protected void initViews(){
    };
    /**
     * Returning true makes initActivity set FLAG_SECURE, which keeps the window out of screenshots
     * and screen recordings.
     */
    protected boolean isSecureWindow() {
        return false;
    }
    /**
     * 针对需要导入第三方沉浸式的页面做一个自适应效果
     */
    private void adjustContentPadding() {
        if (ImmersiveHelper.shouldAdapt(this)) {
            View contentView = this.findViewById(android.R.id.content);
            ImmersiveHelper.adaptPadding(contentView);
        }
    }
    /**
     * 设置状态栏字体图标颜色，blackFont为true时为深色
     */
    protected static void setStatusBarLightMode(Activity activity, boolean blackFont) {
        // setSystemUiVisibility replaces the whole flag set. true leaves only the light-status-bar
        // flag, and false clears it by setting LAYOUT_STABLE alone.
        View decorView = activity.getWindow().getDecorView();
        if (blackFont) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    //android 5.0以下版本设置好初始沉浸式样式
    public void setStatusBarColor(@ColorInt int color) {
        // From API 21 the window colours the status bar itself. Older systems get a coloured View
        // of status bar height added to the decor view, one more on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21表示5.0
            Window window = getWindow();
            window.setStatusBarColor(color);
        } else {
            // 创建一个状态栏高度的View
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(color);
            // 添加到decorView中
            decorView.addView(statusBarView, lp);
        }
    }

    public void setStatusBarDrawable(Drawable drawable) {
        // View.setBackground needs API 16, so older systems get no drawable. On newer ones every
        // call stacks another View of status bar height on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 创建一个状态栏高度的View
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            View statusBarView = new View(this);
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackground(drawable);
            // 添加到decorView中
            decorView.addView(statusBarView, lp);
        }
    }
    protected void initActivity() {
        // Pairs with removeActivity in onDestroy, so UPApplication.exitApp can finish this
        // activity.
        UPApplication.getInstance().addActivity(this);
        activity = BaseActivity.this;

        // 强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the keyboard hidden when the screen first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (isSecureWindow()) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is read, so strings and layouts follow the
        // language chosen through LanguageManager.
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
    }
    //获取状态栏高度
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name. If it is absent, the id is
        // 0 and the method returns 0, giving zero-height status bar views.
        int resourceId = getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getApplication().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public final void dismissLoadingDialog() {
        // Does nothing when no loading dialog exists, so it can be called repeatedly, as onDestroy
        // does.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void disableSoftInputOnFocus(EditText edittext) {
        // Up to API 10, removing the input type keeps the keyboard away. Later versions keep the
        // type, hide the soft input at window level and call setShowSoftInputOnFocus(false) by
        // reflection. A reflection failure is only printed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            edittext.setInputType(InputType.TYPE_NULL);
        } else {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(false);
                method.invoke(edittext, Boolean.FALSE);
            } catch (Exception e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

    private static boolean verifyHostname(String hostName, SSLSession session) {
        // Delegates to the platform default HostnameVerifier, so the certificate must match the
        // requested host name.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
    }

    public void initHttpClient(){
        //持久化Cookie
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));
        // Rebuilt in every activity's onCreate through initNetwork and handed to OkHttpUtils each
        // time.
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The network interceptor rewrites each request to FORCE_NETWORK, so
                        // responses are never served from an HTTP cache.
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .addInterceptor(AppEnv.interceptor())
                .cookieJar(cookieJar)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session));

        OkHttpUtils.initClient(builder.build());
    }

    protected void setupStatusBar() {
        //做一个判断，如果是直接使用沉浸式就不要调用自定义状态栏颜色了，如果不是调用
        if (!isImmersive) {
            ViewGroup contentFrameLayout = this.findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Makes the layout's root view fit system windows, so its content starts below the
                // status bar instead of under it.
                parentView.setFitsSystemWindows(true);
            }
            if(useStatusBarColor) {
                setStatusBarColor(this.getStatusBarColor());
            } else {
                setStatusBarDrawable(this.getStatusBarDrawable());
            }
        } else {
            adjustContentPadding();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the status bar icons are always made dark, whichever path above
            // ran.
            setStatusBarLightMode(this, true);
        }
    }

    protected void initNetwork() {
        initHttpClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so orientation, keyboard mode and FLAG_SECURE apply to the
        // first layout.
        initActivity();

        // Window features must be requested before content is set, otherwise the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The presenter is injected before inflation, so it already exists when initData and
        // initViews run.
        setPresenter(ComponentProvider.getInstance().createComponent());

        // Inflating with a null parent drops the XML root's layout params.
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        // ButterKnife needs the content view in place to find the annotated views.
        unbinder = ButterKnife.bind(this);

       // Must follow setContentView, since setupStatusBar reads the first child of
       // android.R.id.content.
       setupStatusBar();

        initData();

        // do network
        initNetwork();

        initViews();

        registerMessageReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches a destroyed activity.
        unregisterReceiver(messageReceiver);
        dismissLoadingDialog();
        System.gc();
        super.onDestroy();

        unbinder.unbind();

        // Leaving the application's set means exitApp no longer tries to finish this activity.
        UPApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked only after onStop marked a background trip and while the user is still logged
        // in. A logged-out resume leaves the flag set for a later resume.
        if (needsSessionCheck && AppModel.getAppModel().isLogin()) {
            needsSessionCheck = false;

            // Example: stopped at uptime 1,000,000 ms and resumed at 1,400,000 ms gives 400,000 >
            // 300,000, so the timeout dialog appears. A 200,000 ms gap shows nothing, and the flag
            // is already cleared.
            if ((SystemClock.uptimeMillis() - lastStopTime) > 5 * 60 * 1000) {
                showDialogWithButton(activity, 4914, getResources().getString(R.string.session_time_out),
                        getResources().getString(R.string.ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming clears the user data, opens the login screen and
                                // closes this activity.
                                AppModel.getAppModel().clear();
                                startActivity(new Intent(activity, LoginActivity.class));
                                dismissAlertDialog();
                                finish();
                            }
                        });
            }
        }

        // When the safety check dialog is shown, every queued handler task of this activity is
        // cancelled.
        if (ActivityGuard.showSafetyCheckDialog(this)) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A finishing activity neither starts the session timer nor reaches the background toast.
        if (isFinishing()) {
            return;
        }

        // The timer starts only when ActivityGuard reports the app as in the background.
        if (ActivityGuard.isAppInBackground(this)) {
            // 程式退至背景计时
            needsSessionCheck = true;
            lastStopTime = SystemClock.uptimeMillis();
        }

        // Runs on every non-finishing stop, whether or not the timer started.
        ActivityGuard.showBackgroundToast(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only the request code and grant results to PermissionUtils; the permission
        // names are not passed on.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    // 显示数据加载时候的进度
    public final void showLoading(String msg) {
        // Reuses the existing dialog between calls; only the message changes.
        if (loadingDialog == null) {
            // 如果没有出现提示者，则创建一个
            loadingDialog = LoadingDialog.create(this);
        }

        if (loadingDialog != null) {
            loadingDialog.setMessage(msg);
            loadingDialog.show();
            // Not cancelable, so the back key cannot hide it; dismissLoadingDialog is the way to
            // close it.
            loadingDialog.setCancelable(false);
        }
    }

    protected void showDialog(Context context, int mode, String msg, View.OnClickListener listener) {
        // A showing alert is dismissed first, then reconfigured with the new mode, message and
        // listener and shown again.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (alertDialog == null) {
            // The context is used only when the dialog is first built; later calls keep the dialog
            // made with that first context.
            alertDialog = new CommonDialog(context, mode, msg, listener);
        } else {
            alertDialog.setMode(mode);
            alertDialog.setTipMessage(msg);
            alertDialog.setClickListener(listener);
        }
        alertDialog.show();
    }

    public void showDialogWithButton(Context context, int mode, String msg, String positive, View.OnClickListener listener) {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (alertDialog == null) {
            // Same reuse scheme as showDialog, with a positive button label set through
            // setPositiveText on reuse.
            alertDialog = new CommonDialog(context, mode, msg, positive, "", listener);
        } else {
            alertDialog.setMode(mode);
            alertDialog.setMessage(msg);
            alertDialog.setPositiveText(positive);
            alertDialog.setClickListener(listener);
        }
        alertDialog.show();
    }

    public void showDialogWithTwoButtons(Context context, int mode, String msg, String positive, String negative, View.OnClickListener listener) {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }

        if (alertDialog == null) {
            // Same reuse scheme, setting both button labels.
            alertDialog = new CommonDialog(context, mode, msg, positive, negative, listener);
        } else {
            alertDialog.setMode(mode);
            alertDialog.setMessage(msg);
            alertDialog.setPositiveText(positive);
            alertDialog.setNegativeText(negative);
            alertDialog.setClickListener(listener);
        }
        alertDialog.show();
    }

    protected void showCancelableDialog(Context context, int mode, boolean cancelable, View.OnClickListener listener) {
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // 取消之前没有点击的Dialog
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                // If the dialog on screen is in mode 2730 or 3003 it stays, and this request is
                // dropped instead of replacing it.
                if (CommonDialog.showingMode == 2730 || CommonDialog.showingMode == 3003) {
                    return;
                }

                alertDialog.dismiss();
            }
        }

        if (alertDialog == null) {
            alertDialog = new CommonDialog(context, mode, cancelable, listener);
        } else {
            alertDialog.setMode(mode);
            alertDialog.setCancelableMode(cancelable);
            alertDialog.setClickListener(listener);
        }

        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                // Shown only when the dialog has a window and the context is an Activity;
                // otherwise it is configured but stays hidden.
                if (context instanceof Activity) {
                    alertDialog.show();
                }
            }
        }
    }

    protected void dismissAlertDialog(){
        // Only dismisses; the instance is kept for the next show call to reuse.
        if(null != alertDialog && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    public void registerMessageReceiver() {
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
            IntentFilter filter = new IntentFilter();
            // The priority only affects delivery order for ordered broadcasts.
            filter.setPriority(1000);
            filter.addAction("com.unionpay.logout");
            filter.addAction("com.unionpay.jump");
            // From API 33 the receiver is registered as not exported, so other apps cannot send it
            // these actions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(messageReceiver, filter);
            }
        }
    }

    /**
     * Inner class, so it reaches the enclosing activity's dialogs, startActivity and finish.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if ("com.unionpay.logout".equals(intent.getAction())) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Reads the top activity of the current task; when it is the login or register
                // screen, the logout notice is skipped.
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                String activityName = cn.getClassName();
                if (!(activityName.contains("com.unionpay.hkapp.activity.LoginActivity") || activityName.contains("com.unionpay.hkapp.activity.RegisterActivity"))) {
                    // 判断用戶是否已經登錄
                    if(!AppModel.getAppModel().isLogin()){
                        return;
                    }
                    // The broadcast's messageTime extra is appended to the logout message text.
                    final String messageTime = intent.getStringExtra("messageTime");
                    showDialogWithButton(BaseActivity.this.activity, 4914, getResources().getString(R.string.jpush_logout) + messageTime, "OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 用戶點擊確認
                            UPApplication.getInstance().clearAppModel();
                            startActivity(new Intent(activity, LoginActivity.class));
                            finish();
                        }
                    });
                }
            } else if ("com.unionpay.jump".equals(intent.getAction())) {
                // 推送時判断用戶是否已經登錄
                if(AppModel.getAppModel().isLogin()){
                    // Logged-in users go to the message record page in the web view, with
                    // ApiParams.queryString appended to its query; other users are sent to log in.
                    startActivity(new Intent(activity, UPWebviewActivity.class)
                            .putExtra("url", "https://app.example/Hk33App_Api/msgRecord/toView.do?deviceType=0&" + ApiParams.queryString));
                }else{
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        }
    }
}
