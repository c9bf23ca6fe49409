/*
 * Runs a synchronous call on OkHttpUtils' shared client, parses the JSON envelope, and turns a
 * list payload into strings.
 */
package data;

import com.unionpay.hkapp.utils.JsonUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import config.ApiParams;
import entity.JsonResponse;
import okhttp3.Request;
import okhttp3.Response;
import result.ApiResult;

/**
 * The home banner's image URLs, asked of the server on each call (blocking: call it off the main
 * thread).
 */
public class NamesRepository {
    private static final String URL = "https://api.example/app_api/banner/getBannerList.do?deviceType=0&";

    public ApiResult<List<String>> loadNames() {
        Request request = new Request.Builder().url(URL + ApiParams.params).build();
        // try-with-resources closes the response even when reading or parsing throws.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            JsonResponse json = JsonUtils.fromJson(response.body().string(), JsonResponse.class);
            List<String> names = new ArrayList<>();
            // A payload that is not a list gives an empty list rather than null, while success
            // still follows the envelope.
            if (json.getData() instanceof List) {
                for (Object name : (List<?>) json.getData()) {
                    // String.valueOf turns each element into text, so a null element becomes
                    // "null".
                    names.add(String.valueOf(name));
                }
            }
            return new ApiResult<>(json.success, names, json.message);
        } catch (Exception e) {
            // Any network or parse exception becomes a failed result with null data and message.
            return new ApiResult<>(false, null, null);
        }
    }
}
