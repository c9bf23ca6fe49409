/*
 * Runs a two-tab payment screen: a camera tab that decodes a code with the ZXing-based
 * CameraManager and CaptureHandler and returns the text to its caller, and a payment tab that
 * shows codes for the selected card. Every presenter call goes out through scanPresenter, and
 * every reply comes back through onSuccess, which branches on requestCode. A card list reply
 * selects the first card and starts two RxJava interval chains that request fresh codes every 3
 * minutes. Each code reply fills one of two slots by count parity and starts a 3-second chain that
 * sends both slots back to the presenter. Replies to those checks open QrPayResultActivity, show
 * PaymentDetailFragment or a PIN prompt, and these lead back to payWithPassword. On the camera
 * side, onResume builds a new CameraManager and opens it now or in surfaceCreated, and onPause
 * releases it.
 */
package com.unionpay.hkapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventCallback;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.fragment.CardListFragment;
import com.unionpay.hkapp.fragment.PaymentDetailFragment;
import com.unionpay.hkapp.fragment.PinInputDialogFragment;
import com.unionpay.hkapp.model.CardModel;
import com.unionpay.hkapp.model.TransRecordModel;
import com.unionpay.hkapp.utils.BarcodeUtils;
import com.unionpay.hkapp.utils.DensityUtils;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.Logger;
import com.yzq.zxinglibrary.view.ViewfinderView;

import com.google.zxing.Result;
import com.yzq.zxinglibrary.camera.CameraManager;
import scan.ScanConfig;
import ui.ApiView;
import di.ActivityComponent;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import net.ApiResponse;
import mvp.presenter.MvpPresenter;
import mvp.presenter.QrPaymentPresenter;
import entity.JsonResponse;
import scan.BeepManager;
import scan.CaptureHandler;
import scan.DialogFinishListener;
import scan.InactivityTimer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 二维码扫描
 */
public class CaptureActivity extends BaseMvpActivity implements RadioGroup.OnCheckedChangeListener, SurfaceHolder.Callback, ApiView, CardListFragment.CardSelectListener, PinInputDialogFragment.OnPinInputListener{

    /**
     * True from surfaceCreated until surfaceDestroyed. onResume reads it to decide whether to open
     * the camera at once or to wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Cancelled in releaseCamera and on a successful decode, and resumed in onResume.
     */
    private InactivityTimer inactivityTimer;
    /**
     * Configured from scanConfig in initData. It beeps once in handleDecodeResult.
     */
    private BeepManager beepManager;
    /**
     * Taken from the launching intent's "zxingConfig" extra. initActivity replaces it with a
     * default ScanConfig when the extra is absent or reading it throws.
     */
    private ScanConfig scanConfig;
    /**
     * Starts from scanConfig.getMode() and is then set by the radio buttons. updateUiForMode acts
     * only on 0 and 1, so any other value leaves the UI as the layout defines it.
     */
    private int scanMode;
    /**
     * Built by initCamera only after openDriver succeeds. releaseCamera and the start of onResume
     * clear it so each new CameraManager gets its own handler.
     */
    private CaptureHandler captureHandler;
    /**
     * A new instance is made on every onResume. It stays null until the first resume, which is why
     * the payment tab checks it before releasing.
     */
    private CameraManager cameraManager;
    private SensorManager sensorManager;
    /**
     * Replaced on each onResume on Android 7.0+ when the device has a flash. Otherwise it keeps
     * its previous value, which may be null.
     */
    private SensorEventCallback sensorCallback;
    /**
     * Written only by updateFlashState and read by the light sensor callback to choose which flash
     * row state to show.
     */
    private boolean flashOn;
    /**
     * No line in this class assigns it. Every call below relies on the injection done in
     * setPresenter.
     */
    QrPaymentPresenter scanPresenter;
    private SurfaceHolder surfaceHolder;
    /**
     * Starts empty. Polling replies replace it with their "qrCodeTmp" map, which then supplies
     * qrFlag, the code strings, currency, fee and merchant name for the payment detail dialog.
     */
    Map<String,String> qrCodeInfo;
    /**
     * The same list instance is kept for the whole activity. It is refilled in place on a card
     * list reply and passed to both dialog fragments.
     */
    private List<CardModel> cardList;
    private CardListFragment cardListFragment;
    private PaymentDetailFragment paymentDetailFragment;

    /**
     * The last four characters of the card number, or the whole number when it is shorter than
     * four.
     */
    private String cardNumSuffix;
    private Gson gson;
    private PinInputDialogFragment promptFragment;
    /**
     * Holds "1" or "2", starting at "2". The panel taps set it, and polling replies overwrite it
     * from qrFlag. It is passed with every payWithPassword call.
     */
    private String qrType="2";
    /**
     * Saved by fetchQrCode so that onPinSubmitted can resend the same amount with the PIN.
     */
    private String orderAmount;
    /**
     * Null until the first card list reply or a card pick. The refresh taps return early while it
     * is null.
     */
    private CardModel selectedCard;
    /**
     * The last transQRCode seen. qrReady is re-armed only when a different value arrives.
     */
    private String lastTransQrCode;
    /**
     * Gates showing the payment detail dialog so one pending transaction opens it once. It is
     * cleared when the dialog opens, and set again by a new trans code, by a failed payment that
     * is not a PIN request, or by updateUiForMode in payment mode.
     */
    private boolean qrReady;
    /**
     * Each handle is stored by its chain's onSubscribe. The two card chains are disposed before
     * being replaced, and all four are disposed in onDestroy.
     */
    private Disposable inCardRefreshTimer,outCardRefreshTimer,barCodeRefreshTimer,globalCodeRefreshTimer;
    /**
     * The parity of these counts picks which slot the next code reply fills: 0 fills both, odd
     * fills the first slot, and even fills the second.
     */
    private long inRefreshCount,outRefreshCount;
    /**
     * Two recent codes of each kind. Both of a pair are sent together on every 3-second check.
     */
    private String barCodeFirst,barCodeSecond,globalCodeFirst,globalCodeSecond;
    /**
     * Set once and never cleared, so each kind gets at most one 3-second chain per activity.
     */
    private boolean barCodeTimerStarted,globalCodeTimerStarted;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_flashLight)
    ImageView ivFlashLight;
    @BindView(R.id.tv_flashLight)
    TextView tvFlashLight;
    @BindView(R.id.ll_flashLight)
    LinearLayout llFlashLight;
    @BindView(R.id.iv_barCode)
    ImageView ivBarCode;
    @BindView(R.id.iv_InRefresh)
    ImageView ivInRefresh;
    @BindView(R.id.iv_outRefresh)
    ImageView ivOutRefresh;
    @BindView(R.id.iv_globalQrc)
    ImageView ivGlobalQrc;
    @BindView(R.id.tv_globalQrc)
    TextView tvGlobalQrc;
    @BindView(R.id.tv_bar_code)
    TextView tvBarCode;
    @BindView(R.id.ll_globalQrc)
    LinearLayout llGlobalQrc;
    @BindView(R.id.ll_qrcInChina)
    LinearLayout llQrcInChina;
    @BindView(R.id.iv_InQRCode)
    ImageView ivInQRCode;
    @BindView(R.id.ll_cardNum)
    LinearLayout llCardNum;
    @BindView(R.id.tv_cardNum)
    TextView tvCardNum;
    @BindView(R.id.divider_mid)
    View dividerMid;
    @BindView(R.id.tv_qrcInChina)
    TextView tvQrcInChina;
    @BindView(R.id.ll_qr_pay)
    LinearLayout llQrPay;
    @BindView(R.id.rl_scanQR)
    RelativeLayout rlScanQR;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.view_status)
    View viewStatus;
    @BindView(R.id.rbQRPay)
    RadioButton rbQRPay;
    @BindView(R.id.rbScanQR)
    RadioButton rbScanQR;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.preview_view)
    SurfaceView previewView;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;

    /**
     * Starts empty. It is set from a reply's transQRCode, then from barQrCode or emvQrCode by
     * qrType, and is sent with every payment request.
     */
    private String transQrCode = "";

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = true;
        // Keeps the display on while this window is visible, so the preview and the payment codes
        // stay on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getExtras() returns null when the intent carries no extras. The catch turns that, or a
        // failed cast, into a log line and a default config.
        try {
            scanConfig = (ScanConfig) this.getIntent().getExtras().get("zxingConfig");
        } catch (Exception e) {
            Logger.debug(e.toString());
        }
        if (scanConfig == null) {
            scanConfig = new ScanConfig();
        }

        // Copied out so the tab switches can change the mode without touching scanConfig.
        scanMode = scanConfig.getMode();
    }

    @Override
    protected void setPresenter(ActivityComponent component) {
        // Fills this activity's injected fields, including the presenter returned by getPresenter.
        component.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Routes tab changes to onCheckedChanged, which swaps panels and acquires or releases the
        // camera.
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // Sizes the placeholder view to the status bar height so the title row sits below the bar
        // in immersive mode.
        ViewGroup.LayoutParams layoutParams = viewStatus.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        viewStatus.setLayoutParams(layoutParams);
        ivTitleRight.setVisibility(View.GONE);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Releases the camera before the base pause runs and stops light sensor updates while
        // hidden. onResume rebuilds both.
        releaseCamera();
        sensorManager.unregisterListener(sensorCallback);
        super.onPause();
    }

    /**
     * Stops the decode handler synchronously before closing the driver, so no decode step runs
     * against a closed camera. Clearing the field lets the next initCamera build a new handler.
     */
    private void releaseCamera() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        inactivityTimer.cancel();
        cameraManager.closeDriver();
    }

    @Override
    protected void initData() {
        super.initData();
        qrCodeInfo = new HashMap<>();
        // Shares the Gson instance from JsonUtils instead of building one here.
        gson = JsonUtils.gson;
        cardList = new ArrayList<>();

        // surface层不要设置在最顶部
        previewView.setZOrderOnTop(false);
        // The surface is not yet known to exist. surfaceCreated sets this flag.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        beepManager.setBeepEnabled(scanConfig.isBeepEnabled());
        beepManager.setVibrate(scanConfig.isVibrateEnabled());
        // Hidden until the light sensor callback finds the scene dark or the flash on.
        llFlashLight.setVisibility(View.GONE);
        // In payment mode this also requests the card list, so the code timers can start before
        // any tab tap.
        updateUiForMode();
        // Each fragment is created once and reused. The show() calls guard against opening one
        // that is already added or shown.
        cardListFragment = new CardListFragment();
        paymentDetailFragment = new PaymentDetailFragment();
        promptFragment = new PinInputDialogFragment();
        // Set after updateUiForMode, so qrReady starts true even when that call cleared it for
        // scan mode.
        qrReady = true;
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog with the shared "loading" text.
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // Starts the payment check as the network setup step. Its reply reaches onSuccess like
        // every other request.
        scanPresenter.checkPayment();
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Swaps between the payment panel and the camera panel and sets scanMode to match before
        // the UI update below.
        switch(checkedId){
            case R.id.rbQRPay:
                rlScanQR.setVisibility(View.GONE);
                llQrPay.setVisibility(View.VISIBLE);
                // Leaving scan mode releases the camera only if a camera manager was ever made.
                scanMode = 1;
                if (cameraManager != null) {

                    releaseCamera();
                    previewView.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rbScanQR:
                rlScanQR.setVisibility(View.VISIBLE);
                rbScanQR.setChecked(true);
                llQrPay.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                scanMode = 0;
                // onResume() is called directly to build a fresh CameraManager and reopen the
                // preview once the surface exists.
                onResume();
                break;
        }
        // Runs after scanMode changes. Entering the payment tab requests the card list again,
        // which restarts both 3-minute chains.
        updateUiForMode();
    }

    // 0: 扫码模式, 1: 付款码模式
    private void updateUiForMode() {
        // Scan mode makes the title bar transparent over the preview and blocks the detail dialog.
        // Payment mode uses grey bars, hides the preview, and requests the cards.
        switch (scanMode) {
            case 0:
                // Color 0 is fully transparent, so the camera preview shows through the status and
                // title areas.
                viewStatus.setBackgroundColor(0);
                rlTitle.setBackgroundColor(0);
                tvTitle.setText(getResources().getString(R.string.scan_qr));
                tvTitle.setTextColor(getResources().getColor(R.color.white_ffffff));
                llQrPay.setVisibility((View.GONE));
                ivBack.setImageResource(R.drawable.back_white);
                // No payment dialog may open from a polling reply while the camera tab is showing.
                qrReady = false;
                break;
            case 1:
                viewStatus.setBackgroundColor(getResources().getColor(R.color.grey_CFD9DF));
                rlTitle.setBackgroundColor(getResources().getColor(R.color.grey_CFD9DF));
                tvTitle.setText(getResources().getString(R.string.qr_pay));
                tvTitle.setTextColor(getResources().getColor(R.color.black_333333));
                rlScanQR.setVisibility((View.GONE));
                rbQRPay.setChecked(true);
                previewView.setVisibility(View.INVISIBLE);
                ivBack.setImageResource(R.drawable.back);
                qrReady = true;
                // The reply selects the first card and starts both code refresh chains.
                scanPresenter.queryAvailableCards();
                break;
        }
    }


    /**
     * A valid barcode has been found, so give an indication of success and show
     * the results.
     *
     * @param result The contents of the barcode.
     */
    public void handleDecodeResult(Result result) {
        // The value of result.getText() goes back to the caller on the launching intent under
        // "codedContent" with RESULT_OK, and then the activity finishes.
        inactivityTimer.cancel();
        // Plays only if scanConfig enabled beeping or vibration in initData.
        beepManager.playBeep();

        // Reuses the launching intent, so any extras the caller sent come back along with the
        // decoded text.
        Intent intent = getIntent();
        intent.putExtra("codedContent", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Redraws the scan frame overlay on the preview.
     */
    public void refreshViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * @return The viewfinder being used by the surface
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Returns the decode handler, which is null between releaseCamera or onResume and the next
     * successful initCamera.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * 发起支付请求
     */
    public void fetchQrCode(String qrCode,String amount) {

        orderAmount = amount;
        scanPresenter.payWithPassword(qrCode, transQrCode, qrType, amount,false);
    }

    /**
     * The OK button and cancelling the dialog both go through DialogFinishListener.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u626b\u4e00\u626b");
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new DialogFinishListener(this));
        builder.setOnCancelListener(new DialogFinishListener(this));

        builder.show();
    }


    /**
     * Requests both codes for the selected card and bumps each count by one. If a reply is handled
     * after its bump, from counts of 0 the new code goes to the first slot, since 1 is odd. It
     * needs selectedCard to be set.
     */
    public void refreshCardInfo(){
        qrReady = false;
        scanPresenter.requestQrCodeRefresh("2",selectedCard.getCardInfoId() + "");
        outRefreshCount += 1;
        scanPresenter.requestQrCode("1",selectedCard.getCardInfoId() + "");
        inRefreshCount += 1;
    }
    /**
     * 更新闪光灯状态
     *
     * @param mode
     */
    public void updateFlashState(int mode) {
        if (mode == 8) {// mode=8，表示闪光灯打开
            flashOn = true;
            ivFlashLight.setImageResource(R.drawable.light_open);
            tvFlashLight.setText(getResources().getText(R.string.tap_to_turn_off));
        } else {
            flashOn = false;
            ivFlashLight.setImageResource(R.drawable.light_close);
            tvFlashLight.setText(getResources().getText(R.string.tap_to_turn_on));
        }
    }

    /**
     * Refuses a null holder, and returns early if the manager is already open so a second surface
     * callback does not reopen it. Any IOException or RuntimeException from opening shows the
     * error dialog, which finishes the activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }

        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager);
            }

        } catch (IOException | RuntimeException ioe) {
            showCameraErrorDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销传感器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sensorManager.unregisterListener(sensorCallback);
        }
        // Each stored handle gets dispose() if its onSubscribe callback ever ran; handles for
        // chains never set up stay null.
        if(inCardRefreshTimer != null){
            inCardRefreshTimer.dispose();
        }
        if(outCardRefreshTimer != null){
            outCardRefreshTimer.dispose();
        }

        if(barCodeRefreshTimer != null){
            barCodeRefreshTimer.dispose();
        }
        if(globalCodeRefreshTimer != null){
            globalCodeRefreshTimer.dispose();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume gets a fresh manager. The earlier one was closed by releaseCamera in onPause
        // or by the payment tab.
        cameraManager = new CameraManager(getApplication());

        // The overlay draws its frame from this manager, so it has to switch to the new instance.
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds a handler bound to the new manager instead of keeping
        // one tied to the old one.
        captureHandler = null;


        SurfaceHolder surfaceHolder = previewView.getHolder();
        // Kept in a field for later use by other methods.
        this.surfaceHolder = surfaceHolder;



        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        // Beep and inactivity helpers are resumed here to match the cancel in releaseCamera.
        beepManager.onResume();

        inactivityTimer.onResume();

        //传感器管理器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The scan tab calls onResume without onPause, so the last listener is removed first.
        sensorManager.unregisterListener(sensorCallback);
        //获取光照传感器
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        //Android 7.0 及以上且有闪光灯时监听光照强度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && hasFlash(getPackageManager())) {
            // Float.compare(value, 120f) > 0 means value > 120 lux, so 120.5 counts as bright and
            // 120 as dark. In the bright branch the flash row stays visible only while the flash
            // is on. In the dark branch it is shown in its "turn on" state while the flash is
            // off.
            sensorCallback = new SensorEventCallback() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    //当前光照强度
                    float value = event.values[0];
                    //判断光照强度
                    if (Float.compare(value, 120f) > 0) {

                        if (flashOn) {
                            if(llFlashLight != null){
                                llFlashLight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if(llFlashLight != null){
                                llFlashLight.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        if (!flashOn) {
                            if(llFlashLight != null && ivFlashLight != null && tvFlashLight != null){
                                llFlashLight.setVisibility(View.VISIBLE);
                                ivFlashLight.setImageResource(R.drawable.light_close);
                                tvFlashLight.setVisibility(View.VISIBLE);
                                tvFlashLight.setText(getResources().getString(R.string.tap_to_turn_on));
                            }
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    super.onAccuracyChanged(sensor, accuracy);
                }
            };

            //注册
            sensorManager.registerListener(sensorCallback, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

        }

    }

    /**
     * Scans every system feature for FEATURE_CAMERA_FLASH. A null manager, a null feature array or
     * null entries all give false.
     */
    public static boolean hasFlash(PackageManager packageManager) {
        if (packageManager != null) {
            FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name))
                        return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Each case handles the reply to one request. Codes with no case are ignored, and several
        // cases return silently when the payload is missing or has the wrong type.
        switch (response.requestCode){
            // Card list reply. The payload must be a non-empty List, and an empty or missing list
            // asks the user to add a card and finishes on OK.
            case 30617:
                if(response.success){
                    JsonResponse jsonResp = response.data;
                    if(jsonResp == null){
                        return;
                    }
                    Object respData = jsonResp.getData();
                    List creditcardList = null;
                    if(respData instanceof List){
                        creditcardList = (List) respData;
                    }
                    if(creditcardList == null || creditcardList.size() == 0){
                        showDialogWithButton(activity, 4914, getResources().getString(R.string.please_add_bank_card), getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                finish();
                            }
                        });
                        return;
                    }

                    // The raw list holds generic parsed objects. Turning it back into JSON and
                    // parsing it with a TypeToken converts each entry into a CardModel.
                    String cardListJson = JsonUtils.toJson(creditcardList);
                    List<CardModel> cards = gson.fromJson(cardListJson, new TypeToken<List<CardModel>>() {}.getType());

                    if(cards ==null || cards.size() == 0){
                        return;
                    }

                    // The list is refilled in place, and its first entry becomes the selected card.
                    cardList.clear();
                    cardList.addAll(cards);

                    selectedCard = cardList.get(0);
                    selectedCard.setChecked(true);

                    // Example: card number "1234567890" gives suffix "7890" and label
                    // "Name(7890)". A number "123" is shown whole.
                    if (!TextUtils.isEmpty(selectedCard.getCardName()) && !TextUtils.isEmpty(selectedCard.getCardNum())) {
                        String cardNumStr = selectedCard.getCardNum();
                        if(cardNumStr.length() >= 4){
                            cardNumSuffix = selectedCard.getCardNum().substring(cardNumStr.length() - 4);
                        }else{
                            cardNumSuffix = cardNumStr;
                        }

                        tvCardNum.setText(TextUtils.isEmpty(selectedCard.getCardName()) ? "" : (selectedCard.getCardName() + "(" + cardNumSuffix + ")"));

                    }

                    if(inCardRefreshTimer != null){
                        inCardRefreshTimer.dispose();
                    }

                    // 180000 ms is 3 minutes. Any earlier handle got dispose() just above, and onSubscribe
                    // stores the new one so the next card load or onDestroy can do the same. onNext
                    // stores the Long it receives as inRefreshCount, which then drives the slot
                    // parity in the in-China code reply.
                    Observable.interval(0L, 180000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    inCardRefreshTimer = d;

                                }

                                @Override
                                public void onNext(Long aLong) {

                                    inRefreshCount = aLong;
                                    // selectedCard is read at each tick, so a later card pick
                                    // changes which card this chain requests if it is still
                                    // running.
                                    scanPresenter.requestQrCode("1",selectedCard.getCardInfoId() + "");
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });


                    if(outCardRefreshTimer != null){
                        outCardRefreshTimer.dispose();
                    }

                    // Same setup for the global code. The Long from onNext becomes outRefreshCount,
                    // and each call asks for type "2" with the selected card's id.
                    Observable.interval(0L, 180000L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Long>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    outCardRefreshTimer = d;
                                }

                                @Override
                                public void onNext(Long aLong) {
                                    outRefreshCount = aLong;
                                    // Type "2" goes to the refresh call, while the in-China chain
                                    // uses requestQrCode with "1".
                                    scanPresenter.requestQrCodeRefresh("2",selectedCard.getCardInfoId() + "");
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }else{

                    // A failed card list reply only shows the message. The timers are not started
                    // and the screen stays open.
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {



                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
            // Payment check reply. A map whose "hasPwd" is "0" asks the user to set a payment
            // password and finishes on OK. Any other value does nothing.
            case 30719:
                if(response.success){
                    JsonResponse jsonResp = response.data;
                    if(jsonResp == null){
                        return;
                    }
                    Object respData = jsonResp.getData();
                    if(respData == null){
                        return;
                    }
                    Map map = null;
                    if(respData instanceof Map){
                        map = (Map) respData;

                    }
                    if(map == null || map.size() == 0){
                        return;
                    }

                    String hasPwd = (String)map.get("hasPwd");
                    if(TextUtils.equals(hasPwd,"0")){

                        showDialogWithButton(activity, 4914, getResources().getString(R.string.please_set_pay_pwd), getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                                finish();
                            }
                        });

                    }

                }else{
                    // Unlike the card list failure, a failed check closes the screen once the
                    // dialog is dismissed.
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    });
                }
                break;
            // In-China code reply. A non-empty string is shown as text, as a 200 dp QR code with
            // the logo, and as a 225 by 65 dp barcode.
            case 30634:
                if(response.success){
                    JsonResponse jsonResp = response.data;
                    if(jsonResp == null){
                        return;
                    }
                    Object respData = jsonResp.getData();
                    if(respData == null){
                        return;
                    }

                    if(respData instanceof String){
                        final String recMessage = (String)respData;

                        if(TextUtils.isEmpty(recMessage)){
                            return;
                        }

                        tvBarCode.setText(recMessage);
                        Bitmap codeBitmap = BarcodeUtils.createQrCode(recMessage, BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo), DensityUtils.dpToPx(this,200f));
                        ivInQRCode.setImageBitmap(codeBitmap);
                        Bitmap bitmap = BarcodeUtils.createBarcode(
                                activity, recMessage, DensityUtils.dpToPx(activity,225), DensityUtils.dpToPx(activity,65),false);
                        ivBarCode.setImageBitmap(bitmap);


                        // Trace: counts 0, 1, 2 give both slots, then first, then second. So after
                        // two refreshes the pair holds the code from tick 1 and the code from tick
                        // 2.
                        if(inRefreshCount == 0){
                            barCodeFirst = recMessage;
                            barCodeSecond = recMessage;

                        }else if(inRefreshCount%2 == 0){
                            barCodeSecond = recMessage;
                        }else {
                            barCodeFirst = recMessage;
                        }


                        // The flag is set once and never cleared here, so only the first non-empty
                        // reply sets up the 3000 ms (3 s) chain. Later replies only change the two
                        // fields, and onNext reads those fields at the time it runs.
                        if(!barCodeTimerStarted){
                            barCodeTimerStarted = true;

                            // This single-argument interval first fires after 3000 ms, not at
                            // once, so a reply has time to fill the slots before the first check.
                            Observable.interval(3000L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            barCodeRefreshTimer = d;

                                        }

                                        @Override
                                        public void onNext(Long aLong) {

                                            // Sends both in-China slots with type "1", so a check
                                            // can match either of the two latest codes.
                                            scanPresenter.requestQrCodeCheck(barCodeFirst,barCodeSecond,"1");

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        }
                    }



                }else{
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });

                }
                break;
            // Global code reply. It is rendered only as a 300 dp QR code with the logo, with no
            // text or barcode.
            case 30651:
                if(response.success){
                    JsonResponse jsonResp = response.data;
                    if(jsonResp == null){
                        return;
                    }
                    Object respData = jsonResp.getData();
                    if(respData == null){
                        return;
                    }

                    if(respData instanceof String){
                        final String recMessage = (String)respData;

                        if(TextUtils.isEmpty(recMessage)){
                            return;
                        }

                        Bitmap codeBitmap = BarcodeUtils.createQrCode(recMessage, BitmapFactory.decodeResource(getResources(), R.drawable.qr_logo), DensityUtils.dpToPx(this,300f));
                        ivGlobalQrc.setImageBitmap(codeBitmap);

                        // Same parity rule as the in-China slots, driven by outRefreshCount.
                        if(outRefreshCount == 0){
                            globalCodeFirst = recMessage;
                            globalCodeSecond = recMessage;

                        }else if(outRefreshCount%2 == 0){
                            globalCodeSecond = recMessage;
                        }else {
                            globalCodeFirst = recMessage;
                        }

                        // Set once per activity, so only the first global code reply builds the
                        // 3000 ms chain. That chain passes whatever the two global fields hold
                        // when onNext runs.
                        if(!globalCodeTimerStarted){
                            globalCodeTimerStarted = true;

                            Observable.interval(3000L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            globalCodeRefreshTimer = d;

                                        }

                                        @Override
                                        public void onNext(Long aLong) {

                                            // Global checks go through requestAdditionalCheck with
                                            // type "2", not through the in-China check call.
                                            scanPresenter.requestAdditionalCheck(globalCodeFirst,globalCodeSecond,"2");

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onComplete() {
                                        }
                                    });
                        }
                    }



                }else{
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });

                }
                break;
            // Check reply. Success with paymentStatus "03" opens the failure result. Success with
            // a transRecord opens the success result. Code 89 means a transaction is waiting for
            // this user.
            case 30668:
                if(response.success){
                    JsonResponse jsonResp = response.data;
                    if(jsonResp == null){
                        return;
                    }
                    Object respData = jsonResp.getData();
                    if(respData == null){
                        return;
                    }

                    Map map = null;
                    if(respData instanceof Map){
                        map = (Map) respData;
                    }
                    if(map == null || map.size() == 0){
                        return;
                    }

                    String paymentStatus = (String) map.get("paymentStatus");

                    // "03" sends the failure result, with recMessage as the reason, and closes
                    // this screen before any transRecord is read.
                    if(TextUtils.equals("03",paymentStatus)){
                        Intent newIntent = new Intent(activity, QrPayResultActivity.class);
                        Bundle bundle = new Bundle();
                        String failedReason = (String) map.get("recMessage");
                        bundle.putString("failReason", failedReason);
                        bundle.putBoolean("flag", false);
                        newIntent.putExtra("unionPayBundle", bundle);
                        startActivity(newIntent);
                        finish();
                        return;
                    }

                    Map orderMap = (Map) map.get("transRecord");
                    if(orderMap == null || orderMap.size() == 0){
                        return;
                    }
                    // Converts the generic map into TransRecordModel by a JSON round trip, and
                    // returns quietly when parsing gives null.
                    TransRecordModel recordModel = JsonUtils.fromJson(JsonUtils.toJson(orderMap), TransRecordModel.class);
                    if(recordModel == null){
                        return;
                    }

                    Intent newIntent = new Intent(activity, QrPayResultActivity.class);
                    Bundle bundle = new Bundle();
                    // flag true marks success. The result screen receives the fields inside the
                    // "unionPayBundle" extra under the keys spelled here.
                    bundle.putBoolean("flag", true);
                    bundle.putString("merchatName", recordModel.getMerchantName());
                    bundle.putString("paymentMethod", recordModel.getPayCardNo());
                    bundle.putString("payTime", recordModel.getTransTime());
                    bundle.putString("tokenNumber", recordModel.getToken());
                    bundle.putString("vc", recordModel.getVcNum());
                    bundle.putString("amount", recordModel.getTransMoney());
                    bundle.putString("transCurrency", recordModel.getTransCurrency());
                    newIntent.putExtra("unionPayBundle", bundle);
                    startActivity(newIntent);
                    finish();

                }else if(response.code == 89){
                    Object respData = response.data.getData();
                    if(respData == null){
                        return;
                    }

                    Map map = null;
                    if(respData instanceof Map){
                        map = (Map) respData;
                    }
                    if(map == null || map.size() == 0){
                        return;
                    }

                    Object transCode = map.get("transQRCode");
                    if(transCode != null && transCode instanceof String){
                        transQrCode = (String) transCode;
                        // A trans code that differs from the last one re-arms qrReady. Repeating
                        // the same code leaves the gate as it was.
                        if(!TextUtils.equals(transQrCode, lastTransQrCode)){
                            lastTransQrCode = transQrCode;
                            qrReady = true;
                        }
                    }

                    Object qrCodeTmp = map.get("qrCodeTmp");
                    if(qrCodeTmp != null && qrCodeTmp instanceof Map){
                        // Replaced only when the reply carries a "qrCodeTmp" map. Otherwise the
                        // previous contents stay in use.
                        qrCodeInfo = (Map<String, String>) qrCodeTmp;
                    }
                    // While the detail dialog is open, further polling replies only update the
                    // fields above.
                    if(paymentDetailFragment != null && paymentDetailFragment.isAdded()){
                        return;
                    }

                    if(!qrReady){
                        return;
                    }
                    // Closed before the dialog opens, so later polls carrying the same trans code
                    // do not reopen it.
                    qrReady = false;
                    qrType = qrCodeInfo.get("qrFlag");
                    // qrFlag "1" takes barQrCode and "2" takes emvQrCode. Any other value keeps
                    // the transQRCode read above.
                    if(TextUtils.equals(qrType,"1")){
                        transQrCode = qrCodeInfo.get("barQrCode");
                    }else if(TextUtils.equals(qrType,"2")){
                        transQrCode = qrCodeInfo.get("emvQrCode");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardList", (Serializable) cardList);
                    bundle.putString("currency", qrCodeInfo.get("transCurrency"));
                    bundle.putString("amount", qrCodeInfo.get("transFee"));
                    bundle.putString("shop", qrCodeInfo.get("merchantName"));
                    // The dialog gets the current card list, currency, fee and merchant, and
                    // enableUpdate false.
                    bundle.putBoolean("enableUpdate", false);
                    paymentDetailFragment.setArguments(bundle);
                    paymentDetailFragment.show(getSupportFragmentManager(), "CaptureActivity");

                }
                break;
            // Mirrors the case above step for step, from the "03" failure through the code 89
            // gating. Only the order of two bundle puts differs.
            case 30685:
                if(response.success){
                    JsonResponse jsonResp = response.data;
                    if(jsonResp == null){
                        return;
                    }
                    Object respData = jsonResp.getData();
                    if(respData == null){
                        return;
                    }

                    Map map = null;
                    if(respData instanceof Map){
                        map = (Map) respData;
                    }
                    if(map == null || map.size() == 0){
                        return;
                    }


                    String paymentStatus = (String) map.get("paymentStatus");



                    if(TextUtils.equals("03",paymentStatus)){
                        Intent newIntent = new Intent(activity, QrPayResultActivity.class);
                        Bundle bundle = new Bundle();
                        String failedReason = (String) map.get("recMessage");
                        bundle.putString("failReason", failedReason);
                        bundle.putBoolean("flag", false);
                        newIntent.putExtra("unionPayBundle", bundle);
                        startActivity(newIntent);
                        finish();
                        return;
                    }

                    Map orderMap = (Map) map.get("transRecord");
                    if(orderMap == null || orderMap.size() == 0){
                        return;
                    }
                    TransRecordModel recordModel = JsonUtils.fromJson(JsonUtils.toJson(orderMap), TransRecordModel.class);
                    if(recordModel == null){
                        return;
                    }

                    Intent newIntent = new Intent(activity, QrPayResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("flag", true);
                    bundle.putString("merchatName", recordModel.getMerchantName());
                    bundle.putString("paymentMethod", recordModel.getPayCardNo());
                    bundle.putString("payTime", recordModel.getTransTime());
                    bundle.putString("tokenNumber", recordModel.getToken());
                    bundle.putString("vc", recordModel.getVcNum());
                    bundle.putString("amount", recordModel.getTransMoney());
                    bundle.putString("transCurrency", recordModel.getTransCurrency());
                    newIntent.putExtra("unionPayBundle", bundle);
                    startActivity(newIntent);
                    finish();

                }else if(response.code == 89){
                    Object respData = response.data.getData();
                    if(respData == null){
                        return;
                    }
                    Map map = null;
                    if(respData instanceof Map){
                        map = (Map) respData;
                    }
                    if(map == null || map.size() == 0){
                        return;
                    }

                    Object transCode = map.get("transQRCode");
                    if(transCode != null && transCode instanceof String){
                        transQrCode = (String) transCode;
                        if(!TextUtils.equals(transQrCode, lastTransQrCode)){
                            lastTransQrCode = transQrCode;
                            qrReady = true;
                        }
                    }

                    Object qrCodeTmp = map.get("qrCodeTmp");
                    if(qrCodeTmp != null && qrCodeTmp instanceof Map){
                        qrCodeInfo = (Map<String, String>) qrCodeTmp;
                    }

                    if(paymentDetailFragment != null && paymentDetailFragment.isAdded()){
                        return;
                    }
                    if(!qrReady){
                        return;
                    }
                    qrReady = false;
                    qrType = qrCodeInfo.get("qrFlag");
                    if(TextUtils.equals(qrType,"1")){
                        transQrCode = qrCodeInfo.get("barQrCode");
                    }else if(TextUtils.equals(qrType,"2")){
                        transQrCode = qrCodeInfo.get("emvQrCode");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardList", (Serializable) cardList);
                    bundle.putString("currency", qrCodeInfo.get("transCurrency"));
                    bundle.putString("amount", qrCodeInfo.get("transFee"));
                    bundle.putBoolean("enableUpdate", false);
                    bundle.putString("shop", qrCodeInfo.get("merchantName"));
                    paymentDetailFragment.setArguments(bundle);
                    paymentDetailFragment.show(getSupportFragmentManager(), "CaptureActivity");

                }
                break;
            case 30702:
                // Only failures are handled here. Code 90 asks for the PIN, and any other failure
                // shows the message.
                if(!response.success){

                    if(response.code == 90){
                        // 需要输入支付密码
                        if(promptFragment != null && promptFragment.isShown()){
                            return;
                        }
                        promptFragment.show(getSupportFragmentManager(), "CaptureActivity");

                    }else{

                        showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        });

                        // Re-arms the gate so the next polling reply can open the detail dialog
                        // again after a failed payment.
                        qrReady = true;
                    }

                }
                break;
        }
    }


    @Override
    public void onFailure(Exception e, int requestCode) {
        // Every request failure gets the same "system busy" dialog. The interval chains keep
        // running, so the next tick retries on its own.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
    }

    @OnClick({R.id.iv_back,
            R.id.iv_InRefresh,
            R.id.iv_outRefresh,
            R.id.ll_cardNum,
            R.id.tv_qrcInChina,
            R.id.tv_globalQrc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes the screen. onDestroy disposes the timers.
                finish();
                break;

            case R.id.iv_InRefresh:

                // Each manual refresh bumps its count by one so the next reply goes to the other
                // slot of the pair. Until the card list reply sets selectedCard, a tap does nothing.
                if(selectedCard == null){
                    return;
                }
                // Same request as the 3-minute in-China chain, sent on demand for the selected
                // card.
                scanPresenter.requestQrCode("1",selectedCard.getCardInfoId() + "");
                inRefreshCount += 1;
                break;
            case R.id.iv_outRefresh:

                if(selectedCard == null){
                    return;
                }
                scanPresenter.requestQrCodeRefresh("2",selectedCard.getCardInfoId() + "");
                outRefreshCount += 1;

                break;
            case R.id.ll_cardNum:
                // If cardListFragment.isAdded() is true, the click does nothing.
                if (cardListFragment != null && cardListFragment.isAdded()) {
                    return;
                }
                // Passes the current card list. onCardSelected is this activity's
                // CardSelectListener method.
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", (Serializable) cardList);
                cardListFragment.setArguments(bundle);
                cardListFragment.show(getSupportFragmentManager(), "CaptureActivity");
                break;
            case R.id.tv_qrcInChina:
                // Shows the in-China panel and sets qrType to "1" for the next payment call, until
                // a polling reply overwrites it.
                qrType = "1";
                tvGlobalQrc.setBackgroundColor(0);
                tvQrcInChina.setBackground(getResources().getDrawable(R.drawable.right));
                llQrcInChina.setVisibility(View.VISIBLE);
                llGlobalQrc.setVisibility(View.GONE);
                break;
            case R.id.tv_globalQrc:
                // The global panel sets qrType back to "2" and swaps the tab backgrounds.
                qrType = "2";
                tvGlobalQrc.setBackground(getResources().getDrawable(R.drawable.left));
                tvQrcInChina.setBackgroundColor(0);
                llGlobalQrc.setVisibility(View.VISIBLE);
                llQrcInChina.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface stays true until surfaceDestroyed, so resumes meanwhile call initCamera
        // directly from onResume.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes the next onResume wait for surfaceCreated instead of opening the camera on a
        // missing surface.
        hasSurface = false;
    }

    @Override
    protected MvpPresenter getPresenter() {
        // Hands the injected presenter to the base class.
        return scanPresenter;
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds every view bound above.
        return R.layout.activity_capture;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onCardSelected(CardModel card) {
        // Resetting both counts means the first tick of each new chain, at 0, fills both slots
        // with the new card's codes.
        inRefreshCount = 0;
        outRefreshCount = 0;
        selectedCard = card;
        // Clears every checked flag so only the chosen card is marked in the shared list that the
        // fragments receive.
        for (CardModel c : cardList) {
            if (c.isChecked()) {
                c.setChecked(false);
            }
        }
        card.setChecked(true);

        // Earlier handles get dispose() first, then both chains are set up for the chosen card. onNext
        // reads selectedCard, which has already been replaced above.
        if(inCardRefreshTimer != null){
            inCardRefreshTimer.dispose();
        }
        if(outCardRefreshTimer != null){
            outCardRefreshTimer.dispose();
        }
        Observable.interval(0L, 180000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        inCardRefreshTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        inRefreshCount = aLong;
                        scanPresenter.requestQrCode("1",selectedCard.getCardInfoId() + "");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });


        Observable.interval(0L, 180000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        outCardRefreshTimer = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        outRefreshCount = aLong;
                        scanPresenter.requestQrCodeRefresh("2",selectedCard.getCardInfoId() + "");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Builds the label the same way as the card list reply, with the name followed by the last
        // four digits in parentheses.
        if (!TextUtils.isEmpty(card.getCardName()) && !TextUtils.isEmpty(card.getCardNum())) {

            String cardNumStr = card.getCardNum();
            if(cardNumStr.length() >= 4){
                cardNumSuffix = card.getCardNum().substring(cardNumStr.length() - 4);
            }else{
                cardNumSuffix = cardNumStr;
            }
            tvCardNum.setText(TextUtils.isEmpty(card.getCardName()) ? "" : (card.getCardName() + "(" + cardNumSuffix + ")"));

        }


    }

    @Override
    public Drawable getStatusBarDrawable() {
        // Returns no drawable and color 0.
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onPinSubmitted(String pin) {
        // Resends the payment with the PIN, the current transQrCode and qrType, and whatever
        // amount fetchQrCode last saved, which is null if it never ran.
        scanPresenter.payWithPassword(pin, transQrCode, qrType, orderAmount,false);
    }


}
