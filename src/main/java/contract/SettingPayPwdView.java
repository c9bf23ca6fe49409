/*
 * View contract for the pay-password screen: loading control from LoadingView plus the request's
 * success or failure.
 */
package contract;

import com.unionpay.hkapp.activity.LoadingView;

import entity.JsonResponse;
import net.ApiResponse;

public interface SettingPayPwdView extends LoadingView {
    void onSuccess(ApiResponse<JsonResponse> response);

    void onFailure(Exception e, int id);
}
