/*
 * Shows the user's profile screen and lets them change the avatar and the fingerprint setting. The
 * presenter is injected in setPresenter, and initNetwork asks it for the user info. Every reply
 * returns to onSuccess, which picks a branch by request code: one fills the phone, verification
 * level, avatar and fingerprint switch and saves the user; one flips the fingerprint switch; one
 * loads the new avatar. Avatar changes run camera or gallery, then crop, then upload, chained
 * through onActivityResult by codes 1, 2 and 3 and the shared tempFile field. The static
 * refreshOnRestart flag makes onRestart query the profile again after the verification flow.
 */
package com.unionpay.hkapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.model.UserInfo;
import com.unionpay.hkapp.utils.ImageLoadUtils;
import com.unionpay.hkapp.utils.PermissionUtils;
import com.unionpay.hkapp.utils.UriUtils;
import com.unionpay.hkapp.utils.UserSessionHelper;
import com.unionpay.hkapp.widget.FingerprintDialog;
import com.unionpay.hkapp.widget.IosDialog;
import com.unionpay.hkapp.widget.SwitchView;

import net.ApiResponse;
import auth.AuthNavigator;
import config.ApiParams;
import ui.ProfileView;
import di.ActivityComponent;
import fingerprint.FingerprintHelper;
import mvp.presenter.MvpPresenter;
import mvp.presenter.UserPresenter;
import push.PushManager;
import response.BaseResponse;
import entity.JsonResponse;

import java.io.File;
import java.util.Map;

public class MyProfileActivity extends BaseMvpActivity implements ProfileView {

    private FingerprintHelper fingerprintHelper;
    /**
     * openCamera sets this to the camera output in the cache directory, and startCrop then points
     * it at the crop output. onActivityResult uploads whatever it holds when code 3 returns, so
     * the cropped image is sent, not the raw photo.
     */
    private File tempFile;
    /**
     * openCamera sets cameraUri, and the code-1 result reads it back. cropUri is fixed from
     * tempPhotoUri and is where the crop activity writes. The static constant is initialised when
     * the class loads, before this instance field, so the parse sees the full path.
     */
    private Uri cameraUri, cropUri = Uri.parse(tempPhotoUri);
    private IosDialog avatarDialog;
    private String avatarFileName;
    /**
     * A file: URI to temp.jpg at the root of external storage, resolved once per class load.
     */
    private static final String tempPhotoUri = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";

    /**
     * Static, so it outlives this instance. It is set before the verification flow starts and
     * cleared by onRestart after one new query.
     */
    public static boolean refreshOnRestart = false;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_MobileNo)
    TextView tvMobileNo;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.ll_realName)
    LinearLayout llRealName;
    @BindView(R.id.ll_paymentSettings)
    LinearLayout llPaymentSettings;
    @BindView(R.id.ll_passwordSettings)
    LinearLayout llPasswordSettings;
    @BindView(R.id.ll_languageSettings)
    LinearLayout llLanguageSettings;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_myProfile)
    TextView tvMyProfile;
    @BindView(R.id.sv_fingerprint)
    SwitchView svFingerprint;
    @BindView(R.id.ll_fingerprint)
    LinearLayout llFingerprint;

    UserPresenter presenter;

    private UserInfo userInfo;

    /**
     * Fetched once per instance. It receives the verification params after each profile reply and
     * gets the first chance at every activity result.
     */
    private final AuthNavigator navigator = PushManager.getNavigator();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myprofile;
    }

    @Override
    protected void initActivity() {
        super.initActivity();
        isImmersive = true;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.white_ffffff);
    }

    @Override
    public Drawable getStatusBarDrawable() {
        return null;
    }

    @Override
    protected void setPresenter(ActivityComponent activityComponent) {
        // Injection fills the presenter field that getPresenter returns, so nothing that calls the
        // presenter may run before this.
        activityComponent.inject(this);
    }

    @Override
    public void onSuccess(ApiResponse<JsonResponse> response) {
        // Dispatches on the request code the response carries; any code not listed is ignored.
        switch (response.requestCode) {
            case 39321:
                if (response.success) {
                    BaseResponse responseData = response.data;
                    if (responseData == null) {
                        return;
                    }
                    Object object = responseData.getData();
                    if (object == null) {
                        return;
                    }
                    // Only a map payload is parsed; any other type leaves the screen unchanged.
                    if (object instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) object;
                        userInfo = new UserInfo(map);
                        // The status, decline reason and result screen class go to the navigator
                        // here, so startAuth, started from the real-name row, already has them.
                        Map<String, Object> params = new androidx.collection.ArrayMap<>();
                        params.put("auth.status", userInfo.getAuditStatus());
                        params.put("auth.fail.reason", userInfo.getDeclineReason());
                        params.put("auth.result.activity.class", RealAuthResultActivity.class);
                        navigator.setParams(this, params);

                        // Code and number are joined by one space: 852 and 91234567 give "852
                        // 91234567". If either is empty, the previous text stays.
                        if (!TextUtils.isEmpty(userInfo.getIntlTelCode()) && !TextUtils.isEmpty(userInfo.getMobileNo())) {
                            tvMobileNo.setText(userInfo.getIntlTelCode() + " " + userInfo.getMobileNo());
                        }
                        // 认证状态：1 失败；2 审核中；3 成功；其他 未认证
                        int resId;
                        int color;
                        switch (userInfo.getAuditStatus()) {
                            case 1:
                                resId = R.string.auth_fail;
                                color = Color.parseColor("#DE2910");
                                break;
                            case 2:
                                resId = R.string.auth_ing;
                                color = Color.parseColor("#F27710");
                                break;
                            case 3:
                                resId = R.string.auth_success;
                                color = Color.parseColor("#5A99D0");
                                break;
                            default:
                                resId = R.string.auth_none;
                                color = Color.parseColor("#999999");
                                break;
                        }
                        tvLevel.setText(resId);
                        tvLevel.setTextColor(color);
                        // An empty logo keeps the image already shown; the default avatar is only
                        // the loader's placeholder.
                        if (!TextUtils.isEmpty(userInfo.getLogo())) {
                            ImageLoadUtils.load(activity, userInfo.getLogo(), R.drawable.default_avatar, ivAvatar);
                        }

                        // The switch is opened only for exactly "1". Null or any other value
                        // closes it.
                        if (TextUtils.equals(userInfo.getIsFingerprint(), "1")) {
                            svFingerprint.setOpened(true);
                        } else {
                            svFingerprint.setOpened(false);
                        }

                        // The parsed user is stored through UserSessionHelper on every profile
                        // reply that carries a map.
                        UserSessionHelper.saveUserInfo(userInfo);
                    }
                } else {
                    // A failed reply shows the server message in a one-button dialog whose button
                    // only closes it.
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
            case 26316:
                if (response.success) {
                    // 设置指纹
                    AppModel.getAppModel().setFingerprintEnable(!svFingerprint.isOpened());
                    svFingerprint.toggleSwitch(!svFingerprint.isOpened());
                } else {
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
            case 34969:
                if (response.success) {
                    // 上传头像
                    JsonResponse responseData = response.data;
                    Object object = responseData.getData();
                    // Only a string payload is taken as the new avatar address and loaded; other
                    // payloads are ignored.
                    if (object instanceof String) {
                        ImageLoadUtils.load(activity, (String) object, R.drawable.default_avatar, ivAvatar);
                    }
                } else {
                    showDialogWithButton(activity, 4914, response.message, getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        // The exception and request code are ignored. Every failure shows the same generic message.
        showDialogWithButton(activity, 4914, getResources().getString(R.string.system_busy_please_try_again_later), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        });
    }

    @Override
    public void showLoading() {
        showLoading(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Opening sends "1" (on) without a fingerprint check. Closing sends "0" (off) only after a
        // successful match. A tap does not move the switch; the server reply does.
        svFingerprint.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView switchView) {
                    presenter.setFingerprint("1");
                }

                @Override
                public void toggleToOff(final SwitchView switchView) {
                    // The prompt dialog opens first. Its cancel button stops fingerprint listening
                    // and closes the dialog, and no request is sent, so the switch stays on.
                    showCancelableDialog(activity, 3549, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == R.id.tv_cancel) {
                               fingerprintHelper.cancel();
                                dismissAlertDialog();
                            }
                        }
                    });
                    // Only onSucceeded sends the off request; every other callback ends the
                    // attempt without contacting the server.
                    fingerprintHelper.authenticate(3, new FingerprintDialog.FingerprintCallback() {
                        @Override
                        public void onSucceeded() {
                            // The request is sent before the dialog closes. The switch moves only
                            // when the reply reaches onSuccess.
                            presenter.setFingerprint("0");
                            dismissAlertDialog();
                            fingerprintHelper.cancel();
                        }

                        @Override
                        public void onFailed(boolean matchMax) {
                            Toast.makeText(activity,getResources().getString(R.string.wrong_fingerprint),Toast.LENGTH_SHORT).show();
                            // Every failure path leaves the switch on (nothing was sent), closes
                            // the dialog, stops listening and releases the helper. Success does not
                            // release it.
                            dismissAlertDialog();
                            fingerprintHelper.cancel();
                            fingerprintHelper.reset();
                        }

                        @Override
                        public void onLocked() {
                            dismissAlertDialog();
                            fingerprintHelper.cancel();
                            fingerprintHelper.reset();
                        }

                        @Override
                        public void onError(int remainTimes) {
                            // The remaining count is never told apart, so every mismatch gets the
                            // same toast and reset.
                            switch (remainTimes) {
                                default:
                                    Toast.makeText(activity,getResources().getString(R.string.not_match),Toast.LENGTH_SHORT).show();
                                    dismissAlertDialog();
                                    fingerprintHelper.cancel();
                                    fingerprintHelper.reset();
                                    break;
                            }
                        }
                    });
                }
            });
    }

    @Override
    protected void initNetwork() {
        super.initNetwork();
        // The profile is queried once during setup; later queries come only from onRestart.
        presenter.queryUserInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created only once, so a repeated initData reuses the dialog; the listener is replaced
        // each time.
        if (avatarDialog == null) {
            avatarDialog = new IosDialog(this);
        }
        avatarDialog.setListener(new IosDialog.IosDialogListener() {

            @Override
            public void onPositiveClick() {
                // The camera path asks for permission code 0 and, only after that is granted, code
                // 2; openCamera runs only when both are granted. The gallery path needs only code
                // 2.
                PermissionUtils.requestPermission(MyProfileActivity.this, 0, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int code) {
                        PermissionUtils.requestPermission(MyProfileActivity.this, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted(int code) {
                                openCamera();
                            }
                        });
                    }
                });

            }

            @Override
            public void onNegativeClick() {
                avatarDialog.dismiss();
            }

            @Override
            public void onContentClick() {
                PermissionUtils.requestPermission(MyProfileActivity.this, 2, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted(int code) {
                        pickImageFromGallery();
                    }
                });

            }
        });

        //指纹
        fingerprintHelper = new FingerprintHelper(getApplicationContext());
        fingerprintHelper.setEnabled(true);
        fingerprintHelper.init();

        // With no sensor or no enrolled finger, the whole fingerprint row is hidden, but the
        // switch state below is still set.
        if(!fingerprintHelper.isHardwareDetected() || !fingerprintHelper.hasEnrolledFingerprints()) {
            llFingerprint.setVisibility(View.GONE);
        }

        // Starts the switch from the locally stored flag; the profile reply later overrides it
        // with the server value.
        svFingerprint.toggleSwitch(AppModel.getAppModel().fingerprintEnable());

    }

    @OnClick({R.id.iv_avatar, R.id.iv_back, R.id.ll_realName, R.id.ll_paymentSettings,
            R.id.ll_passwordSettings, R.id.ll_languageSettings, R.id.ll_feedback, R.id.ll_about,
            R.id.tv_logout})
    public void onViewClicked(View view) {
        // One Intent serves every branch; only the branches that open another screen fill it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_avatar:
                // Shown only when not already on screen, so repeated taps don't open it again.
                if (avatarDialog != null && !avatarDialog.isShowing()) {
                    avatarDialog.show();
                }
                break;
            case R.id.ll_realName:
                // Ignored until a profile reply has arrived, because the navigator params come
                // from it.
                if (userInfo == null) {
                    return;
                }
                // Set before leaving, so coming back triggers onRestart's profile query and a
                // changed status is shown.
                refreshOnRestart = true;
                navigator.startAuth(this, 18);
                break;
            case R.id.ll_paymentSettings:
                // Each web row opens the same web activity with a page URL whose query ends with
                // the shared common parameters.
                intent.setClass(activity, UPWebviewActivity.class);
                intent.putExtra("url", "https://api.example/mobile/user/paymentSettingPage.do?deviceType=0&" + ApiParams.commonParams);
                startActivity(intent);
                break;
            case R.id.ll_passwordSettings:
                intent.setClass(activity, UPWebviewActivity.class);
                intent.putExtra("url", "https://service.example/Hk33App_Api/user/passwordSettingPage.do?deviceType=0&" + ApiParams.commonParams);
                startActivity(intent);
                break;
            case R.id.ll_languageSettings:
                intent.setClass(activity, LanguageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_feedback:
                intent.setClass(activity, UPWebviewActivity.class);
                intent.putExtra("url", "https://service.example/Hk33App_Api/feedback/feedbackPage.do?deviceType=0&" + ApiParams.commonParams);
                startActivity(intent);
                break;
            case R.id.ll_about:
                intent.setClass(activity, UPWebviewActivity.class);
                // The about page adds a version parameter after the common parameters.
                intent.putExtra("url", "https://service.example/Hk33App_Api/feedback/aboutPage.do?deviceType=0&" + ApiParams.commonParams
                        + "&version=1.1.8");
                startActivity(intent);
                break;
            case R.id.tv_logout:
                // The logout request goes out, then the login screen opens, the local session is
                // cleared and this screen closes. None of these steps waits for the request's
                // reply.
                presenter.logOut();

                intent.setClass(activity, LoginActivity.class);
                startActivity(intent);
                UserSessionHelper.clearUserSession();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The navigator sees every result first; a result it handles stops here, before the
        // result-code check.
        if (navigator.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // A cancelled or failed picker, camera or crop ends here with no change.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Camera result: the file the camera wrote behind cameraUri is cropped; the intent
                // data is not read.
                startCrop(cameraUri);
                break;
            case 2:
                // Gallery result: the picked image's URI comes in the intent data. A null intent
                // does nothing, and a null URI is dropped by startCrop.
                if (data != null) {
                    Uri uri = data.getData();
                    startCrop(uri);
                }
                break;
            case 3:
                // Crop result: tempFile, which startCrop pointed at the crop output, is uploaded.
                presenter.uploadHeadImage(tempFile);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Queries once and clears the flag, so later restarts skip the query until the flag is set
        // again.
        if (refreshOnRestart) {
            presenter.queryUserInfo();
            refreshOnRestart = false;
        }
    }

    /**
     * 打开相册
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image returns as request code 2.
        startActivityForResult(intent, 2);
    }

    /**
     * 拍照
     */
    private void openCamera() {
        avatarFileName = "avatar.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can take the picture; otherwise nothing happens and no
        // result comes back.
        if (intent.resolveActivity(getPackageManager()) != null) {
            tempFile = new File(getCacheDir(), avatarFileName);
            // From Android N on, the platform rejects a file: URI handed to another app. So from N
            // the file is shared through a FileProvider whose authority is the package name plus
            // ".provider".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cameraUri = Uri.fromFile(tempFile);
            } else {
                cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            }
            // The read and write grants let the camera app write into this cache file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 裁剪图片功能
     */
    private void startCrop(Uri uri) {
        // A null URI skips cropping, and with it the upload.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks for a square 1:1 crop scaled to 320 by 320 pixels and saved as JPEG.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // tempFile is repointed at the local path behind cropUri, so the code-3 branch uploads the
        // cropped image, not the camera file.
        tempFile = new File(UriUtils.getFilePathFromUri(MyProfileActivity.this, cropUri));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The cropped result returns as request code 3.
        startActivityForResult(intent, 3);
    }
}
