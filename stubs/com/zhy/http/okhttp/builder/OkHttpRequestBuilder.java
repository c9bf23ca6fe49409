// Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder (not served by Maven Central):
// the url, request id and headers that every request builder shares.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected int id;
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.add(key, value);
        return (T) this;
    }

    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(url).headers(headers.build());
    }

    public abstract RequestCall build();
}
