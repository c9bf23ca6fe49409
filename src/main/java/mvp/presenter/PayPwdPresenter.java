/*
 * Submits a new pay password. submitPayPwd joins the keypad digits and serialises them,
 * buildRequestJson encrypts the JSON and adds a timestamp and an MD5 sign, and requestSetPayPwd
 * posts the body and reports to the view. The view must be attached before submitPayPwd, because
 * it is used without a null check for showLoading and as the Context for encryption. The callbacks
 * skip a view that has been detached.
 */
package mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.model.SettingPayPwdModel;
import com.unionpay.hkapp.utils.CryptoHelper;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.utils.Md5Utils;
import com.unionpay.hkapp.utils.TimestampUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import config.ApiParams;
import contract.SettingPayPwdView;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;
import okhttp3.MediaType;

public class PayPwdPresenter implements MvpPresenter {

    private SettingPayPwdView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(Object view) {
        setView((SettingPayPwdView) view);
    }

    public void setView(SettingPayPwdView view) {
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
        // The view is cast to Context, so the attached view must be an Android context such as the
        // activity.
        CryptoHelper cryptoHelper = new CryptoHelper((Context) view);

        String jsonData = null;
        try {
            jsonData = cryptoHelper.encrypt(values);
            cryptoHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = TimestampUtils.currentTimestamp();
        // The sign covers the plaintext JSON joined directly with the timestamp, not the encrypted
        // data.
        String sign = Md5Utils.md5HexOfString(values + timeStamp);

        json.setData(jsonData);
        json.setTimestamp(timeStamp);
        json.setSign(sign);

        return json;
    }

    /**
     * @param payPwd        the keyboard's entries for the password, one per digit
     * @param confirmPayPwd the keyboard's entries for the confirmation
     */
    public void submitPayPwd(List<String> payPwd, List<String> confirmPayPwd) {

        view.showLoading();

        // Joined with an empty separator: entries ["1","2","3"] become "123".
        SettingPayPwdModel settingPayPwdModel = new SettingPayPwdModel(TextUtils.join("", payPwd),
                TextUtils.join("", confirmPayPwd));

        try {
            RequestJson json = buildRequestJson(JsonUtils.toJson(settingPayPwdModel));
            // If building the body throws, the request is not sent and no callback runs.
            requestSetPayPwd(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSetPayPwd(RequestJson requestJson) {
        // The id given here comes back as ApiResponse.requestCode and as the id passed to
        // onFailure, which lets the view tell this call apart.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/user/setPayPassword.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(39338)
                   .build()
                   .execute(new ResponseCallback() {
                       @Override
                       public void onSuccess(ApiResponse<JsonResponse> response) {
                           // Skipped when the view was detached before the reply arrived.
                           if (view != null) {
                               // hideLoading runs before the result callback in both branches, so
                               // the view handles the result with the dialog already gone.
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
