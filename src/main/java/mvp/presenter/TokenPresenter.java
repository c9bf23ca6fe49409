/*
 * Handles token calls for a QR code manager screen. One method sends a card id to the token check
 * endpoint, and another sends card id, password and flag to the token update endpoint. Both fill a
 * model, encrypt and sign its JSON through buildRequestJson, then POST the body. Callbacks hide
 * loading and pass the result, or the error with its request id, to the attached
 * QrCodeManagerView, and do nothing once it has been detached.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.CardInfoDetailModel;
import com.unionpay.hkapp.model.QrPayEnableModel;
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
import ui.QrCodeManagerView;

public class TokenPresenter implements MvpPresenter {

    /**
     * The view is read by the callbacks and used as the Context for encryption. It is null after
     * detachView, and the public methods call it without a check.
     */
    private QrCodeManagerView view;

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
        setView((QrCodeManagerView) view);
    }

    public void setView(QrCodeManagerView view) {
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
        // An encryption failure is only printed: data stays null, while timestamp and sign are
        // still set.
        try {
            jsonData = cryptoHelper.encrypt(values);
            cryptoHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = TimestampUtils.currentTimestamp();
        // The sign hashes the plaintext JSON followed by the timestamp: {"cardId":"7"} with
        // timestamp T hashes {"cardId":"7"}T.
        String sign = Md5Utils.md5HexOfString(values + timeStamp);

        json.setData(jsonData);
        json.setTimestamp(timeStamp);
        json.setSign(sign);

        return json;
    }

    /**
     * Although it fills a card info model, the body is sent as the token check request, whose
     * failures carry id 30736.
     */
    public void queryCardInfoDetail(final String cardId) {

        // call the view's showLoading
        view.showLoading();

        RequestJson json = null;

        CardInfoDetailModel cardInfoDetailModel = new CardInfoDetailModel();
        cardInfoDetailModel.setCardId(cardId);

        try {
            json = buildRequestJson(JsonUtils.toJson(cardInfoDetailModel));
            requestTokenCheck(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is a string sent exactly as passed; this method does not check its value.
     */
    public void setQrPayEnable(final String cardId, final String password, final String flag) {

        view.showLoading();

        RequestJson json = null;

        QrPayEnableModel qrPayEnableModel = new QrPayEnableModel();
        qrPayEnableModel.setCardId(cardId);
        qrPayEnableModel.setPassword(password);
        qrPayEnableModel.setFlag(flag);


        // An exception while building only prints a trace, and no request is sent.
        try {
            json = buildRequestJson(JsonUtils.toJson(qrPayEnableModel));
            requestTokenUpdate(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTokenUpdate(RequestJson requestJson) {
        // Failures of the token update carry id 30583.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/token/tokenUpdate.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(30583)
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

    private void requestTokenCheck(RequestJson requestJson) {
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/token/tokenCheck.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(30736)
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
