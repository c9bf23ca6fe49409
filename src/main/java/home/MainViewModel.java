package home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import base.BaseViewModel;
import data.FlagObserverRepository;
import data.FlagRepository;
import data.NamesRepository;
import result.ApiResult;

/**
 * The home screen's data: banner images, the unread-message flag and the card check before a
 * transfer.
 */
public class MainViewModel extends BaseViewModel {
    private final NamesRepository namesRepository = new NamesRepository();
    private final FlagRepository flagRepository = new FlagRepository();
    private final FlagObserverRepository flagObserverRepository = new FlagObserverRepository();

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
        new Thread(() -> {
            ApiResult<List<String>> result = namesRepository.loadNames();
            if (result.isSuccess()) {
                banners.postValue(result.data);
            }
        }).start();
        final LiveData<ApiResult<Boolean>> flag = flagRepository.fetchFlag();
        hasMessage.addSource(flag, result -> {
            hasMessage.removeSource(flag);
            hasMessage.setValue(result.isSuccess() && Boolean.TRUE.equals(result.data));
        });
    }

    public void checkCards() {
        flagObserverRepository.fetchFlag(cardCheckResult);
    }
}
