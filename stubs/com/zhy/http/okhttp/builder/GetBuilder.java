// Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder (not served by Maven Central): a GET request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().get().build(), id);
    }
}
