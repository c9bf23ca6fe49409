// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall (not served by Maven Central): runs one
// built request on OkHttpUtils' client (with its own timeouts if set) and hands the outcome to a Callback on the
// main Looper: onResponse(parsed, id) for a 2xx reply, onError(call, e, id) otherwise, then onAfter(id).
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private long readTimeOut;
    private long connTimeOut;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        if (readTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Handler delivery = utils.getDelivery();
        final Call call = client.newCall(request);
        // A null callback throws NullPointerException here; the library substitutes a do-nothing
        // callback.
        callback.onBefore(request, id);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(delivery, callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendError(delivery, callback, c, new IOException("Canceled!"));
                    } else if (!response.isSuccessful()) {
                        sendError(delivery, callback, c,
                                new IOException("request failed , reponse's code is : " + response.code()));
                    } else {
                        final T result = callback.parseNetworkResponse(response, id);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        });
                    }
                } catch (Exception e) {
                    sendError(delivery, callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void sendError(Handler delivery, final Callback<T> callback, final Call call, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
