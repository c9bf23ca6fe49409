/*
 * Serves a profile screen's user calls: loading user info, logging out, setting the fingerprint
 * option and uploading a head image. JSON-bodied calls go through buildRequestJson, which encrypts
 * and signs the payload using the attached view as the Context. User info is a plain GET, and the
 * image is sent as multipart form data. Results reach the ProfileView through callbacks that hide
 * loading and forward them, except logout, whose reply is dropped.
 */
package mvp.presenter;

import android.content.Context;
import android.util.ArrayMap;

import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.model.SettingFingerprintModel;
import com.unionpay.hkapp.utils.CryptoHelper;
import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.Md5Utils;
import com.unionpay.hkapp.utils.TimestampUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import config.ApiParams;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;
import okhttp3.MediaType;
import ui.ProfileView;

public class UserPresenter implements MvpPresenter {

    /**
     * The view is used by the callbacks, as the Context for encryption, and as the Context for
     * reading the device id in logOut. It is null after detachView.
     */
    private ProfileView view;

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
        setView((ProfileView) view);
    }

    public void setView(ProfileView view) {
        this.view = view;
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
        // If encrypt throws, only the trace is printed. Data stays null but timestamp and sign are
        // still set.
        try {
            jsonData = cryptoHelper.encrypt(values);
            cryptoHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = TimestampUtils.currentTimestamp();
        // The sign is the MD5 hex of the plaintext JSON plus the timestamp.
        String sign = Md5Utils.md5HexOfString(values + timeStamp);

        json.setData(jsonData);
        json.setTimestamp(timeStamp);
        json.setSign(sign);

        return json;
    }

    /**
     * A plain GET with no body. Failures carry id 39321.
     */
    public void queryUserInfo() {

        view.showLoading();

        OkHttpUtils.get()
                   .url("https://api.wallet.example/Hk33App_Api/user/userInfo.do?" + ApiParams.commonParams)
                   .id(39321)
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

    // don't care about the response
    public void logOut() {

        // Builds a map holding a fixed deviceType of "0" and the device id, read with the view as
        // the Context, so an attached Context view is required. The map is serialized and
        // encrypted like the models elsewhere.
        RequestJson requestJson = null;

        Map<String, String> paramsMap = new ArrayMap<>();

        paramsMap.put("deviceType", "0");
        paramsMap.put("deviceIdentify", DeviceUtils.getDeviceId((Context) view));


        try {
            requestJson = buildRequestJson(JsonUtils.toJson(paramsMap));
        } catch (Exception e) {
            // If building fails, the method returns quietly: nothing is sent and the view is not
            // called.
            return;
        }

        // This URL carries no common parameters and the request sets no id. Both callbacks leave
        // the view alone, so the screen behaves the same whether or not the server replies.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/user/logOut.do")
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .build()
                   .execute(new ResponseCallback() {
                       @Override
                       public void onSuccess(ApiResponse<JsonResponse> response) {

                       }

                       @Override
                       public void onError(Call call, Exception e, int id) {
                           super.onError(call, e, id);
                       }
                   });
    }

    /**
     * No showLoading is called here, yet the callback in requestSetFingerprint still calls
     * hideLoading. The value is stored through setIsfingerprint as given.
     */
    public void setFingerprint(final String isFingerprint) {

        RequestJson requestJson;

        SettingFingerprintModel settingFingerprintModel = new SettingFingerprintModel();
        settingFingerprintModel.setIsfingerprint(isFingerprint);


        try {
            requestJson = buildRequestJson(JsonUtils.toJson(settingFingerprintModel));
            requestSetFingerprint(requestJson);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void uploadHeadImage(File file) {

        // A null or missing file returns before showLoading, so the view is neither put into
        // loading nor told anything.
        if (file == null || !file.exists())
            return;

        // call the view's showLoading
        view.showLoading();

        // The file is sent as the multipart part uploadFile under its own name, with no encryption
        // or signing. Read and connect timeouts are 1000 × 1000 = 1,000,000 ms, about 16.7
        // minutes. Failures carry id 34969.
        OkHttpUtils.post()
                   .addHeader("content-type", "multipart/form-data;")
                   .addFile("uploadFile", file.getName(), file)
                   .url("https://api.wallet.example/Hk33App_Api/user/uploadHeadImage.do?" + ApiParams.commonParams)
                   .id(34969)
                   .build()
                   .readTimeOut(1000L * 1000)
                   .connTimeOut(1000L * 1000)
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
     * Failures of the fingerprint setting carry id 26316.
     */
    private void requestSetFingerprint(RequestJson requestJson) {
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/user/setFingerprint.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(26316)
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
