/*
 * Exposes three LiveData streams to the home screen. loadData fetches banners on a background
 * thread and wires a one-shot source for the message flag. checkCards has the card-check
 * repository write into cardCheckResult when the server answers.
 */
package home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.viewmodel.FlagObserverViewModel;
import app.viewmodel.FlagViewModel;
import app.viewmodel.StringListViewModel;
import base.BaseViewModel;
import result.ApiResult;

/**
 * The home screen's data: banner images, the unread-message flag and the card check before a
 * transfer.
 */
public class MainViewModel extends BaseViewModel {
    private final StringListViewModel stringListViewModel = new StringListViewModel();
    private final FlagViewModel flagViewModel = new FlagViewModel();
    private final FlagObserverViewModel flagObserverViewModel = new FlagObserverViewModel();

    private final MutableLiveData<List<String>> banners = new MutableLiveData<>();
    private final MediatorLiveData<Boolean> hasMessage = new MediatorLiveData<>();
    private final MutableLiveData<ApiResult<Boolean>> cardCheckResult = new MutableLiveData<>();

    public LiveData<List<String>> banners() {
        return banners;
    }

    public LiveData<Boolean> hasMessage() {
        return hasMessage;
    }

    public LiveData<ApiResult<Boolean>> cardCheckResult() {
        return cardCheckResult;
    }

    public void loadData() {
        // The banner call blocks, so it runs on a plain thread and publishes with postValue. A
        // failed load leaves banners unchanged.
        new Thread(() -> {
            ApiResult<List<String>> result = stringListViewModel.getNames();
            if (result.isSuccess()) {
                banners.postValue(result.data);
            }
        }).start();
        final LiveData<ApiResult<Boolean>> flag = flagViewModel.getFlag();
        // The source is removed on its first value, so each loadData adds a fresh one-shot source.
        // A failed call shows as false.
        hasMessage.addSource(flag, result -> {
            hasMessage.removeSource(flag);
            hasMessage.setValue(result.isSuccess() && Boolean.TRUE.equals(result.data));
        });
    }

    public void checkCards() {
        flagObserverViewModel.observeFlag(cardCheckResult);
    }
}
