/*
 * The callbacks a presenter uses to hand a finished request back to the web screen.
 */
package contract;

import entity.JsonResponse;
import net.ApiResponse;

/**
 * The web screen's view: WebPresenter only hands on the reply, the page keeps its own loading
 * dialog.
 */
public interface ResponseView {
    void onSuccess(ApiResponse<JsonResponse> response);

    /**
     * id is the request id that was given to the failed call.
     */
    void onFailure(Exception e, int id);
}
