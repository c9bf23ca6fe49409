/*
 * Covers SMS verification and password reset: fetching a verify code number, sending an SMS to an
 * existing mobile, verifying the SMS code, setting a new login password, and clearing the SMS
 * session. Requests that carry user data are built as a model, encrypted and signed by
 * buildRequest, and posted as JSON by a private sender. Replies go to the SmsView with the
 * request's id while a view is attached. clearSmsSession is the exception: its outcome is ignored.
 * The attached SmsView must also be a Context, since buildRequest casts it.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.model.SendSmsModel;
import com.unionpay.hkapp.model.UpdateLoginPwdModel;
import com.unionpay.hkapp.model.VerifySmsModel;
import com.unionpay.hkapp.utils.CryptoHelper;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.Md5Utils;
import com.unionpay.hkapp.utils.TimestampUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;

import config.ApiParams;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;
import okhttp3.MediaType;
import ui.SmsView;

public class SmsVerifyPresenter implements MvpPresenter {
    /**
     * Read by every callback when a reply arrives. It is null after detachView, and then replies
     * are dropped.
     */
    private SmsView view;

    /**
     * Posts the send-SMS request; the view learns of failures with id 4369.
     */
    private void postSendSms(RequestJson requestJson) {
        String url = "https://api.example/app_api/sms/sendSmsByExistMobile.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(4369)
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
                        // The base callback's error handling runs before the view hides loading
                        // and gets the exception with this request's id.
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * Sends the new-password request built by requestUpdateLoginPassword to the
     * forgetLoginPassword endpoint under id 21845. requestUpdateLoginPassword uses the same id
     * when it reports a local failure.
     */
    private void postForgetPassword(RequestJson requestJson) {
        String url = "https://api.example/app_api/user/forgetLoginPassword.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(21845)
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
     * Sends the SMS code check built by requestVerifySms.
     */
    private void postVerifySms(RequestJson requestJson) {
        String url = "https://api.example/app_api/user/verificationSmsByMobile.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(8738)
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

    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * The class implements the raw MvpPresenter, so this takes Object; a view that is not an
     * SmsView throws ClassCastException here.
     */
    @Override
    public void attachView(Object view) {
        setView((SmsView) view);
    }

    public void setView(SmsView view) {
        this.view = view;
    }

    /**
     * Fire-and-forget GET. Both handlers are empty, so neither an error nor the server's reply
     * changes anything, and the view is never told.
     */
    public void clearSmsSession() {
        String url = "https://api.example/app_api/sms/clearSmsSession.do?" + ApiParams.commonParams;
        OkHttpUtils
                .get()
                .url(url)
                .id(34986)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        // NOP
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // NOP
                    }
                });
    }

    // Encrypts the payload and signs the plain payload together with a timestamp.
    public RequestJson buildRequest(String request) throws UnsupportedEncodingException {
        RequestJson requestJson = new RequestJson();
        // CryptoHelper gets the view as its Context, so this throws ClassCastException if the view
        // is not a Context.
        CryptoHelper cryptoHelper = new CryptoHelper((Context) view);
        String data = null;
        try {
            data = cryptoHelper.encrypt(request);
            cryptoHelper.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String timestamp = TimestampUtils.currentTimestamp();
        // The sign hashes the plain JSON followed at once by the timestamp. With JSON
        // {"mobileNo":"9"} and timestamp t, the hashed text is {"mobileNo":"9"}t.
        String sign = Md5Utils.md5HexOfString(request + timestamp);
        requestJson.setData(data);
        requestJson.setTimestamp(timestamp);
        requestJson.setSign(sign);
        return requestJson;
    }

    /**
     * Same endpoint and request id as the verify code query on the login screen, but here loading
     * is shown first, so a view must be attached.
     */
    public void requestVerifyCodeNumber() {
        view.showLoading();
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
     * codeNumber is sent as the model's verify code, together with the country code and phone,
     * encrypted by buildRequest.
     */
    public void requestSendSms(String intlTel, String phone, String codeNumber) {
        view.showLoading();
        SendSmsModel model = new SendSmsModel();
        model.setIntlTelCode(intlTel);
        model.setMobileNo(phone);
        model.setVerifyCode(codeNumber);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postSendSms(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the password and its confirmation are sent; nothing here compares them.
     */
    public void requestUpdateLoginPassword(String intlTel, String phone, String pwd, String confirmPwd, String verifyCode) {
        view.showLoading();
        UpdateLoginPwdModel model = new UpdateLoginPwdModel();
        model.setIntlTelCode(intlTel);
        model.setMobileNo(phone);
        model.setNewPassword(pwd);
        model.setConfirmNewPassword(confirmPwd);
        model.setSmsOtp(verifyCode);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postForgetPassword(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other request methods, a failure while building or posting is reported to
            // the view. Loading is hidden and onFailure gets the exception with 21845, the id
            // postForgetPassword's callbacks also use, so the view sees the same id for both
            // cases.
            view.hideLoading();
            view.onFailure(e, 21845);
        }
    }

    /**
     * Sends smsOtp and verifyCode, with the country code and phone, in the encrypted model. A view
     * must be attached because showLoading is called without a guard.
     */
    public void requestVerifySms(String intlTel, String phone, String smsOtp, String verifyCode) {
        view.showLoading();
        VerifySmsModel model = new VerifySmsModel();
        model.setIntlTelCode(intlTel);
        model.setMobileNo(phone);
        model.setSmsOtp(smsOtp);
        model.setVerifyCode(verifyCode);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postVerifySms(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
