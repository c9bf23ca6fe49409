// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostFormBuilder (not served by Maven Central):
// a multipart POST carrying the added files.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasPart;

    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
        body.addFormDataPart(name, filename, RequestBody.create(mediaType, file));
        hasPart = true;
        return this;
    }

    @Override
    public RequestCall build() {
        // With no file added, this posts an empty body with no content type; the library sends an
        // empty url-encoded form instead.
        RequestBody requestBody = hasPart ? body.build() : RequestBody.create(null, new byte[0]);
        return new RequestCall(requestBuilder().post(requestBody).build(), id);
    }
}
