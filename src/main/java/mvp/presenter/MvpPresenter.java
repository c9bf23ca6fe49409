/*
 * Contract every presenter implements so a view can attach to it and detach from it.
 */
package mvp.presenter;

public interface MvpPresenter<View> {
    void detachView();

    void attachView(View view);
}
