/*
 * Handles the QR payment flows: getting and refreshing a payment QR code, querying payment
 * details, checking a scanned code, paying by password or by scanned code, and listing the cards
 * usable for QR payment. Public methods build a model, turn it into JSON, encrypt and sign it
 * through buildRequest, and pass it to a private post method. checkPayment and queryAvailableCards
 * post without a body instead. Replies arrive asynchronously and go to the ApiView with the
 * request id, only while a view is attached. Because buildRequest casts the view to Context, the
 * attached ApiView must also be a Context.
 */
package mvp.presenter;

import android.content.Context;

import com.unionpay.hkapp.model.QrCodeQueryRequestModel;
import com.unionpay.hkapp.model.QrCodeRequestModel;
import com.unionpay.hkapp.model.QrPayModel;
import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.model.ScanResultModel;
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
import ui.ApiView;

public class QrPaymentPresenter implements MvpPresenter {

    /**
     * Shared by all callbacks; detachView sets it to null so late replies are dropped.
     */
    private ApiView view;
    /**
     * Posts the request for a new QR code, built by requestQrCode.
     */
    private void postQrCode(RequestJson requestJson) {
        String url = "https://api.example/app_api/payment/getQrCode.do?" + ApiParams.commonParams;
        // The read and connect timeouts are set on the built call, after build(), at 30000 ms (30
        // s) each. All the payment posts in this class use these values, while checkPayment and
        // queryAvailableCards keep the library defaults.
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(30634)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        // The reply comes back on a later callback, and detachView may have run by
                        // then.
                        if (view != null) {
                            view.hideLoading();
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        // The base callback handles the error first; the view then gets the
                        // exception and this request's id.
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * Hits the same getQrCode endpoint as postQrCode with the same kind of body, but under a
     * different request id, so the view can tell a refresh reply from the first one.
     */
    private void postQrCodeRefresh(RequestJson requestJson) {
        String url = "https://api.example/app_api/payment/getQrCode.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(30651)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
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
     * Sends the encrypted scan result to the payment details endpoint.
     */
    private void postPaymentDetails(RequestJson requestJson) {
        String url = "https://api.example/app_api/scan/paymentsDetails.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(34969)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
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
     * Sends the password payment built by payWithPassword to checkPasswordAndPay.
     */
    private void postPayment(RequestJson requestJson) {
        String url = "https://api.example/app_api/payment/checkPasswordAndPay.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(30702)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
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
     * Shares the checkAdditionalProcess endpoint with postAdditionalCheck. Only the request id
     * differs, and that id is all the view gets in onFailure to tell the two apart.
     */
    private void postQrCodeCheck(RequestJson requestJson) {
        String url = "https://api.example/app_api/payment/checkAdditionalProcess.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(30668)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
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
     * Second sender for checkAdditionalProcess, used by requestAdditionalCheck with its own id.
     */
    private void postAdditionalCheck(RequestJson requestJson) {
        String url = "https://api.example/app_api/payment/checkAdditionalProcess.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(30685)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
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
     * Posts the payment built by payQrCode to the scan qrCodePay endpoint.
     */
    private void postQrCodePay(RequestJson requestJson) {
        String url = "https://api.example/app_api/scan/qrCodePay.do?" + ApiParams.commonParams;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(JsonUtils.toJson(requestJson))
                .id(30600)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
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
     * Replies that arrive after this call reach no view, because each callback checks view for
     * null.
     */
    @Override
    public void detachView() {
        this.view = null;
    }

    /**
     * The raw MvpPresenter type makes the argument an Object; anything other than an ApiView fails
     * the cast with ClassCastException.
     */
    @Override
    public void attachView(Object view) {
        setView((ApiView) view);
    }

    public void setView(ApiView view) {
        this.view = view;
    }

    /**
     * Form POST with no parameters and default timeouts, so nothing goes through buildRequest.
     */
    public void checkPayment() {
        String url = "https://api.example/app_api/user/checkPay.do?" + ApiParams.commonParams;
        OkHttpUtils
                .post()
                .url(url)
                .id(30719)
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

    // Encrypts the payload and signs the plain payload together with a timestamp.
    public RequestJson buildRequest(String request) throws UnsupportedEncodingException {
        RequestJson requestJson = new RequestJson();
        // CryptoHelper takes the view as its Context and is released after encrypt succeeds. If
        // encrypt throws, the exception is printed and data remains null.
        CryptoHelper cryptoHelper = new CryptoHelper((Context) view);
        String data = null;
        try {
            data = cryptoHelper.encrypt(request);
            cryptoHelper.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        String timestamp = TimestampUtils.currentTimestamp();
        // For a JSON payload {"qrType":"1"} and timestamp t, the hashed input is {"qrType":"1"}t.
        // The encrypted data is not included, so only the plain JSON and the timestamp decide the
        // sign.
        String sign = Md5Utils.md5HexOfString(request + timestamp);
        requestJson.setData(data);
        requestJson.setTimestamp(timestamp);
        requestJson.setSign(sign);
        return requestJson;
    }

    /**
     * Only the view's onSuccess or onFailure is called; loading is neither shown nor hidden here.
     */
    public void queryAvailableCards() {
        String url = "https://api.example/app_api/myCard/getQrCodeAvailableCard.do?" + ApiParams.commonParams;
        OkHttpUtils
                .post()
                .url(url)
                .id(30617)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        if (view != null) {
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.onFailure(ex, id);
                        }
                    }
                });
    }

    /**
     * qrCodeType and cardInfoId go into a QrCodeRequestModel, which is encrypted and sent by
     * postQrCode.
     */
    public void requestQrCode(String qrCodeType, String cardInfoId) {
        // Unlike requestPaymentDetails, showLoading is skipped, not failing, when no view is
        // attached.
        if (view != null) {
            view.showLoading();
        }
        QrCodeRequestModel model = new QrCodeRequestModel();
        model.setQrType(qrCodeType);
        model.setCardInfoId(cardInfoId);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postQrCode(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same request as requestQrCode. Only the private sender differs, and with
     * it the request id the view sees.
     */
    public void requestQrCodeRefresh(String qrCodeType, String cardInfoId) {
        if (view != null) {
            view.showLoading();
        }
        QrCodeRequestModel model = new QrCodeRequestModel();
        model.setQrType(qrCodeType);
        model.setCardInfoId(cardInfoId);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postQrCodeRefresh(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showLoading is called without a guard, so a view must be attached. The scanned transQrNo is
     * the model's only content.
     */
    public void requestPaymentDetails(String transQrNo) {
        view.showLoading();
        ScanResultModel model = new ScanResultModel(transQrNo);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postPaymentDetails(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to checkPasswordAndPay. fingerpayOn travels with the password, code type and card id
     * inside the encrypted payload.
     */
    public void payWithPassword(String pwd, String transQRCode, String qrCodeType, String cardId, boolean fingerpayOn) {
        view.showLoading();
        QrPayModel model = new QrPayModel();
        model.setPayPassWord(pwd);
        model.setTransQRCode(transQRCode);
        model.setQrCodeType(qrCodeType);
        model.setCardInfoId(cardId);
        model.setFingerPay(fingerpayOn);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postPayment(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No loading indicator is shown before posting. Both check methods send the same model, built
     * from the two EMV strings and the flag.
     */
    public void requestQrCodeCheck(String emvQrCode1, String emvQrCode2, String qrFlag) {
        QrCodeQueryRequestModel model = new QrCodeQueryRequestModel();
        model.setEmvQrCode1(emvQrCode1);
        model.setEmvQrCode2(emvQrCode2);
        model.setQrFlag(qrFlag);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postQrCodeCheck(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same payload as requestQrCodeCheck; the separate sender gives the reply a different request
     * id.
     */
    public void requestAdditionalCheck(String emvQrCode1, String emvQrCode2, String qrFlag) {
        QrCodeQueryRequestModel model = new QrCodeQueryRequestModel();
        model.setEmvQrCode1(emvQrCode1);
        model.setEmvQrCode2(emvQrCode2);
        model.setQrFlag(qrFlag);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postAdditionalCheck(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a different set of QrPayModel setters than payWithPassword, carrying txnId, type,
     * emv62, amount, tipFee, qrCode and iin, and posts to qrCodePay. A view must be attached
     * because showLoading is called without a guard.
     */
    public void payQrCode(String payPassWord, String payCardId, String txnId, String type,
                          String emv62, String amount, String tipFee, String qrCode, String iin) {
        view.showLoading();
        QrPayModel model = new QrPayModel();

        model.setPayPassword(payPassWord);
        model.setCardId(payCardId);
        model.setTxnId(txnId);
        model.setType(type);
        model.setEmv62(emv62);
        model.setMoney(amount);
        model.setFee(tipFee);
        model.setQrCode(qrCode);
        model.setIin(iin);
        try {
            RequestJson request = buildRequest(JsonUtils.toJson(model));
            postQrCodePay(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
