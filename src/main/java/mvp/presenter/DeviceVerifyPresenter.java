/*
 * Carries a device-change verification flow for a DeviceVerifyView. It fetches a verify code
 * number, asks the server to send an SMS using the entered verify code, and posts the SMS OTP with
 * device details in an encrypted, signed body. Each of these shows loading first and replies
 * through callbacks that hide it and forward the result or error, skipping a detached view. A
 * separate call clears the last SMS code and ignores its reply.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.OTPVerifySmsModel;
import com.unionpay.hkapp.model.RequestJson;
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
import ui.DeviceVerifyView;

public class DeviceVerifyPresenter implements MvpPresenter {

    /**
     * The view is read by the callbacks and by buildRequestJson, which uses it as the Context for
     * encryption. It is null after detachView.
     */
    private DeviceVerifyView view;

    /**
     * 释放视图引用
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * 绑定视图
     *
     * @param view 视图实例
     */
    @Override
    public void attachView(Object view) {
        setView((DeviceVerifyView) view);
    }

    public void setView(DeviceVerifyView view) {
        this.view = view;
    }

    /**
     * A fire-and-forget GET. Both callbacks are empty, so neither outcome reaches the view and no
     * loading state is shown. The fixed smsModule value is appended after the common parameters.
     */
    public void clearLastSmsCode() {

        OkHttpUtils.get()
                   .url("https://api.wallet.example/Hk33App_Api/sms/clearLastSmSCode.do?" + ApiParams.commonParams
                                + "&smsModule=M0004")
                   .id(34986)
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
            // On an encryption failure only the trace is printed. Data stays null, while timestamp
            // and sign are still set.
            jsonData = cryptoHelper.encrypt(values);
            cryptoHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = TimestampUtils.currentTimestamp();
        // The sign is the MD5 hex of the plaintext JSON followed by the timestamp: values
        // {"a":"1"} with timestamp T hashes {"a":"1"}T.
        String sign = Md5Utils.md5HexOfString(values + timeStamp);

        json.setData(jsonData);
        json.setTimestamp(timeStamp);
        json.setSign(sign);

        return json;
    }

    public void requestVerifyCodeNumber() {

        // call the view's showLoading
        view.showLoading();

        // A plain GET with no body, so no encryption or signing applies. Failures carry id 35020.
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

    public void sendDeviceChangeSms(final String verifyCode) {

        // call the view's showLoading
        view.showLoading();

        // verifyCode is appended to the query string exactly as passed, after the common
        // parameters. Failures carry id 26214.
        OkHttpUtils.get()
                   .url("https://api.wallet.example/Hk33App_Api/sms/deviceChangeSendMessage.do?" + ApiParams.commonParams
                                + "&verifyCode=" + verifyCode)
                   .id(26214)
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
     * Packs the SMS OTP, device identifier, device type, registration id and the already encrypted
     * verify code into one model. registrationId is stored through setRegisterId. The model is
     * then encrypted, signed and sent by requestDeviceModifyVerify.
     */
    public void verifyDeviceModify(final String smsOtp, final String deviceIdentify,
                                   final String deviceType, final String
                                           registrationId,
                                   final String
                                           encryptedVerifyCode) {

        view.showLoading();

        RequestJson requestJson;

        OTPVerifySmsModel otpVerifySmsModel = new OTPVerifySmsModel();

        otpVerifySmsModel.setSmsOtp(smsOtp);
        otpVerifySmsModel.setDeviceIdentify(deviceIdentify);
        otpVerifySmsModel.setDeviceType(deviceType);
        otpVerifySmsModel.setRegisterId(registrationId);
        otpVerifySmsModel.setVerifyCode(encryptedVerifyCode);


        // If serialization or body building throws, only the trace is printed and no request is
        // sent.
        try {
            requestJson = buildRequestJson(JsonUtils.toJson(otpVerifySmsModel));
            requestDeviceModifyVerify(requestJson);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void requestDeviceModifyVerify(RequestJson requestJson) {

        // Connect and read timeouts are set to 50000 ms, or 50 seconds each, before a stalled
        // verification reaches onError. Failures carry id 30583.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/user/deviceModifyVerify.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(30583)
                   .build()
                   .connTimeOut(50000L)
                   .readTimeOut(50000L)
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
