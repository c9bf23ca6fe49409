/*
 * Sends one GET to a flag endpoint and writes the outcome, as an ApiResult<Boolean>, into a
 * LiveData the caller owns. FlagRepository reuses fetch with its own URL. The result arrives later
 * through the callback, not as a return value, so callers must observe the holder.
 */
package data;

import androidx.lifecycle.MutableLiveData;

import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiParams;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;
import result.ApiResult;

/**
 * Whether the user has bound cards (the check before a card-to-card transfer), put into the
 * caller's holder when the server answers.
 */
public class FlagObserverRepository {
    private static final String URL = "https://api.example/app_api/card/checkCards.do?deviceType=0&";

    public void fetchFlag(MutableLiveData<ApiResult<Boolean>> livedata) {
        fetch(URL, livedata);
    }

    /**
     * GETs url + the common query; the reply's data is the flag. A failed call gives no message.
     */
    static void fetch(String url, final MutableLiveData<ApiResult<Boolean>> livedata) {
        OkHttpUtils.get().url(url + ApiParams.params).build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse<JsonResponse> response) {
                // Only a data value equal to Boolean.TRUE counts as true; anything else, including
                // the string "true", yields false.
                livedata.setValue(new ApiResult<>(response.success, Boolean.TRUE.equals(response.data.getData()), response.message));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Failures set success to false with null data and message, so observers must
                // check success before reading data.
                livedata.setValue(new ApiResult<Boolean>(false, null, null));
            }
        });
    }
}
