/*
 * Presenter for the web screen. markMessagesRead sends one GET and forwards the reply or error to
 * the attached ResponseView. attachView casts to ResponseView, and a view detached before the
 * reply is skipped.
 */
package mvp.presenter;

import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiParams;
import contract.ResponseView;
import entity.JsonResponse;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.Call;

public class WebPresenter implements MvpPresenter {
    private ResponseView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(Object view) {
        setView((ResponseView) view);
    }

    public void setView(ResponseView view) {
        this.view = view;
    }

    // Marks the user's messages as read when the message page is opened.
    public void markMessagesRead() {
        // commonParams is read at call time, so whichever language was set last applies.
        String url = "https://api.example/app_api/msgRecord/markRead.do?" + ApiParams.commonParams;
        OkHttpUtils
                .get()
                .url(url)
                .id(39355)
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(ApiResponse<JsonResponse> response) {
                        // The null check drops replies that arrive after detachView.
                        if (view != null) {
                            view.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        super.onError(call, ex, id);
                        if (view != null) {
                            view.onFailure(ex, id);
                        }
                    }
                });
    }
}
