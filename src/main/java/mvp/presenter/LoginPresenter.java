/*
 * Drives the login screen: password login, fingerprint login, checking whether fingerprint login
 * is available for a device, and fetching a verify code number. The public request methods fill a
 * model, serialise it to JSON, pass it through buildRequest for encryption and signing, and hand
 * the result to a private post method that sends it as a JSON body. Every callback clears the
 * loading state and forwards the response, or the exception with the request's id, to the
 * LoginView, but only while a view is still attached. buildRequest casts the view to Context, so
 * the attached LoginView must also be a Context.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.CheckFingerprintOpenModel;
import com.unionpay.hkapp.model.FingerprintLoginModel;
import com.unionpay.hkapp.model.LoginModel;
import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.utils.CryptoHelper;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.Md5Utils;
import com.unionpay.hkapp.utils.TimestampUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;

import config.ApiParams;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;
import okhttp3.MediaType;
import push.PushManager;
import ui.LoginView;

public class LoginPresenter implements MvpPresenter {
    /**
     * Set by attachView or setView and cleared by detachView. The callbacks read it when the reply
     * arrives, not when the request was sent.
     */
    private LoginView view;

    /**
     * Posts the signed request to the fingerprint-availability endpoint. Its id 26299 comes back
     * in onError and is passed on, so the view can tell which login call failed.
     */
    private void postCheckFingerprintLogin(RequestJson requestJson) {
        String url = "https://api.example/app_api/user/checkFingerprintLogin.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(26299)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        if (view != null) {
                            view.hideLoading();
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        // The base callback's own error handling runs first; then the view hides
                        // loading and receives the exception with the request id.
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * Same body format as postCheckFingerprintLogin, but it goes to the fingerprint login endpoint
     * under its own request id.
     */
    private void postFingerprintLogin(RequestJson requestJson) {
        String url = "https://api.example/app_api/user/fingerprintLogin.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(url)
                .content(JsonUtils.toJson(requestJson))
                .id(26282)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        if (view != null) {
                            view.hideLoading();
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * Sends the password login request; the view receives id 17476 with any failure.
     */
    private void postLogin(RequestJson requestJson) {
        String url = "https://api.example/app_api/user/login.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(17476)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        if (view != null) {
                            view.hideLoading();
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * Replies still in flight after this call reach no view, because every callback checks view
     * for null.
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * The class implements the raw MvpPresenter, so the argument arrives as Object and is cast
     * here; anything other than a LoginView throws ClassCastException.
     */
    @Override
    public void attachView(Object view) {
        setView((LoginView) view);
    }

    public void setView(LoginView view) {
        this.view = view;
    }

    /**
     * Must run with a view attached, since showLoading is called directly. The four device fields
     * are copied into the model and sent encrypted. If building or posting throws, the exception
     * is only printed and nothing is sent.
     */
    public void requestCheckFingerprintOpen(String intlTelCode, String mobileNo, String deviceType, String deviceIdentify) {
        view.showLoading();
        CheckFingerprintOpenModel model = new CheckFingerprintOpenModel();
        model.setIntlTelCode(intlTelCode);
        model.setMobileNo(mobileNo);
        model.setDeviceIdentify(deviceIdentify);
        model.setDeviceType(deviceType);
        try {
            RequestJson requestJson = buildRequest(JsonUtils.toJson(model));
            postCheckFingerprintLogin(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Encrypts the payload and signs the plain payload together with a timestamp.
    public RequestJson buildRequest(String request) throws UnsupportedEncodingException {
        RequestJson requestJson = new RequestJson();
        // A new CryptoHelper is made on each call, with the view cast to Context, and released
        // after encrypting.
        CryptoHelper cryptoHelper = new CryptoHelper((Context) view);
        String data = null;
        try {
            // If encrypt throws, the exception is printed and data stays null.
            data = cryptoHelper.encrypt(request);
            cryptoHelper.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String timestamp = TimestampUtils.currentTimestamp();
        // The hash covers the plain JSON followed directly by the timestamp. For a payload
        // {"mobileNo":"1"} and timestamp t, the hashed string is {"mobileNo":"1"}t; the encrypted
        // data is not part of it.
        String sign = Md5Utils.md5HexOfString(request + timestamp);
        requestJson.setData(data);
        requestJson.setTimestamp(timestamp);
        requestJson.setSign(sign);
        return requestJson;
    }

    /**
     * Takes the push register id from PushManager instead of as a parameter, and shows no loading
     * indicator before posting.
     */
    public void requestFingerprintLogin(String intlTelCode, String mobileNo) {
        FingerprintLoginModel model = new FingerprintLoginModel();
        model.setIntlTelCode(intlTelCode);
        model.setMobileNo(mobileNo);
        model.setRegisterId(PushManager.getInstance().getRegisterId());
        try {
            RequestJson requestJson = buildRequest(JsonUtils.toJson(model));
            postFingerprintLogin(requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain GET with no body, so nothing is encrypted or signed; its callbacks report to the view
     * like the others.
     */
    public void queryVerifyCodeNumber() {
        String url = "https://api.example/app_api/user/getVerifyCodeNumber.do?" + ApiParams.commonParams;
        OkHttpUtils
                .get()
                .url(url)
                .id(35020)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        if (view != null) {
                            view.hideLoading();
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * Here the caller supplies the register id, unlike requestFingerprintLogin. All seven values,
     * including the password, go into the model that buildRequest encrypts.
     */
    public void requestLogin(String intlTelCode, String mobileNo, String loginPwd, String deviceId, String deviceType, String registerId, String verifyCode) {
        view.showLoading();
        LoginModel model = new LoginModel();
        model.setIntlTelCode(intlTelCode);
        model.setMobileNo(mobileNo);
        model.setLoginPassword(loginPwd);
        model.setDeviceIdentify(deviceId);
        model.setDeviceType(deviceType);
        model.setRegisterId(registerId);
        model.setVerifyCode(verifyCode);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postLogin(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
