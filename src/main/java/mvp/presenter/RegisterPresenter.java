/*
 * Runs a phone registration flow for a RegisterView: fetch a verify code number, send an SMS code
 * to an area code and mobile number, then submit the registration with passwords, OTP and device
 * details. Calls that carry a body fill a model, encrypt and sign its JSON in buildRequestJson,
 * and POST it. Replies return through callbacks that hide loading and forward the result or error
 * with the request id. A failure while building a body is also reported to the view, using the id
 * the request would have carried, so local and network failures reach the same handler.
 * clearSmsSession is a separate call whose reply is ignored.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.RegisterModel;
import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.model.SendSmsModel;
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
import ui.RegisterView;

public class RegisterPresenter implements MvpPresenter {

    /**
     * The view is used by every callback and as the Context for encryption. It is null after
     * detachView.
     */
    private RegisterView view;

    /**
     * 释放视图引用
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * @param view 视图实例
     */
    @Override
    public void attachView(Object view) {

        setView((RegisterView) view);
    }

    public void setView(RegisterView view) {
        this.view = view;
    }

    /**
     * Fire-and-forget: the empty callbacks drop both the reply and any error. The view is never
     * touched, so this can run while detached.
     */
    public void clearSmsSession() {

        OkHttpUtils.get()
                   .url("https://api.wallet.example/Hk33App_Api/sms/clearSmsSession.do?" + ApiParams.commonParams)
                   .id(35003)
                   .build()
                   .execute(new StringCallback() {
                       @Override
                       public void onResponse(String response, int id) {

                       }

                       @Override
                       public void onError(Call call, Exception e, int id) {

                       }
                   });
    }

    /**
     * 加密 json 字符串并生成带时间戳与签名的请求体
     *
     * @param values 要加密的json字符串
     * @return 请求体
     */
    public RequestJson buildRequestJson(String values) throws UnsupportedEncodingException {

        RequestJson json = new RequestJson();
        // Needs an attached view that is also a Context, since the view is cast and passed to
        // CryptoHelper.
        CryptoHelper cryptoHelper = new CryptoHelper((Context) view);

        String jsonData = null;
        try {
            // If encrypt throws, only the trace is printed. Data stays null but timestamp and sign
            // are still filled.
            jsonData = cryptoHelper.encrypt(values);
            cryptoHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = TimestampUtils.currentTimestamp();
        // The sign is the MD5 hex of the plaintext JSON plus the timestamp, so it changes whenever
        // either part changes.
        String sign = Md5Utils.md5HexOfString(values + timeStamp);

        json.setData(jsonData);
        json.setTimestamp(timeStamp);
        json.setSign(sign);

        return json;
    }

    /**
     * The area code is stored as the international telephone code, next to the mobile number and
     * the entered verify code.
     */
    public void sendSmsCode(final String areaCode, final String mobileNo, final String verifyCode) {

        view.showLoading();

        SendSmsModel sendSmsModel = new SendSmsModel();
        sendSmsModel.setIntlTelCode(areaCode);
        sendSmsModel.setMobileNo(mobileNo);
        sendSmsModel.setVerifyCode(verifyCode);
        // On any exception loading is cleared and onFailure gets id 4369, the same id
        // requestSendSms uses. The view therefore reacts as if the send itself had failed.
        try {
            RequestJson json = buildRequestJson(JsonUtils.toJson(sendSmsModel));
            requestSendSms(json);
        } catch (Exception e) {

            e.printStackTrace();
            view.hideLoading();
            view.onFailure(e, 4369);
        }
    }

    public void requestVerifyCodeNumber() {

        // call the view's showLoading
        view.showLoading();

        // A plain GET with no body. Failures carry id 35020.
        OkHttpUtils.get()
                   .url("https://api.wallet.example/Hk33App_Api/user/getVerifyCodeNumber.do?" + ApiParams.commonParams)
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
                       public void onError(Call call, Exception e, int id) {
                           super.onError(call, e, id);

                           if (view != null) {
                               view.hideLoading();
                               view.onFailure(e, id);
                           }
                       }
                   });
    }

    /**
     * Both password fields are sent as given, with no comparison between them here.
     */
    public void register(final String intlTelCode, final String phoneNumber, final String
            loginPassword, final String confirmPassword, final String otp, final String deviceIdentify,
                         final String deviceType, final String verifyCode) {

        view.showLoading();

        RegisterModel registerModel = new RegisterModel();

        registerModel.setIntlTelCode(intlTelCode);
        registerModel.setMobileNo(phoneNumber);
        registerModel.setLoginPassword(loginPassword);
        registerModel.setConfirmPassword(confirmPassword);
        registerModel.setSmsOtp(otp);
        registerModel.setDeviceIdentify(deviceIdentify);
        registerModel.setDeviceType(deviceType);
        registerModel.setVerifyCode(verifyCode);

        // A build failure hides loading and reports id 13107, matching the id that requestRegister
        // sets.
        try {
            RequestJson json = buildRequestJson(JsonUtils.toJson(registerModel));
            requestRegister(json);
        } catch (Exception e) {
            e.printStackTrace();
            view.hideLoading();
            view.onFailure(e, 13107);
        }
    }

    private void requestSendSms(RequestJson requestJson) {

        // Posts the signed SMS body. Success reaches onSuccess, and failure reaches onFailure with
        // id 4369.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/sms/sendSmsByMobile.do?" + ApiParams.commonParams)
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
                       public void onError(Call call, Exception e, int id) {
                           super.onError(call, e, id);
                           if (view != null) {
                               view.hideLoading();
                               view.onFailure(e, id);
                           }
                       }
                   });
    }

    private void requestRegister(RequestJson requestJson) {
        // Posts the signed registration body. Failures carry id 13107, the same id register
        // reports locally.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/user/register.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(13107)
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
                       public void onError(Call call, Exception e, int id) {
                           super.onError(call, e, id);
                           if (view != null) {
                               view.hideLoading();
                               view.onFailure(e, id);
                           }
                       }
                   });
    }
}
