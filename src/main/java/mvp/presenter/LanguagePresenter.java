/*
 * Sends the user's language setting to the server with a GET request and reports the outcome to an
 * attached LanguageView. attachView or setView must come first, because updateUserLanguage calls
 * showLoading on the view without a null check. The asynchronous callbacks do check for null, so a
 * view removed by detachView before the reply arrives gets no notification.
 */
package mvp.presenter;

import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiParams;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;
import ui.LanguageView;

public class LanguagePresenter implements MvpPresenter {
    private LanguageView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(Object view) {
        setView((LanguageView) view);
    }

    public void setView(LanguageView view) {
        this.view = view;
    }

    public void updateUserLanguage() {
        view.showLoading();
        // The query string is ApiParams.langParam, not the commonParams that the other presenters
        // append.
        String url = "https://api.example/app_api/user/setUserLang.do?" + ApiParams.langParam;
        OkHttpUtils
                .get()
                .url(url)
                .id(26333)
                .build()
                .readTimeOut(30000)
                .connTimeOut(30000)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        if (view != null) {
                            view.hideLoading();
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.hideLoading();
                            view.onFailure(ex, id);
                        }
                    }
                });
    }
}
