/*
 * shouldAdapt tests the window's translucent-status flag, and adaptPadding adds the status bar
 * height to a view's top padding.
 */
package immersive;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * For screens drawn under a translucent status bar: pads the content by the status bar height.
 */
public final class ImmersiveHelper {
    private ImmersiveHelper() {
    }

    public static boolean shouldAdapt(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static void adaptPadding(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the current top padding instead of replacing it, so calling it twice on one view
        // pads twice. When the dimen is not found, 0 is added.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}
