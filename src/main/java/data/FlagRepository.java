/*
 * Returns a new LiveData on each call, filled later by FlagObserverRepository.fetch with the
 * unread-message endpoint. The holder stays empty until the reply arrives.
 */
package data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import result.ApiResult;

/**
 * Whether the user has unread messages; each call asks the server again.
 */
public class FlagRepository {
    private static final String URL = "https://api.example/app_api/msgRecord/hasNewMessage.do?deviceType=0&";

    public LiveData<ApiResult<Boolean>> fetchFlag() {
        MutableLiveData<ApiResult<Boolean>> livedata = new MutableLiveData<>();
        FlagObserverRepository.fetch(URL, livedata);
        return livedata;
    }
}
