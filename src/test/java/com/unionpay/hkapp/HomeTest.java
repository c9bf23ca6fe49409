/*
 * Drives the home screen under Robolectric against the server that AppHost starts. Each test logs
 * in a new user through the login screen and builds a MainActivity. It then acts on the screen's
 * views and checks which screen was started, what a dialog says or which icon is drawn. All tests
 * share a static counter, so each one gets a mobile number that no earlier test used. home()
 * empties the started-activity queue, so assertOpens sees only starts caused by the test's own
 * taps. setUp must run before login(), and Glide is torn down after every test.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.CaptureActivity;
import com.unionpay.hkapp.activity.MyCardsActivity;
import com.unionpay.hkapp.activity.MyProfileActivity;
import com.unionpay.hkapp.activity.ScanQrDetailActivity;
import com.unionpay.hkapp.activity.TopupActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.model.HoldRleaseNotice;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import banner.BannerAdapter;
import okhttp3.Request;
import scan.ScanConfig;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Pre-incremented in login(), so the first test uses 95000001 and the next 95000002. Being
     * static, it is not reset by the new instance JUnit creates for each test, so no user carries
     * cards or messages from an earlier test.
     */
    private static int next = 95000000;

    @Before
    public void setUp() throws Exception {
        // Both calls must come before any login(), since login() adds its user to AppHost.server.
        AppHost.startServer();
        AppHost.install();
    }

    /** Glide outlives the test's main looper; a load it left half done would hold later loads of the same URL. */
    @After
    public void tearDownGlide() throws Exception {
        // Glide.tearDown is not public, so it is looked up by reflection and made accessible. It
        // is invoked with a null target because it is static.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** A fresh user (so no cards and no messages) logged in through the login screen. */
    private static String login() throws Exception {
        // Pre-incremented, so the starting value itself is never used as a number.
        String mobile = String.valueOf(++next);
        // The password stored here must be the one AppHost.login types on the next line, or the
        // login would fail.
        AppHost.server.addUser("+852", mobile, "abc12345");
        AppHost.login(mobile, "abc12345");
        return mobile;
    }

    /** The home screen, with the login screen's start of it taken off the started list. */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pops started intents until none is left. This removes the login flow's start of this
        // screen and anything MainActivity started while coming up, so assertOpens cannot mistake
        // either for a start caused by a tap.
        while (started(home) != null) { /* drain */ }
        return home;
    }

    private static Intent started(Activity activity) {
        // Removes and returns the oldest recorded start, or null when there is none.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, Class<?> screen, String urlPart) {
        Intent intent = started(activity);
        // If nothing was started, intent is null and this line throws NullPointerException instead
        // of failing an assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The url extra is checked only when urlPart is given. It is also passed as the failure
        // message, so a mismatch prints the URL that was opened.
        if (urlPart != null) assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").contains(urlPart));
    }

    private static void clickMenu(MainActivity home, int position) {
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // The list has no window that would lay it out, so it is measured and laid out by hand.
        // Without a layout, findViewHolderForAdapterPosition finds no holder at any position.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int icon(MainActivity home) {
        ImageView view = home.findViewById(R.id.iv_message);
        // Returns 0 while no drawable is set. Otherwise it returns the resource id Robolectric
        // recorded when the drawable was created, which tests compare with R.drawable values.
        return view.getDrawable() == null ? 0 : Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joins every visible text of the latest dialog with "|", so a test can search for one
        // message with contains. A dialog that is no longer showing gives an empty string.
        return dialog.isShowing() ? String.join("|", AppHost.visibleText(dialog.getWindow().getDecorView())) : "";
    }

    @Test
    public void bannerShowsTheServersImages() throws Exception {
        login();
        MainActivity home = home();
        // The banner keeps its pages in a RecyclerView as its first child. The adapter is not
        // there at once, hence the wait.
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        AppHost.waitFor(() -> pages.getAdapter() != null);
        assertTrue(pages.getAdapter() instanceof BannerAdapter);
        // There must be one page for each banner the server holds.
        assertEquals(AppHost.server.banners.size(), pages.getAdapter().getItemCount());
        // Exact 750 by 300 specs give the pager a real size, so it creates a child for the first
        // page. The wait then lasts until Glide has put an image into that child.
        pages.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 750, 300);
        ImageView first = (ImageView) pages.getChildAt(0);
        AppHost.waitFor(() -> first.getDrawable() != null);
    }

    @Test
    public void messageIconFollowsServerAndNotice() throws Exception {
        String mobile = login();
        MainActivity home = home();
        // A new user has no messages, so after the server's reply the icon settles on
        // message_empty.
        AppHost.waitFor(() -> icon(home) == R.drawable.message_empty);
        EventBus.getDefault().post(new HoldRleaseNotice());
        // Checked with no wait, so the icon changes while the post is still being delivered.
        assertEquals(R.drawable.message, icon(home));
        // A second home screen is built after the message is added, so its own request sees the
        // message.
        AppHost.server.addMessage(mobile, "hello");
        MainActivity again = home();
        AppHost.waitFor(() -> icon(again) == R.drawable.message);
    }

    @Test
    public void menuOpensItsScreens() throws Exception {
        login();
        MainActivity home = home();
        // Positions 0, 2, 3 and 4 open cards, the FPS web page, top-up and profile. Position 1
        // checks for cards first and has its own tests.
        clickMenu(home, 0);
        assertOpens(home, MyCardsActivity.class, null);
        clickMenu(home, 2);
        assertOpens(home, UPWebviewActivity.class, "fpsPage.do");
        clickMenu(home, 3);
        assertOpens(home, TopupActivity.class, null);
        clickMenu(home, 4);
        assertOpens(home, MyProfileActivity.class, null);
    }

    @Test
    public void transferWithoutCardsOffersBindingThenWithCardsOpensTransfer() throws Exception {
        String mobile = login();
        MainActivity home = home();
        clickMenu(home, 1);
        // The loading dialog is already showing when the tap returns, before the server answers.
        assertTrue(dialogText().contains(home.getString(R.string.loading)));
        AppHost.waitFor(() -> dialogText().contains(home.getString(R.string.no_cards_need_prepare_new_card)));
        // With no cards the prompt appears, and confirming it opens the bind-card page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertOpens(home, UPWebviewActivity.class, "toBindCard.do");
        AppHost.server.addCard(mobile, "Card", "6200000000000001", "1", "123456");
        clickMenu(home, 1);
        // Now that a card exists, the same tap skips the prompt. The wait uses
        // peekNextStartedActivity, which leaves the intent queued so assertOpens can still take
        // it.
        AppHost.waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        assertOpens(home, UPWebviewActivity.class, "toHomeTransfer.do");
    }

    @Test
    public void transferFailureShowsTheServersMessage() throws Exception {
        login();
        MainActivity home = home();
        // logOut.do is called through the app's shared OkHttp client, so the session that client
        // carries is the one that ends.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url("https://api.example/app_api/logOut.do").build()).execute().close();
        clickMenu(home, 1);
        AppHost.waitFor(() -> dialogText().contains("Your session has ended"));
        // After a failure only the server's message shows, and no screen is started.
        assertNull(started(home));
    }

    @Test
    public void messageAndPrepaidCardsOpenTheirPages() throws Exception {
        login();
        MainActivity home = home();
        // The message icon and the prepaid-card area both open UPWebviewActivity. Only the URL
        // part tells them apart.
        home.findViewById(R.id.iv_message).performClick();
        assertOpens(home, UPWebviewActivity.class, "msgRecord/toView.do");
        home.findViewById(R.id.layout_more).performClick();
        assertOpens(home, UPWebviewActivity.class, "prepaidCardListPage.do");
    }

    @Test
    public void scanAndPayAskForTheCameraThenOpenCapture() throws Exception {
        login();
        MainActivity home = home();
        home.findViewById(R.id.tv_qr_scan).performClick();
        // Without the camera permission the tap asks for it. Robolectric records the request as an
        // activity started for result with the request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set on the application shadow and then reported to the activity directly.
        // The screen then starts capture straight away.
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Scan and pay both start CaptureActivity with request code 33. They differ only in the
        // ScanConfig mode, 0 for scan and 1 for pay.
        assertEquals(33, scan.requestCode);
        assertEquals(0, ((ScanConfig) scan.intent.getSerializableExtra("zxingConfig")).getMode());
        // The permission is already held, so the pay tap starts capture without asking.
        home.findViewById(R.id.tv_qr_pay).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pay = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(1, ((ScanConfig) pay.intent.getSerializableExtra("zxingConfig")).getMode());
    }

    @Test
    public void scanResultOpensTheDetail() throws Exception {
        login();
        MainActivity home = home();
        // Granting before the tap means the scan tap starts CaptureActivity directly, with no
        // permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.tv_qr_scan).performClick();
        // The captured text goes back under codedContent with RESULT_OK, to the request that
        // started the peeked intent. The screen answers by starting the detail screen with that
        // text as its url extra.
        Shadows.shadowOf(home).receiveResult(Shadows.shadowOf(home).peekNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://pay.example/qr/123"));
        Intent detail = started(home);
        assertEquals(ScanQrDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://pay.example/qr/123", detail.getStringExtra("url"));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        login();
        MainActivity home = home();
        // Each press is sent as a key down followed by a key up. The first press only shows the
        // toast and leaves the screen open; a second press right after it finishes the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.press_again_to_exit_app), ShadowToast.getTextOfLatestToast());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
