/*
 * Shows the app's web pages in a WebView and keeps a native title bar, back handling and date
 * filter in step with whichever page is loaded. The start URL comes from the intent in
 * initActivity and is passed through AppEnv.moved. updateTitle, initNetwork, onBackPressed,
 * onViewClicked and the date popup all branch on it to know which flow the activity was opened
 * for. Later navigations pass through PageWebViewClient.shouldOverrideUrlLoading, which copies
 * OkHttp login cookies into the WebView's CookieManager, retitles the bar and loads the URL
 * itself. Page file inputs go to a gallery picker (request 153) or camera capture (request 136),
 * and the WebView callback waits in a field until onActivityResult or a refused permission answers
 * it. Back navigation reads the title text, icon visibility and current WebView URL, so whatever
 * the URL handler writes into the title bar is the state the back logic relies on.
 */
package com.unionpay.hkapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.utils.BitmapUtils;
import com.unionpay.hkapp.utils.DateDiffUtils;
import com.unionpay.hkapp.utils.DensityUtils;
import com.unionpay.hkapp.utils.Logger;
import com.unionpay.hkapp.utils.MediaUtils;
import com.unionpay.hkapp.utils.PasswordValidator;
import com.unionpay.hkapp.utils.PermissionUtils;
import com.unionpay.hkapp.utils.PopupPositionUtils;
import com.unionpay.hkapp.utils.SysClientJsImpl;
import com.unionpay.hkapp.widget.PopuView;
import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiParams;

import contract.ResponseView;

import di.ActivityComponent;

import entity.JsonResponse;

import env.AppEnv;

import net.ApiResponse;

import mvp.presenter.MvpPresenter;
import mvp.presenter.WebPresenter;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Also serves as the ResponseView for its presenter, but the response callbacks below do nothing,
 * so presenter results never reach the UI here.
 */
public class UPWebviewActivity extends BaseMvpActivity implements ResponseView {
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_title)
    TextView tvRightTitle;
    @BindView(R.id.iv_calendar)
    ImageView ivCalendar;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.wv)
    WebView wv;
    @BindView(R.id.ll_systemwindow)
    LinearLayout llSystemwindow;

    /**
     * Filled through setPresenter's component injection and handed to the base class by
     * getPresenter. Here it is used only to mark messages read when the message page opens.
     */
    WebPresenter presenter;

    /**
     * Start URL of this activity, set once in initActivity and never reassigned by navigation. The
     * page the WebView currently shows is read from wv.getUrl() instead.
     */
    private String currentUrl;
    /**
     * Single-Uri file callback; after a value is delivered it is set to null so the same callback
     * is not answered twice.
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * Callback the WebView passed to onShowFileChooser. It is answered with chosen Uris, or with
     * null on cancel or refused permission, and is then cleared.
     */
    private ValueCallback<Uri[]> multiFileCallback;

    /**
     * Keeps the capture flag of the most recent chooser request and decides between the camera
     * path and the gallery path.
     */
    private boolean captureEnabled;
    //相机拍照Uri
    private Uri photoUri;
    //照片路径
    private String photoPath;

    /**
     * Built once in initData and reused for both the start date and the end date; selectType tells
     * its listener which one to fill.
     */
    private TimePickerView timePicker;
    /**
     * Empty means "not chosen". The value survives across popups so that reopening the popup shows
     * the earlier choice, and it is sent as-is, even when empty, in the filter URL or JS call.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Defaults to an empty string when the intent has no cardId, so the rebuilt list URL then
     * carries "cardId=" with no value.
     */
    private String cardId;
    /**
     * Query string of the last payee or transfer page, taken from after its last '?'. It is
     * spliced back after '?' when the back logic or the Transfer Records button rebuilds an FPS
     * URL.
     */
    private String fpsInfoId;

    /**
     * 选择的时间
     */
    private String selectedDate;

    /**
     * Kept in a field so that navigation to a detail page can dismiss a popup that is still
     * showing.
     */
    private PopupWindow popupWindow;
    /**
     * 153 start date  typing
     * 136 end date typing
     */
    private int selectType;

    private void updateTitle() {
        // initActivity turns a missing extra into an empty string, and an empty URL leaves the bar
        // untouched.
        if (TextUtils.isEmpty(currentUrl)){
            return;
        }
        // The History text shown here is what onViewClicked matches to open the application-record
        // page.
        if (currentUrl.indexOf("/prepaidCard/prepaidCardListPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.prepaid_cards));
            tvRightTitle.setText(getResources().getString(R.string.history));
            tvRightTitle.setVisibility(View.VISIBLE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/bindCard/toBindCard.do?deviceType=0&") > 0) {
            // This branch does not touch tvRightTitle, so it keeps whatever visibility the layout
            // gives it.
            tvTitle.setText(getResources().getString(R.string.addcard));
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/trans/toCardTransList.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.card_transaction));
            // The calendar icon opens the date popup. For this flow, its visibility also tells the
            // back logic whether the list page or a detail page is showing.
            ivCalendar.setVisibility(View.VISIBLE);
            tvRightTitle.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/cardActive/toCardActive.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.card_activation));
            tvRightTitle.setText(getResources().getString(R.string.history));
            tvRightTitle.setVisibility(View.VISIBLE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/cardActive/toCardActiveHistory.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.card_activation_history));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/lossCard/toLossCard.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.report_card_lost));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/transfer/toCardTransfer.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.card_to_card_transfer));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/myCard/toChangePinPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.chang_pin));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/transfer/toHomeTransfer.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.card_to_card_transfer));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/trans/toTransList.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.transaction_records));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.VISIBLE);
        }else if (currentUrl.indexOf("/user/realNameAuthenticationPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.real_name_authentication));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/user/paymentSettingPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.payment_settings));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/user/passwordSettingPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.password_settings));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/feedback/feedbackPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.feedback));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/feedback/aboutPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.about));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/prepaidCard/applyRecordPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.application_history));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/user/termsAndConditionsPage.do?") > 0) {
            tvTitle.setText(getResources().getString(R.string.term_and_condition));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/scan/paymentsDetails.do?") > 0) {
            tvTitle.setText(getResources().getString(R.string.scan_qr));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/user/fpsPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.app_name));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/fpsPage/toTransListPage.do?") > 0) {
            tvTitle.setText(getResources().getString(R.string.transfer_records));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.VISIBLE);
        }else if (currentUrl.indexOf("/user/toPandaLoginPage.do?") > 0) {
            tvTitle.setText(getResources().getString(R.string.login));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("/msgRecord/toView.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.message));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        }else if (currentUrl.indexOf("privacy_policy_") > 0) {
            tvTitle.setText(getResources().getString(R.string.privacy_policy));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.GONE);
        } else if (currentUrl.indexOf("/trans/toAuthTransPage.do?deviceType=0&") > 0) {
            tvTitle.setText(getResources().getString(R.string.auth_transaction));
            tvRightTitle.setVisibility(View.GONE);
            ivCalendar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initActivity() {
        super.initActivity();
        // Set before the base class lays out the window; getStatusBarColor and setupStatusBar
        // below draw the title bar under a transparent status bar.
        isImmersive = true;
        currentUrl = getIntent().getStringExtra("url");
        // A missing extra is replaced with "" before AppEnv.moved rewrites the URL, so the many
        // indexOf calls on currentUrl do not start from null.
        currentUrl = (currentUrl == null ? "" : currentUrl);
        currentUrl = AppEnv.moved(currentUrl);
        cardId = getIntent().getStringExtra("cardId");
        cardId = (cardId == null ? "" : cardId);
    }

    /**
     * Called on retry requests; it does nothing, so a retry reloads nothing.
     */
    public void onRetry() {

    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
    }

    @Override
    public void onFailure(Exception e, final int id) {

    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        // The activity component injects into this activity. getPresenter then returns the
        // presenter field to the base class.
        activityComponent.inject(this);
    }

    @Override
    public Drawable getStatusBarDrawable() {
        // No drawable and a transparent color let the page background show behind the status bar,
        // while viewStatus below reserves that height.
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // The params are changed and set again so the placeholder view re-lays out at exactly the
        // status-bar height, pushing the title bar below the system icons.
        ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        viewStatus.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // The title is set from the start URL first. The WebView settings, JS bridge and cookies
        // from initWebView only affect loads made after it runs, and initNetwork is where the
        // start URL is loaded.
        super.initData();
        updateTitle();
        initWebView();
        initTimePicker();
    }
    /**
     * Builds a year-month-day picker shown as a bottom dialog. A chosen date is formatted and
     * stored in startDate or endDate depending on selectType, which the popup sets just before
     * calling show().
     */
    private void initTimePicker() {
        //自定义控件显示
        timePicker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Logger.verbose(date.toString());
                // An empty formatted result is ignored, so an earlier valid choice is not
                // overwritten.
                selectedDate = PasswordValidator.formatDate(date);
                if (!TextUtils.isEmpty(selectedDate)) {
                    // selectType starts at 0, which matches neither branch, so a pick made before
                    // the popup has set a side is discarded.
                    if (selectType == 153) {
                        startDate = selectedDate;
                    } else if (selectType == 136) {
                        endDate = selectedDate;
                    }
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .build();

        // The dialog exists only because isDialog(true) was set; the null check covers a build
        // without it.
        Dialog dialog = timePicker.getDialog();
        if (dialog != null) {
            // Full width at the bottom with no side margins, so the picker looks like a bottom
            // sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // Loaded directly rather than through shouldOverrideUrlLoading, so the cookie copy for
        // this first load comes from initWebView.
        wv.loadUrl(currentUrl);

        // Opening the message page tells the presenter to mark messages read. The same fragment
        // test drives the title and the back handling.
        if (currentUrl.indexOf("/msgRecord/toView.do?deviceType=0&") > 0){
            presenter.markMessagesRead();
        }


    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    private void initWebView() {
        // Remote debugging of the WebView is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        wv.getSettings().setDatabaseEnabled(true);
        // Geolocation permission data is kept in the app-private "database" directory.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        wv.getSettings().setGeolocationEnabled(true);
        wv.getSettings().setGeolocationDatabasePath(dir);

        wv.getSettings().setJavaScriptEnabled(true);
        // 设置支持使用localStorage
        wv.getSettings().setDomStorageEnabled(true);
        // Together with clearCache(true) below, every page load is fetched from the network rather
        // than the cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置支持JS打开新窗口
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置默认编码格式
        WebSettings settings = wv.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Content and file URLs can be loaded, but a page opened from a file URL cannot read other
        // files or other origins.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Exposed to page JavaScript as window.sysObj; the page calls native code through this
        // object.
        SysClientJsImpl sysClientJs = new SysClientJsImpl(null, this, this.getApplicationContext(),wv);
        wv.addJavascriptInterface(sysClientJs, "sysObj");

        // The cache is cleared after the settings are applied and before the first load, so stale
        // pages from an earlier session are not reused.
        wv.clearCache(true);
        wv.setWebViewClient(new PageWebViewClient(this));
        // TEXT_AUTOSIZING exists only from KitKat on; older devices use NORMAL layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Runs before the cookie copy below, which reads the client that OkHttpUtils holds.
        initHttpClient();

        // The WebView has its own cookie store, so while logged in or registered the session
        // cookies the OkHttp jar would send to the login URL are copied into CookieManager. Each
        // cookie becomes "name=value; domain=d"; for example, cookie sid=abc for domain api.host
        // gives "sid=abc; domain=api.host". It is set for both the start URL and the mobile API
        // base, then synced.
        if (AppModel.getAppModel().isLogin() || AppModel.getAppModel().isRegister()) {
            List<Cookie> cookieList = OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(AppEnv.moved(HttpUrl.parse("https://api.example/mobile/user/login.do?")));
            for (Cookie c : cookieList) {
                String cookieString = c.name() + "=" + c.value() + "; " + "domain=" + c.domain();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setCookie(currentUrl, cookieString);
                cookieManager.setCookie("https://api.example/mobile", cookieString);
                CookieSyncManager.getInstance().sync();
            }
        }

        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // From Android M on, no check is made here. Below M, an HTTP error page is
                // recognised only by its title containing 404, 500, Error or error, and the
                // dialog's button then closes the activity.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("error")) {
                        showDialogWithButton(activity, 4914,
                                getResources().getString(R.string.system_busy_please_try_again_later),
                                getResources().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                        finish();
                                    }
                                });
                    }
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The default implementation's return value is ignored; this override always
                // handles the chooser itself.
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);

                multiFileCallback = filePathCallback;

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    captureEnabled = fileChooserParams.isCaptureEnabled();
                }

                // The camera path needs PermissionUtils kinds 0 and then 2, requested one after
                // the other, before the camera opens. The gallery path needs only kind 2.
                if (captureEnabled) {
                    PermissionUtils.requestPermission(UPWebviewActivity.this, 0, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted(int kind) {
                            PermissionUtils.requestPermission(UPWebviewActivity.this, 2, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted(int kind) {
                                    openCameraChooser();
                                }
                            });
                        }
                    });
                } else {
                    PermissionUtils.requestPermission(UPWebviewActivity.this, 2, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted(int kind) {
                            openGalleryChooser();
                        }
                    });
                }

                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 153) && resultCode == Activity.RESULT_OK) {
            // No page is waiting for a file, so the picker result is dropped.
            if (fileCallback == null && multiFileCallback == null) {
                return;
            }
            Logger.logInfoTagged("dev InnerWebViewAct", "onActivityResult(InnerWebViewAct.java:154) result --> " + String.valueOf(data == null ? null : data.getData()));
            // The multi-file callback is checked first; the single-file path runs only when no
            // multi-file callback is set.
            if (multiFileCallback != null) {
                // multi pick
                handleMultiFileResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                // single pick
                Uri result = MediaUtils.resolveImageUri(data, this);
                if (result == null) {
                    return;
                }
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode == 136 && resultCode == Activity.RESULT_OK) {
            File file = new File(photoUri.getPath());
            // The EXIF rotation is read before the tag is reset, because the reset erases the
            // angle. When the angle is above zero, the pixels themselves are rotated, so the file
            // looks upright even to viewers that ignore EXIF.
            int rotationAngle = BitmapUtils.readExifRotation(photoPath);
            BitmapUtils.resetExifOrientation(photoPath);
            if (rotationAngle > 0) {
                BitmapUtils.rotateAndSaveImage(photoPath);
            }

            // Adds the captured photo to the device media library so that it also appears in the
            // gallery.
            MediaUtils.insertImageFromPath(photoPath, this);
            if (multiFileCallback != null) {
                // The page receives the FileProvider content Uri created in openCameraChooser, not
                // the raw file path.
                multiFileCallback.onReceiveValue(new Uri[]{photoUri});
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(photoUri);
                fileCallback = null;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (multiFileCallback != null) {
                multiFileCallback.onReceiveValue(null);
                multiFileCallback = null;
            }

            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refused grant ends the page's file chooser with no file, so the page can ask again.
        if (multiFileCallback != null && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            multiFileCallback.onReceiveValue(null);
            multiFileCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiFileResult(int requestCode, int resultCode, Intent data) {
        if (multiFileCallback == null) {
            return;
        }

        // Stays null when the result is not OK or has no data; the WebView treats null as "no file
        // chosen".
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Always answers and clears the callback, even with null, so the page is never left
        // waiting.
        multiFileCallback.onReceiveValue(results);
        multiFileCallback = null;
    }

    /**
     * Handles page load progress, load errors, SSL errors and all in-page navigation. Its URL
     * handler is also where the title bar is updated after the start page.
     */
    class PageWebViewClient extends WebViewClient {

        public PageWebViewClient(Context context) {
            new Handler();
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }

            view.requestFocus();
            dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at each page start and dismissed in onPageFinished, so the loading dialog
            // tracks each navigation.
            showLoading("Loading...");
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning false lets the WebView handle every key event itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            if (view.canGoBack()) {
                view.goBack();
            } else {
                showDialogWithButton(activity, 4914,
                        getResources().getString(R.string.system_busy_please_try_again_later),
                        getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                finish();
                            }
                        });
            }
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            // Every path out of the dialog, including both buttons and the back key, calls
            // handler.cancel(), so the page with the certificate error is not loaded.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("SSL Certificate error.");
            builder.setPositiveButton("continue",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only the key-up of Back is consumed, so the cancel and dismiss run once per
                    // press.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (AppModel.getAppModel().isLogin() || AppModel.getAppModel().isRegister()) {
                List<Cookie> cookieList = OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(AppEnv.moved(HttpUrl.parse("https://api.example/mobile/user/login.do?")));
                for (Cookie c : cookieList) {
                    String cookieString = c.name() + "=" + c.value() + "; " + "domain=" + c.domain();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, cookieString);
                    cookieManager.setCookie("https://api.example/mobile", cookieString);
                    CookieSyncManager.getInstance().sync();
                }
            }
            // A detail page opened from the card list undoes the window dimming made by
            // showDatePopup, closes that popup, and hides the calendar icon. The back logic reads
            // the hidden icon as "on a detail page".
            if (url.indexOf("trans/toCardTransDetail.do")>0){
                ivCalendar.setVisibility(View.GONE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if (popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }else if(url.indexOf("transfer/successOrFail.do")>0){
                ivBack.setVisibility(View.GONE);
                tvRightTitle.setText(getResources().getString(R.string.done));
                tvRightTitle.setVisibility(View.VISIBLE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("trans/toHomeDetail.do")>0){
                ivCalendar.setVisibility(View.GONE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if (popupWindow!=null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }else if (url.indexOf("resetPasswordVerification/loginPassword.do")>0){
                tvTitle.setText(getResources().getString(R.string.reset_login_pwd));
            }else if (url.indexOf("resetPasswordVerification/paymentPassword.do")>0){
                tvTitle.setText(getResources().getString(R.string.reset_transaction_pwd));
            }else if (url.indexOf("user/passwordSettingPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.password_settings));
            }else if (url.indexOf("prepaidCard/applyPrepaidCardPage")>0){
                tvTitle.setText(getResources().getString(R.string.classic_named_card));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if (url.indexOf("prepaidCard/prepaidCardDetailPage")>0){
                tvTitle.setText(getResources().getString(R.string.classic_named_card));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if (url.indexOf("user/realNameAuthenticationPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.real_name_authentication));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if (url.indexOf("prepaidCard/prepaidCardListPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.prepaid_cards));
                tvRightTitle.setVisibility(View.VISIBLE);
                tvRightTitle.setText(getResources().getString(R.string.history));
                ivCalendar.setVisibility(View.GONE);
            }else if (url.indexOf("user/changePhotoPage.do")>0){
                if (currentUrl.indexOf("/user/realNameAuthenticationPage.do?deviceType=0&")>0){
                    tvRightTitle.setVisibility(View.GONE);
                    ivCalendar.setVisibility(View.VISIBLE);
                    ivCalendar.setImageResource(R.drawable.more);
                }
            }else if(url.indexOf("user/fpsPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.app_name));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("fps/registrationPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.register));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("fpsPage/toTransOrTopUpPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.fps));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
            }else if(url.indexOf("fpsPage/toPayeePage.do")>0){
                tvTitle.setText(getResources().getString(R.string.account_payee));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
                if(url.indexOf("fpsInfoId")>0 && url.indexOf("?")>0){
                    String[] params = url.split("\\?");
                    if (params.length>0){
                        fpsInfoId = params[params.length-1];
                    }
                }
            }else if(url.indexOf("fpsPage/toAddPayeePage.do")>0){
                tvTitle.setText(getResources().getString(R.string.add_payee));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("fpsPage/toTransPage.do")>0){
                // Shows Transfer Records on the right, which onViewClicked opens with the stored
                // fpsInfoId.
                tvTitle.setText(getResources().getString(R.string.transfer));
                tvRightTitle.setVisibility(View.VISIBLE);
                tvRightTitle.setText(getResources().getString(R.string.transfer_records));
                ivCalendar.setVisibility(View.GONE);
                if(url.indexOf("fpsInfoId")>0 && url.indexOf("?")>0){
                    String[] params = url.split("\\?");
                    if (params.length>0){
                        fpsInfoId = params[params.length-1];
                    }
                }
            }else if(url.indexOf("fpsPage/toFpsUpdatePage.do")>0){
                tvTitle.setText(getResources().getString(R.string.update_info));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("fpsPage/accountDetailsPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.view_detail));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("fpsPage/toTransResultPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.transfer));
                tvRightTitle.setVisibility(View.GONE);
                tvRightTitle.setText(getResources().getString(R.string.done));
                ivCalendar.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
            }else if(url.indexOf("fpsPage/toTransDetail.do")>0){
                tvTitle.setText(getResources().getString(R.string.transaction_detail));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if(url.indexOf("fps/accountDetailsPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.view_detail));
                tvRightTitle.setVisibility(View.GONE);
                ivCalendar.setVisibility(View.GONE);
            }else if (url.indexOf("/panda/toRemitTransPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.panda_remit));
            }else if (url.indexOf("/panda/toPayeeListPage.do")>0 || url.indexOf("/panda/toSelectPayeePage.do")>0){
                tvTitle.setText(getResources().getString(R.string.choose_payee));
            }else if (url.indexOf("/panda/toTransListPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.remittance_record));
            }else if (url.indexOf("/panda/toCreateOrderPage.do")>0){
                tvTitle.setText(getResources().getString(R.string.remittance_info));
            }else if (url.indexOf("/panda/toPayeeInfoPage.do")>0){
                tvTitle.setVisibility(View.GONE);
                tvRightTitle.setText(getResources().getString(R.string.save));
                tvRightTitle.setVisibility(View.VISIBLE);
                tvRightTitle.setTextColor(getResources().getColor(R.color.yellow_ffd113));
            }else if (url.indexOf("/panda/toRemitInfoPage.do")>0){
                tvTitle.setVisibility(View.GONE);
                tvRightTitle.setText(getResources().getString(R.string.save));
                tvRightTitle.setVisibility(View.VISIBLE);
                tvRightTitle.setTextColor(getResources().getColor(R.color.yellow_ffd113));
            }

            view.requestFocus();
            // The URL is loaded here and true is returned, so the WebView does not load it a
            // second time.
            view.loadUrl(url);

            return true;
        }
    }
    private void openGalleryChooser() {
        //打开图库
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 153);
    }
    private void openCameraChooser() {
        //拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = Environment.getExternalStorageDirectory().getPath() + "/app_media/temp/" + System.currentTimeMillis() + ".jpg";
        File photoFile = new File(photoPath);
        if (!photoFile.exists()) {
            photoFile.getParentFile().mkdirs();
        } else if (photoFile.exists()) {
            photoFile.delete();
        }

        // The authority is the package name plus ".provider", for example "com.x.provider", and it
        // must match the FileProvider declared for the app, or getUriForFile throws.
        String authority = activity.getApplicationContext().getPackageName() + ".provider";
        Uri contentUri = FileProvider.getUriForFile(activity, authority, photoFile);
        // Kept for onActivityResult, which hands this Uri to the page and uses photoPath for the
        // EXIF work.
        photoUri = contentUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, 136);
    }

    @Override
    public void onBackPressed() {
        // The original URL of the current entry, before redirects, reloaded when the WebView has
        // no history to go back to.
        String backUrl = wv.getOriginalUrl();
        String currentTempUrl = wv.getUrl();
        // While the current URL is still the bind-card start page, Back closes the activity; on
        // any later page it steps back inside the WebView.
        if (currentUrl.indexOf("/bindCard/toBindCard.do?deviceType=0&") > 0) {
            if (currentTempUrl.indexOf("/bindCard/toBindCard.do?deviceType=0&")>0){
                finish();
            }else {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
            }
        } else if (currentUrl.indexOf("/cardActive/toCardActiveHistory.do?deviceType=0&") > 0) {
            finish();
        } else if (currentUrl.indexOf("/cardActive/toCardActive.do?deviceType=0&") > 0) {
            finish();
        } else if (currentUrl.indexOf("/lossCard/toLossCard.do?deviceType=0&") > 0) {
            finish();
        } else if (currentUrl.indexOf("/trans/toCardTransList.do?deviceType=0&") > 0) {
            // A visible calendar means the list page, so Back closes the activity. Hidden means a
            // detail page, which shouldOverrideUrlLoading hides the icon for; Back then returns
            // and shows the icon again.
            if (ivCalendar.getVisibility() == View.VISIBLE) {
                finish();
            }else{
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                ivCalendar.setVisibility(View.VISIBLE);
            }
        } else if (currentUrl.indexOf("/transfer/toCardTransfer.do?deviceType=0&") > 0) {
            // On the transfer result page, ivBack is hidden, so Back is ignored until the user
            // taps Done.
            if (ivBack.getVisibility() == View.VISIBLE){
                finish();
            }
        } else if (currentUrl.indexOf("/myCard/toChangePinPage.do?deviceType=0&") > 0) {
            finish();
        }else if (currentUrl.indexOf("/trans/toTransList.do?deviceType=0&") > 0) {
            if (ivCalendar.getVisibility() == View.VISIBLE) {
                finish();
            }else{
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                ivCalendar.setVisibility(View.VISIBLE);
            }
        }else if (currentUrl.indexOf("/user/realNameAuthenticationPage.do?deviceType=0&") > 0) {
            // A visible calendar here means the photo page, where the icon shows the "more" image.
            // Back returns to the real-name page and hides the icon; otherwise the activity
            // closes.
            if (ivCalendar.getVisibility() == View.VISIBLE) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                ivCalendar.setVisibility(View.GONE);
            } else {
                finish();
            }
        }else if (currentUrl.indexOf("/user/paymentSettingPage.do?deviceType=0&") > 0) {
                // The current URL must equal the rebuilt root URL exactly, so any difference in
                // parameters counts as a sub-page and steps back instead of closing.
                if (TextUtils.equals(currentTempUrl,AppEnv.moved("https://api.example/mobile/user/paymentSettingPage.do?deviceType=0&"+ApiParams.commonParams))){
                    finish();
                }else {
                    if (wv.canGoBack()) {
                        wv.goBack();
                    } else {
                        wv.loadUrl(backUrl);
                    }
                }
        }else if (currentUrl.indexOf("/user/passwordSettingPage.do?deviceType=0&") > 0) {
            // The title text tells which page is showing. Both reset-password pages step back and
            // restore the password-settings title; any other title makes Back do nothing.
            if (TextUtils.equals(getResources().getString(R.string.password_settings),tvTitle.getText().toString().trim())){
                finish();
            }else if (TextUtils.equals(getResources().getString(R.string.reset_login_pwd),tvTitle.getText().toString().trim())){
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                tvTitle.setText(getResources().getString(R.string.password_settings));
            }else if (TextUtils.equals(getResources().getString(R.string.reset_transaction_pwd),tvTitle.getText().toString().trim())){
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                tvTitle.setText(getResources().getString(R.string.password_settings));
            }
        }else if (currentUrl.indexOf("/feedback/feedbackPage.do?deviceType=0&") > 0) {
            finish();
        }else if (currentUrl.indexOf("/feedback/aboutPage.do?deviceType=0&") > 0) {
            finish();
        }else if (currentUrl.indexOf("/prepaidCard/prepaidCardListPage.do?deviceType=0&") > 0) {
            if (TextUtils.equals(getResources().getString(R.string.prepaid_cards), tvTitle.getText().toString().trim())) {
                finish();
            } else if (TextUtils.equals(getResources().getString(R.string.classic_named_card), tvTitle.getText().toString().trim()) && tvRightTitle.getVisibility()==View.GONE) {
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                tvTitle.setText(getResources().getString(R.string.prepaid_cards));
                tvRightTitle.setText(getResources().getString(R.string.history));
                tvRightTitle.setVisibility(View.VISIBLE);
            }else if (TextUtils.equals(getResources().getString(R.string.real_name_authentication), tvTitle.getText().toString().trim())) {
                // The title for this case depends on whether there was history to go back to, the
                // named-card page or the list reload.
                if (wv.canGoBack()) {
                    wv.goBack();
                    tvTitle.setText(getResources().getString(R.string.classic_named_card));
                    tvRightTitle.setVisibility(View.GONE);
                    ivCalendar.setVisibility(View.GONE);
                } else {
                    wv.loadUrl(backUrl);
                    tvTitle.setText(getResources().getString(R.string.prepaid_cards));
                    tvRightTitle.setText(getResources().getString(R.string.history));
                    tvRightTitle.setVisibility(View.VISIBLE);
                    ivCalendar.setVisibility(View.GONE);
                }
            }
        }else if (currentUrl.indexOf("/prepaidCard/applyRecordPage.do?deviceType=0&") > 0) {
            finish();
        }else if (currentUrl.indexOf("/transfer/toHomeTransfer.do?deviceType=0&") > 0) {
            finish();
        }else if (currentUrl.indexOf("/user/termsAndConditionsPage.do?") > 0) {
            finish();
        }
        else if (currentUrl.indexOf("/user/fpsPage.do?deviceType=0&") > 0) {
            // The start URL still showing means the FPS home page, so Back closes the activity.
            // Otherwise the title decides: for the payee, FPS and transfer titles a fixed URL is
            // loaded instead of goBack, and the transfer-or-top-up URL is rebuilt from fpsInfoId.
            // The title is then moved up one level. It is read before it changes, so each test
            // sees the page being left.
            if (currentTempUrl.indexOf("/user/fpsPage.do?deviceType=0&")>0){
                finish();
            }else {
                if (TextUtils.equals(tvTitle.getText().toString().trim(),getResources().getString(R.string.app_name))){
                    finish();
                }else {
                    if (wv.canGoBack()) {
                        if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.account_payee))){
                            wv.loadUrl(AppEnv.moved("https://api.example/mobile/fpsPage/toTransOrTopUpPage.do?"+fpsInfoId+"&"+ApiParams.commonParams));
                        }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.fps))){
                            wv.loadUrl(AppEnv.moved("https://api.example/mobile/user/fpsPage.do?deviceType=0&"+ApiParams.commonParams));
                        }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transfer))){
                            wv.loadUrl(AppEnv.moved("https://api.example/mobile/fpsPage/toTransOrTopUpPage.do?"+fpsInfoId+"&"+ApiParams.commonParams));
                        } else{
                            wv.goBack();
                        }
                    } else {
                        wv.loadUrl(backUrl);
                    }
                    if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.add_payee))){
                        tvTitle.setText(getResources().getString(R.string.account_payee));
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.account_payee))){
                        tvTitle.setText(getResources().getString(R.string.fps));
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.fps))){
                        tvTitle.setText(getResources().getString(R.string.app_name));
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transfer))){
                        tvTitle.setText(getResources().getString(R.string.fps));
                        tvRightTitle.setVisibility(View.GONE);
                        ivBack.setVisibility(View.VISIBLE);
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.register))){
                        tvTitle.setText(getResources().getString(R.string.app_name));
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.update_info))){
                        tvTitle.setText(getResources().getString(R.string.app_name));
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.view_detail))){
                        tvTitle.setText(getResources().getString(R.string.app_name));
                    }
                }
            }
        }else if (currentUrl.indexOf("/fpsPage/toTransListPage.do?") > 0) {
            // Transfer Records is the list page and closes the activity. Transaction Detail steps
            // back, restores that title, and shows the calendar again.
            if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transfer_records))){
                finish();
            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transaction_detail))){
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    wv.loadUrl(backUrl);
                }
                tvTitle.setText(getResources().getString(R.string.transfer_records));
                ivCalendar.setVisibility(View.VISIBLE);
            }
        }else if (currentUrl.indexOf("/msgRecord/toView.do?deviceType=0&") > 0) {
            finish();
        }
        else {
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_calendar, R.id.tv_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                String backUrl = wv.getOriginalUrl();
                String currentTempUrl = wv.getUrl();
                if (currentUrl.indexOf("/bindCard/toBindCard.do?deviceType=0&") > 0) {
                    if (currentTempUrl.indexOf("/bindCard/toBindCard.do?deviceType=0&")>0){
                        finish();
                    }else {
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                    }
                } else if (currentUrl.indexOf("/cardActive/toCardActiveHistory.do?deviceType=0&") > 0) {
                    finish();
                } else if (currentUrl.indexOf("/cardActive/toCardActive.do?deviceType=0&") > 0) {
                    finish();
                } else if (currentUrl.indexOf("/lossCard/toLossCard.do?deviceType=0&") > 0) {
                    finish();
                } else if (currentUrl.indexOf("/trans/toCardTransList.do?deviceType=0&") > 0) {
                    if (ivCalendar.getVisibility() == View.VISIBLE) {
                        finish();
                    }else{
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        ivCalendar.setVisibility(View.VISIBLE);
                    }
                } else if (currentUrl.indexOf("/transfer/toCardTransfer.do?deviceType=0&") > 0) {
                    if (ivBack.getVisibility() == View.VISIBLE){
                        finish();
                    }
                } else if (currentUrl.indexOf("/myCard/toChangePinPage.do?deviceType=0&") > 0) {
                    finish();
                }else if (currentUrl.indexOf("/trans/toTransList.do?deviceType=0&") > 0) {
                    if (ivCalendar.getVisibility() == View.VISIBLE) {
                        finish();
                    }else{
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        ivCalendar.setVisibility(View.VISIBLE);
                    }
                }else if (currentUrl.indexOf("/user/realNameAuthenticationPage.do?deviceType=0&") > 0) {
                    if (ivCalendar.getVisibility() == View.VISIBLE) {
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        ivCalendar.setVisibility(View.GONE);
                    } else {
                        finish();
                    }
                }else if (currentUrl.indexOf("/user/paymentSettingPage.do?deviceType=0&") > 0) {
                    if (TextUtils.equals(currentTempUrl,AppEnv.moved("https://api.example/mobile/user/paymentSettingPage.do?deviceType=0&"+ApiParams.commonParams))){
                        finish();
                    }else {
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                    }
                }else if (currentUrl.indexOf("/user/passwordSettingPage.do?deviceType=0&") > 0) {
                    if (TextUtils.equals(getResources().getString(R.string.password_settings),tvTitle.getText().toString().trim())){
                        finish();
                    }else if (TextUtils.equals(getResources().getString(R.string.reset_login_pwd),tvTitle.getText().toString().trim())){
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        tvTitle.setText(getResources().getString(R.string.password_settings));
                    }else if (TextUtils.equals(getResources().getString(R.string.reset_transaction_pwd),tvTitle.getText().toString().trim())){
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        tvTitle.setText(getResources().getString(R.string.password_settings));
                    }
                }else if (currentUrl.indexOf("/feedback/feedbackPage.do?deviceType=0&") > 0) {
                    finish();
                }else if (currentUrl.indexOf("/feedback/aboutPage.do?deviceType=0&") > 0) {
                    finish();
                }else if (currentUrl.indexOf("/prepaidCard/prepaidCardListPage.do?deviceType=0&") > 0) {
                    if (TextUtils.equals(getResources().getString(R.string.prepaid_cards), tvTitle.getText().toString().trim())) {
                        finish();
                    } else if (TextUtils.equals(getResources().getString(R.string.classic_named_card), tvTitle.getText().toString().trim()) && tvRightTitle.getVisibility()==View.GONE) {
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        tvTitle.setText(getResources().getString(R.string.prepaid_cards));
                        tvRightTitle.setText(getResources().getString(R.string.history));
                        tvRightTitle.setVisibility(View.VISIBLE);
                    }else if (TextUtils.equals(getResources().getString(R.string.real_name_authentication), tvTitle.getText().toString().trim())) {
                        if (wv.canGoBack()) {
                            wv.goBack();
                            tvTitle.setText(getResources().getString(R.string.classic_named_card));
                            tvRightTitle.setVisibility(View.GONE);
                            ivCalendar.setVisibility(View.GONE);
                        } else {
                            wv.loadUrl(backUrl);
                            tvTitle.setText(getResources().getString(R.string.prepaid_cards));
                            tvRightTitle.setText(getResources().getString(R.string.history));
                            tvRightTitle.setVisibility(View.VISIBLE);
                            ivCalendar.setVisibility(View.GONE);
                        }
                    }
                }else if (currentUrl.indexOf("/prepaidCard/applyRecordPage.do?deviceType=0&") > 0) {
                    finish();
                }else if (currentUrl.indexOf("/transfer/toHomeTransfer.do?deviceType=0&") > 0) {
                    finish();
                }else if (currentUrl.indexOf("/user/termsAndConditionsPage.do?") > 0) {
                    finish();
                }else if (currentUrl.indexOf("/user/fpsPage.do?deviceType=0&") > 0) {
                    if (currentTempUrl.indexOf("/user/fpsPage.do?deviceType=0&")>0){
                        finish();
                    }else {
                        if (TextUtils.equals(tvTitle.getText().toString().trim(),getResources().getString(R.string.app_name))){
                            finish();
                        }else {
                            if (wv.canGoBack()) {
                                if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.account_payee))){
                                    wv.loadUrl(AppEnv.moved("https://api.example/mobile/fpsPage/toTransOrTopUpPage.do?"+fpsInfoId+"&"+ApiParams.commonParams));
                                }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.fps))){
                                    wv.loadUrl(AppEnv.moved("https://api.example/mobile/user/fpsPage.do?deviceType=0&"+ApiParams.commonParams));
                                } else{
                                    wv.goBack();
                                }
                            } else {
                                wv.loadUrl(backUrl);
                            }
                            if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.add_payee))){
                                tvTitle.setText(getResources().getString(R.string.account_payee));
                            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.account_payee))){
                                tvTitle.setText(getResources().getString(R.string.fps));
                            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.fps))){
                                tvTitle.setText(getResources().getString(R.string.app_name));
                            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transfer))){
                                tvTitle.setText(getResources().getString(R.string.account_payee));
                                tvRightTitle.setVisibility(View.GONE);
                            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.register))){
                                tvTitle.setText(getResources().getString(R.string.app_name));
                            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.update_info))){
                                tvTitle.setText(getResources().getString(R.string.app_name));
                            }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.view_detail))){
                                tvTitle.setText(getResources().getString(R.string.app_name));
                            }
                        }
                    }
                }else if (currentUrl.indexOf("/fpsPage/toTransListPage.do?") > 0) {
                    if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transfer_records))){
                        finish();
                    }else if(TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.transaction_detail))){
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        tvTitle.setText(getResources().getString(R.string.transfer_records));
                        ivCalendar.setVisibility(View.VISIBLE);
                    }
                }else if (currentUrl.indexOf("/user/toPandaLoginPage.do?") > 0) {
                    if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.login))){
                        finish();
                    }else if((TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.panda_remit)) || TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.choose_payee)) || TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.remittance_record))) && tvTitle.getVisibility() == View.VISIBLE){
                        if (currentTempUrl.indexOf("panda/toSelectPayeePage.do")>0){
                            if (wv.canGoBack()) {
                                wv.goBack();
                            } else {
                                wv.loadUrl(backUrl);
                            }
                            tvTitle.setText(getResources().getString(R.string.panda_remit));
                        }else {
                            finish();
                        }
                    }
                    else if (currentTempUrl.indexOf("panda/toPayeeInfoPage.do")>0 || currentTempUrl.indexOf("panda/toRemitInfoPage.do")>0){
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        tvTitle.setVisibility(View.VISIBLE);
                        tvRightTitle.setVisibility(View.GONE);
                    }
                    else if (TextUtils.equals(tvTitle.getText().toString().trim(), getResources().getString(R.string.remittance_info))){
                        if (wv.canGoBack()) {
                            wv.goBack();
                        } else {
                            wv.loadUrl(backUrl);
                        }
                        tvTitle.setText(getResources().getString(R.string.panda_remit));
                    }else {
                        finish();
                    }
                }else if (currentUrl.indexOf("/msgRecord/toView.do?deviceType=0&") > 0) {
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.iv_calendar:
                // The calendar icon always opens the date popup anchored to itself, including when
                // it shows the "more" image on the photo page.
                showDatePopup(ivCalendar);
                break;
            case R.id.tv_right_title:
                // The button's action is chosen by its current text, which the title logic sets
                // per page, and then by the start flow.
                if (tvRightTitle.getVisibility()== View.VISIBLE){
                    if (TextUtils.equals(getResources().getString(R.string.history), tvRightTitle.getText().toString().trim())){
                        if (currentUrl.indexOf("/prepaidCard/prepaidCardListPage.do?deviceType=0&") > 0) {
                            //History
                            Intent intent = new Intent(activity, UPWebviewActivity.class);
                            // Each History or Records action opens a new instance of this
                            // activity, and currentUrl there drives its own title and back
                            // handling.
                            intent.putExtra("url", "https://api.example/mobile/prepaidCard/applyRecordPage.do?deviceType=0&"+ApiParams.commonParams);
                            startActivity(intent);
                        }else if (currentUrl.indexOf("/cardActive/toCardActive.do?deviceType=0&") > 0) {
                            //History
                            Intent intent = new Intent(activity, UPWebviewActivity.class);
                            intent.putExtra("url", "https://api.example/mobile/cardActive/toCardActiveHistory.do?deviceType=0&"+ApiParams.commonParams);
                            startActivity(intent);
                        }
                    }else if (TextUtils.equals(getResources().getString(R.string.done), tvRightTitle.getText().toString().trim())){
                        if (currentUrl.indexOf("/transfer/toCardTransfer.do?deviceType=0&") > 0
                                ||currentUrl.indexOf("/transfer/toHomeTransfer.do?deviceType=0&")>0){
                            finish();
                        }else if(currentUrl.indexOf("/user/fpsPage.do?deviceType=0&")>0){
                            finish();
                        }
                    }else if (TextUtils.equals(getResources().getString(R.string.transfer_records), tvRightTitle.getText().toString().trim())){
                        if(currentUrl.indexOf("/user/fpsPage.do?deviceType=0&")>0){
                            Intent intent = new Intent(activity, UPWebviewActivity.class);
                            intent.putExtra("url", "https://api.example/mobile/fpsPage/toTransListPage.do?"+fpsInfoId+"&"+ApiParams.commonParams);
                            startActivity(intent);
                        }
                    }else if (TextUtils.equals(getResources().getString(R.string.save), tvRightTitle.getText().toString().trim())){
                        if (currentUrl.indexOf("/user/toPandaLoginPage.do?") > 0) {
                            // Runs the page's own confirm() script, which is the Save action on
                            // the remittance info pages.
                            wv.loadUrl("javascript:confirm()");
                        }
                    }
                }
                break;
        }
    }

    /**
     * The window is dimmed to half opacity and a popup shows the stored start and end dates. Each
     * popup callback restores full opacity. The first and second fields set selectType to 153 or
     * 136 and open the picker, Confirm checks the dates and applies the filter, and Cancel only
     * closes.
     */
    private void showDatePopup(View parentView) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View contentView = getLayoutInflater().inflate(R.layout.layout_popupview, null);
        PopuView popupView = contentView.findViewById(R.id.popupView);
        if (!TextUtils.isEmpty(startDate)) {
            popupView.setFirstContent(startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            popupView.setSecondContent(endDate);
        }

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set, and the popup is neither focusable nor closed by outside
        // touches, so it closes through its own callbacks or on navigation to a detail page.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        // The helper returns an x, y pair for the popup. x is moved 5 dp left, so on a density-3
        // screen the popup sits about 15 px further left.
        int[] position = PopupPositionUtils.calculatePopupPosition(parentView, contentView, true);
        //xoff
        int padding = DensityUtils.dpToPx(activity,5.0f);
        position[0] = position[0] - padding;
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.START, position[0], position[1]);
        popupView.setPopupClickListener(new PopuView.OnPopupClickListener() {
            @Override
            public void onSecondClick() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                selectType = 136;
                popupWindow.dismiss();
                if (timePicker != null && !timePicker.isShowing()) {
                    timePicker.show();
                }
            }

            @Override
            public void onFirstClick() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                selectType = 153;
                popupWindow.dismiss();
                if (timePicker != null && !timePicker.isShowing()) {
                    timePicker.show();
                }
            }

            @Override
            public void onConfirm() {
                // A pair of dates is checked only when both parse; if either is empty or
                // unparseable, the checks are skipped and the raw strings are sent anyway. The
                // card list also rejects ranges that are at least one year apart. Both list flows
                // reload their URL with cardId, startDate and endDate, while the FPS and auth
                // flows pass the dates to the page's getSelectDate script.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
                if (currentUrl.indexOf("/trans/toCardTransList.do?deviceType=0&") > 0){
                    Date start = PasswordValidator.parseDate(startDate);
                    Date end = PasswordValidator.parseDate(endDate);
                    if ((start != null && end != null)){
                        // A start later than the end shows an error and returns, so the popup is
                        // closed but the old filter stays in effect.
                        if (start.after(end)){
                            showDialogWithButton(activity, 4914,
                                    getResources().getString(R.string.start_time_cannot_be_greater_than_end_time),
                                    getResources().getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                        }
                                    });
                            return;
                        }
                        if (DateDiffUtils.isAtLeastOneYearApart(start,end)){
                            showDialogWithButton(activity, 4914,
                                    getResources().getString(R.string.the_time_duration_cannot_exceed_one_year),
                                    getResources().getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                        }
                                    });
                            return;
                        }
                    }
                    // The filter is applied by reloading the list URL. For example, with an empty
                    // cardId and both dates chosen, the query ends in
                    // "&cardId=&startDate=<start>&endDate=<end>".
                    wv.loadUrl(AppEnv.moved("https://api.example/mobile/trans/toCardTransList.do?deviceType=0&"+ ApiParams.commonParams + "&cardId="+cardId+"&startDate=" + startDate + "&endDate=" + endDate));
                }else if(currentUrl.indexOf("/trans/toTransList.do?deviceType=0&") > 0){
                    Date start = PasswordValidator.parseDate(startDate);
                    Date end = PasswordValidator.parseDate(endDate);
                    if ((start != null && end != null)){
                        if (start.after(end)){
                            showDialogWithButton(activity, 4914,
                                    getResources().getString(R.string.start_time_cannot_be_greater_than_end_time),
                                    getResources().getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                        }
                                    });
                            return;
                        }
                    }
                    wv.loadUrl(AppEnv.moved("https://api.example/mobile/trans/toTransList.do?deviceType=0&"+ ApiParams.commonParams + "&cardId="+cardId+"&startDate=" + startDate + "&endDate=" + endDate));
                }else if(currentUrl.indexOf("/fpsPage/toTransListPage.do?") > 0
                        || currentUrl.indexOf("/trans/toAuthTransPage.do?deviceType=0&") > 0 ){
                    Date start = PasswordValidator.parseDate(startDate);
                    Date end = PasswordValidator.parseDate(endDate);
                    if ((start != null && end != null)){
                        if (start.after(end)){
                            showDialogWithButton(activity, 4914,
                                    getResources().getString(R.string.start_time_cannot_be_greater_than_end_time),
                                    getResources().getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                        }
                                    });
                            return;
                        }
                    }
                    // These pages filter in place: the dates go to the page's getSelectDate script
                    // as quoted strings, and no reload happens.
                    wv.loadUrl("javascript:getSelectDate('" + startDate + "','" + endDate+"')");
                }
            }

            @Override
            public void onCancel() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                // Only restores opacity and closes; the chosen dates stay stored for the next
                // popup.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected MvpPresenter getPresenter() {
        // Returns the injected presenter to the base class.
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upwebview;
    }
}
