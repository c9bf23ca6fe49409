/*
 * Drives a card screen's server calls for an attached CardDetailView. Each public method shows
 * loading, fills a request model and turns its JSON into an encrypted, signed body with
 * buildRequestJson. It then hands that body to a private method that POSTs it as JSON. Every reply
 * comes back through a ResponseCallback that hides loading and forwards the result, or the error
 * with the request id, to the view. The view is the only shared state: attachView must run before
 * any query, because queries call it unchecked and buildRequestJson casts it to a Context, and
 * after detachView late callbacks do nothing.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.CardDetailRequestModel;
import com.unionpay.hkapp.model.CardExpireEnqueryModel;
import com.unionpay.hkapp.model.LossReportRequestModel;
import com.unionpay.hkapp.model.RefreshModel;
import com.unionpay.hkapp.model.RemoveCardRequestModel;
import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.model.TopupQRRequestModel;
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
import ui.CardDetailView;

public class CardPresenter implements MvpPresenter {

    /**
     * Set by attachView or setView and cleared by detachView. Callbacks test it for null because a
     * reply can arrive after the screen detached, while the public query methods call it without
     * any check.
     */
    private CardDetailView view;

    /**
     * 释放视图引用
     */
    @Override
    public void detachView() {
        // Nothing here cancels requests already sent; their callbacks find null and skip the view.
        this.view = null;
    }

    /**
     * 绑定视图
     *
     * @param view 视图实例
     */
    @Override
    public void attachView(Object view) {
        // The cast is unchecked, so passing anything other than a CardDetailView throws
        // ClassCastException.
        setView((CardDetailView) view);
    }

    public void setView(CardDetailView view) {
        this.view = view;
    }

    /**
     * Sends the pay password, card id and fingerprint flag for the expiry enquiry, all stored in
     * the model as given. Control returns as soon as the request is handed off, and the outcome
     * reaches the view later through requestCardExpire's callback, whose failures carry id 26367.
     */
    public void queryCardExpire(final String payPassword, final String cardId, final boolean
            fingerPayFlag) {
        
        // call the view's showLoading
        view.showLoading();

        RequestJson requestJson;

        CardExpireEnqueryModel cardExpireEnqueryModel = new CardExpireEnqueryModel();
        cardExpireEnqueryModel.setPayPassword(payPassword);
        cardExpireEnqueryModel.setCardId(cardId);
        cardExpireEnqueryModel.setFingerPay(fingerPayFlag);


        // Serialization, body building and dispatch share one try, so an exception in any of them
        // only prints its trace and no request goes out.
        try {
            requestJson = buildRequestJson(JsonUtils.toJson(cardExpireEnqueryModel));
            requestCardExpire(requestJson);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 加密 json 字符串并生成带时间戳与签名的请求体
     *
     * @param values 要加密的json字符串
     * @return 请求体
     */
    public RequestJson buildRequestJson(String values) throws UnsupportedEncodingException {

        // The body has three parts. Data is the JSON encrypted by a CryptoHelper built from the
        // view, and timestamp is read after encryption. Sign is the MD5 hex of the plaintext JSON
        // followed by that timestamp. For values {"cardId":"7"} and timestamp T the hashed text is
        // {"cardId":"7"}T, so a receiver must decrypt data to recompute and compare the sign.
        RequestJson json = new RequestJson();
        // The view doubles as the Context. After detachView the helper receives null, and a view
        // that is not a Context throws ClassCastException here.
        CryptoHelper cryptoHelper = new CryptoHelper((Context) view);

        String jsonData = null;
        // If encrypt throws, the trace is printed and data stays null. Close is skipped because it
        // follows encrypt in the same try, yet timestamp and sign are still set and the body is
        // returned.
        try {
            jsonData = cryptoHelper.encrypt(values);
            cryptoHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String timeStamp = TimestampUtils.currentTimestamp();
        // Because the sign covers the plaintext and the timestamp together, changing either one
        // changes the hash.
        String sign = Md5Utils.md5HexOfString(values + timeStamp);

        json.setData(jsonData);
        json.setTimestamp(timeStamp);
        json.setSign(sign);

        return json;
    }

    /**
     * request server for card detail
     * 卡详情
     *
     * @param cardId
     * @param deviceType
     */
    public void queryCardDetail(final String cardId, final String deviceType) {

        // Sends card id and device type for card detail; the view hears the reply through
        // requestCardDetail, whose failures carry id 34986.
        view.showLoading();

        CardDetailRequestModel cardDetailRequestModel = new CardDetailRequestModel();
        cardDetailRequestModel.setCardId(cardId);
        cardDetailRequestModel.setDeviceType(deviceType);


        try {

            RequestJson requestJson = buildRequestJson(JsonUtils.toJson(cardDetailRequestModel));
            requestCardDetail(requestJson);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * request server for topup qr code
     *
     * @param cardId cardId
     */
    public void queryTopupQrCode(final String cardId) {

        // Only the card id goes into the top-up QR request. Its private sender adds neither the
        // keep-alive header nor the fixed deviceType=0 query parameter that the expiry and detail
        // calls use.
        view.showLoading();

        TopupQRRequestModel topupQRRequestModel = new TopupQRRequestModel();
        topupQRRequestModel.setCardId(cardId);


        try {
            RequestJson requestJson = buildRequestJson(JsonUtils.toJson(topupQRRequestModel));
            requestTopupQrCode(requestJson);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * request server for card list
     *
     * @param page
     * @param pageSize
     */
    public void queryCardList(final int page, int pageSize) {
        // Page and pageSize are copied into the model as given, with no range or sign check, so
        // any bounds are enforced elsewhere.
        view.showLoading();


        RefreshModel refreshModel = new RefreshModel();
        refreshModel.setPage(page);
        refreshModel.setPageSize(pageSize);

        try {
            RequestJson json = buildRequestJson(JsonUtils.toJson(refreshModel));
            requestCardList(json);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * request server to report card loss
     *
     * @param cardId
     * @param deviceType
     */
    public void reportCardLoss(final String cardId, final String deviceType) {
        // Loss reporting follows the same path as the other queries: model, signed body, then a
        // POST whose failures carry id 39440.
        view.showLoading();

        LossReportRequestModel lossReportRequestModel = new LossReportRequestModel();
        lossReportRequestModel.setCardId(cardId);
        lossReportRequestModel.setDeviceType(deviceType);

        try {
            RequestJson json = buildRequestJson(JsonUtils.toJson(lossReportRequestModel));
            requestLossReport(json);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 请求卡有效期查询
     *
     * @param requestJson 请求的json包
     */
    private void requestCardExpire(RequestJson requestJson) {

        // The request methods differ only in endpoint, request id and headers. The id comes back
        // to onFailure, so one view can tell which call failed. Here deviceType=0 is placed in the
        // query string ahead of the shared common parameters, while the model fields travel
        // encrypted in the body.
        OkHttpUtils.postString()
                   .addHeader("Connection", "keep-alive")
                   .url("https://api.wallet.example/Hk33App_Api/myCard/cardExpireEnquery.do?deviceType=0&"
                                + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(26367)
                   .build()
                   .execute(new ResponseCallback() {


                       @Override
                       public void onSuccess(ApiResponse<JsonResponse> response) {

                           // hideLoading runs before onSuccess so the view leaves the loading
                           // state before reacting to the data; both are skipped once the view is
                           // detached.
                           if (view != null) {
                               view.hideLoading();
                               view.onSuccess(response);
                           }

                       }

                       @Override
                       public void onError(Call call, Exception e, int id) {
                           // The base class's error handling runs first, then the view receives
                           // the exception together with this request's id.
                           super.onError(call, e, id);
                           if (view != null) {
                               view.hideLoading();
                               view.onFailure(e, id);
                           }
                       }
                   });
    }

    private void requestCardDetail(RequestJson requestJson) {
        // Card detail is posted with the same keep-alive header and query prefix as the expiry
        // call.
        OkHttpUtils.postString()
                   .addHeader("Connection", "keep-alive")
                   .url("https://api.wallet.example/Hk33App_Api/myCard/doCardDetail.do?deviceType=0&"
                                + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(34986)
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

    private void requestTopupQrCode(RequestJson requestJson) {
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/topUp/getQRCodeNumber.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(requestJson))
                   .id(26350)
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
     * Failures of the card list request carry id 39372, which lets the view separate them from the
     * other calls this presenter makes.
     */
    private void requestCardList(RequestJson json) {
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/myCard/getCardList.do?" + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(json))
                   .id(39372)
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

    private void requestLossReport(RequestJson json) {
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/lossCard/doLossCard.do?deviceType=0&"
                                + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(json))
                   .id(39440)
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
     * Sends card id and device type for unbinding. Like every query here it needs an attached
     * view, since showLoading is called before any null check.
     */
    public void unbindCard(final String cardId, final String deviceType) {
        view.showLoading();
        RemoveCardRequestModel removeCardRequestModel = new RemoveCardRequestModel();
        removeCardRequestModel.setCardId(cardId);
        removeCardRequestModel.setDeviceType(deviceType);
        try {
            RequestJson json = buildRequestJson(JsonUtils.toJson(removeCardRequestModel));
            requestCardUnbind(json);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void requestCardUnbind(RequestJson json) {
        // Failures carry id 39423. Successes from every call share the same view.onSuccess, so the
        // view must tell replies apart by its own state or by the response content.
        OkHttpUtils.postString()
                   .url("https://api.wallet.example/Hk33App_Api/bindCard/cardUnBind.do?deviceType=0&"
                                + ApiParams.commonParams)
                   .mediaType(MediaType.parse("application/json; charset=utf-8"))
                   .content(JsonUtils.toJson(json))
                   .id(39423)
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
