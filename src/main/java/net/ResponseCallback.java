/*
 * Plugs into OkHttpUtils' callback flow. parseNetworkResponse reads the body and builds the
 * ApiResponse, onResponse forwards it to the subclass's onSuccess, and the base onError does
 * nothing. data holds the whole JsonResponse, so callers reach the payload through data.getData().
 */
package net;

import com.unionpay.hkapp.utils.JsonUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import entity.JsonResponse;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the server's JSON envelope into a JsonResponse and hands it on as an ApiResponse that
 * carries the request id.
 */
public abstract class ResponseCallback extends Callback<ApiResponse<JsonResponse>> {

    @Override
    public ApiResponse<JsonResponse> parseNetworkResponse(Response response, int id) throws Exception {
        // An OkHttp body string can be read only once, so this is its only consumer.
        JsonResponse json = JsonUtils.fromJson(response.body().string(), JsonResponse.class);
        if (json == null) {
            // A null parse result is thrown as an exception, so it is reported as a failure
            // instead of a null reply.
            throw new IOException("empty response");
        }
        ApiResponse<JsonResponse> apiResponse = new ApiResponse<>();
        apiResponse.success = json.success;
        apiResponse.message = json.message;
        apiResponse.code = json.code;
        apiResponse.data = json;
        apiResponse.requestCode = id;
        return apiResponse;
    }

    @Override
    public void onResponse(ApiResponse<JsonResponse> response, int id) {
        onSuccess(response);
    }

    public abstract void onSuccess(ApiResponse<JsonResponse> response);

    // Subclasses call super.onError; there is nothing to do here.
    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
