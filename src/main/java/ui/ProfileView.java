/*
 * Two request outcomes on top of LoadingView: the reply in onSuccess, and the exception with an id
 * in onFailure.
 */
package ui;

import com.unionpay.hkapp.activity.LoadingView;

import entity.JsonResponse;
import net.ApiResponse;

public interface ProfileView extends LoadingView {
    void onSuccess(ApiResponse<JsonResponse> response);

    void onFailure(Exception e, int id);
}
