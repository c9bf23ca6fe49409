/*
 * Robolectric tests of UPWebviewActivity and its "sysObj" JavaScript bridge. open() builds the
 * activity from an intent and puts the first loaded URL into the ShadowWebView history. link()
 * then feeds later navigations through the WebViewClient and records them, so title, right-hand
 * action and back behaviour can be checked page by page. Other helpers reach dialogs, the popup
 * window and private fields through AppHost.field, and walk view trees with find(). Most checks
 * read web(a).getLastLoadedUrl(), since both page loads and "javascript:" callbacks to the page
 * land there.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.inputmethodservice.KeyboardView;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.MyCardsActivity;
import com.unionpay.hkapp.activity.MyProfileActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.fragment.PinInputDialogFragment;
import com.unionpay.hkapp.utils.Md5Utils;
import com.unionpay.hkapp.utils.SysClientJsImpl;
import com.unionpay.hkapp.widget.PopuView;
import com.unionpay.hkapp.widget.SecureKeyboard;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.List;

import config.ApiParams;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Base of the pages under test; page() and the link targets are built from it.
     */
    private static final String M = "https://api.example/mobile/";

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        // A real WebView allows CookieSyncManager.getInstance(); Robolectric's asks for createInstance first.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        // ButterKnife drops a click until the main looper has run; a test may end before it does.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Idling after the click lets any work the click posted to the main looper run before the test
     * asserts on it.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String page(String path) {
        // page("user/fpsPage.do") gives M + "user/fpsPage.do?deviceType=0&" +
        // ApiParams.commonParams, which is the shape the activity matches on for titles and
        // actions.
        return M + path + "?deviceType=0&" + ApiParams.commonParams;
    }

    private static UPWebviewActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the first URL has
        // already been loaded when get() returns.
        UPWebviewActivity a = Robolectric.buildActivity(UPWebviewActivity.class, intent).setup().get();
        // The landing page goes into the shadow history by hand, so a later back press has an
        // entry to return to; link() adds each later page the same way.
        web(a).pushEntryToHistory(web(a).getLastLoadedUrl());
        return a;
    }

    private static UPWebviewActivity open(String url) {
        // The cardId extra of "5" is what later shows up as "&cardId=5" in the filtered
        // transaction-list URL.
        return open(new Intent(RuntimeEnvironment.getApplication(), UPWebviewActivity.class).putExtra("url", url).putExtra("cardId", "5"));
    }

    private static WebView wv(Activity a) {
        return a.findViewById(R.id.wv);
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(wv(a));
    }

    private static SysClientJsImpl sysObj(Activity a) {
        // The bridge object is the one the activity registered under the name "sysObj", so tests
        // call the same instance the page would.
        return (SysClientJsImpl) web(a).getJavascriptInterface("sysObj");
    }

    /** A tap on an in-page link, as the WebView hands it to the client and then records it. */
    private static void link(Activity a, String url) {
        // The client sees the URL first, so titles and buttons can change before the history
        // records the new page.
        web(a).getWebViewClient().shouldOverrideUrlLoading(wv(a), url);
        web(a).pushEntryToHistory(url);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> alert(Activity a) throws Exception {
        // Reads the activity's private alertDialog, so only the dialog the activity last stored
        // there is inspected.
        Dialog d = AppHost.field(a, "alertDialog");
        return AppHost.visibleText(d.getWindow().getDecorView());
    }

    private static Intent started(Activity a) {
        // Each call pops the next recorded intent, so a test that calls it twice gets two
        // different launches.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the first view of the given type; a null text matches any
     * such view.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The TextView cast only runs when text is given, so a text match works only for TextView
        // subclasses such as Button.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks yyyy-MM-dd in the time picker on screen and confirms it. */
    private static void pick(String date) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String[] ymd = date.split("-");
        // DatePicker months start at zero, so "2024-03-10" becomes updateDate(2024, 2, 10).
        find(root, DatePicker.class, null).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // Confirms with the dialog's button whose label equals the platform "ok" string.
        find(root, Button.class, root.getContext().getString(android.R.string.ok)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static PopuView popup(Activity a) throws Exception {
        // Each call taps the calendar icon again and reads the activity's popupWindow field
        // afresh, so every step works on the popup currently showing.
        click(a, R.id.iv_calendar);
        return ((PopupWindow) AppHost.field(a, "popupWindow")).getContentView().findViewById(R.id.popupView);
    }

    private static void filter(Activity a, String start, String end) throws Exception {
        // In the popup view, child 0 opens the start-date picker and child 1 the end-date picker;
        // the second child of child 2 confirms the range.
        popup(a).getChildAt(0).performClick();
        pick(start);
        popup(a).getChildAt(1).performClick();
        pick(end);
        ((ViewGroup) popup(a).getChildAt(2)).getChildAt(1).performClick();
    }

    /**
     * The file chooser asks for one image; only isCaptureEnabled changes, and that choice decides
     * between the gallery and the camera paths.
     */
    private static WebChromeClient.FileChooserParams chooser(final boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    // ---- page load and title

    @Test
    public void messagePageLoadsWithLoginCookieAndMarksMessagesRead() throws Exception {
        // Seeding a user with one unread message and logging in means the page load has a session
        // cookie and a message to mark as read.
        AppHost.server.addUser("+852", "99000001", "abc12345");
        AppHost.server.addMessage("99000001", "hello");
        AppHost.login("99000001", "abc12345");
        String url = "https://api.example/app_api/msgRecord/toView.do?deviceType=0&" + ApiParams.params;
        UPWebviewActivity a = open(url);

        // The activity moves the request onto the test server's host but keeps the path and query
        // it was given.
        String moved = AppHost.server.url() + "/app_api/msgRecord/toView.do?deviceType=0&" + ApiParams.params;
        assertEquals(moved, web(a).getLastLoadedUrl());
        assertEquals(a.getString(R.string.message), text(a, R.id.tv_title));
        assertTrue(CookieManager.getInstance().getCookie(moved).contains("JSESSIONID="));
        // Marking a message as read happens on the server side and not at once, so the test polls
        // until the third field of the message becomes "1".
        AppHost.waitFor(() -> AppHost.server.user("99000001").messages.get(0)[2].equals("1"));

        // Page start and finish callbacks show and hide the same loadingDialog field.
        web(a).getWebViewClient().onPageStarted(wv(a), url, null);
        Dialog loading = AppHost.field(a, "loadingDialog");
        assertTrue(loading.isShowing());
        web(a).getWebViewClient().onPageFinished(wv(a), url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void titleAndRightActionFollowThePage() throws Exception {
        UPWebviewActivity a = open(page("prepaidCard/prepaidCardListPage.do"));
        assertEquals(a.getString(R.string.prepaid_cards), text(a, R.id.tv_title));
        assertEquals(a.getString(R.string.history), text(a, R.id.tv_right_title));
        assertTrue(shown(a, R.id.tv_right_title));

        a = open(page("trans/toCardTransList.do"));
        assertEquals(a.getString(R.string.card_transaction), text(a, R.id.tv_title));
        assertTrue(shown(a, R.id.iv_calendar));
        // Following a link to the detail page hides the calendar icon that the list page showed.
        link(a, M + "trans/toCardTransDetail.do?id=1");
        assertFalse(shown(a, R.id.iv_calendar));
        assertEquals(M + "trans/toCardTransDetail.do?id=1", web(a).getLastLoadedUrl());

        a = open(page("user/fpsPage.do"));
        link(a, M + "fpsPage/toTransPage.do?fpsInfoId=7");
        assertEquals(a.getString(R.string.transfer), text(a, R.id.tv_title));
        assertEquals(a.getString(R.string.transfer_records), text(a, R.id.tv_right_title));
    }

    // ---- back rules

    @Test
    public void backLeavesOrStepsBackAsEachPageSays() throws Exception {
        UPWebviewActivity a = open(page("trans/toCardTransList.do"));
        link(a, M + "trans/toCardTransDetail.do?id=1");
        // The first back press steps from the detail page back to the list page, where the
        // calendar icon returns; the second back press leaves the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(shown(a, R.id.iv_calendar));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = open(page("user/passwordSettingPage.do"));
        link(a, M + "resetPasswordVerification/loginPassword.do");
        assertEquals(a.getString(R.string.reset_login_pwd), text(a, R.id.tv_title));
        // The back icon follows the same step-back rule as the system back key.
        click(a, R.id.iv_back);
        assertEquals(a.getString(R.string.password_settings), text(a, R.id.tv_title));
        assertFalse(a.isFinishing());
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void paymentSettingsFromProfileLeavesOnBack() throws Exception {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        click(profile, R.id.ll_paymentSettings);
        // The profile screen's intent is fed straight into open(), so the web activity sees the
        // same extras a real tap would give it.
        UPWebviewActivity a = open(started(profile));
        assertEquals(a.getString(R.string.payment_settings), text(a, R.id.tv_title));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        click(profile, R.id.ll_paymentSettings);
        a = open(started(profile));
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
        click(profile, R.id.ll_paymentSettings);
        a = open(started(profile));
        // After a link has been followed, the back icon steps back instead of finishing; the next
        // system back on the settings page finishes the activity.
        link(a, M + "resetPasswordVerification/paymentPassword.do");
        click(a, R.id.iv_back);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // ---- date range filter

    @Test
    public void dateFilterChecksTheRangeThenLoadsOrCallsThePage() throws Exception {
        UPWebviewActivity a = open(page("trans/toCardTransList.do"));
        // A start date after the end date is refused with an alert before anything loads.
        filter(a, "2024-03-10", "2024-03-01");
        assertTrue(alert(a).contains(a.getString(R.string.start_time_cannot_be_greater_than_end_time)));
        // 2023-01-01 to 2024-03-01 spans more than a year, so this range is refused too.
        filter(a, "2023-01-01", "2024-03-01");
        assertTrue(alert(a).contains(a.getString(R.string.the_time_duration_cannot_exceed_one_year)));
        filter(a, "2024-01-01", "2024-03-01");
        // A range that passes is loaded as a new page URL on the test server, with cardId and both
        // dates appended.
        assertEquals(AppHost.server.url() + "/mobile/trans/toCardTransList.do?deviceType=0&" + ApiParams.commonParams
                + "&cardId=5&startDate=2024-01-01&endDate=2024-03-01", web(a).getLastLoadedUrl());

        a = open(M + "fpsPage/toTransListPage.do?fpsInfoId=7&" + ApiParams.commonParams);
        assertEquals(a.getString(R.string.transfer_records), text(a, R.id.tv_title));
        ((ViewGroup) popup(a).getChildAt(2)).getChildAt(1).performClick();
        // Confirming on this page with no dates chosen still calls the page, passing two empty
        // strings.
        assertEquals("javascript:getSelectDate('','')", web(a).getLastLoadedUrl());
        filter(a, "2023-01-01", "2024-03-01");
        // The span that the card list refused goes straight to the page here, so only the
        // card-list path checks the range.
        assertEquals("javascript:getSelectDate('2023-01-01','2024-03-01')", web(a).getLastLoadedUrl());
    }

    // ---- right-hand action

    @Test
    public void rightHandActionsDoWhatTheyName() throws Exception {
        UPWebviewActivity a = open(page("cardActive/toCardActive.do"));
        click(a, R.id.tv_right_title);
        // The history action opens a new web activity whose url extra is the history page.
        assertEquals(page("cardActive/toCardActiveHistory.do"), started(a).getStringExtra("url"));

        a = open(page("user/fpsPage.do"));
        link(a, M + "fpsPage/toTransPage.do?fpsInfoId=7");
        click(a, R.id.tv_right_title);
        // The transfer-records action carries the fpsInfoId of the transfer page it was opened
        // from.
        assertEquals(M + "fpsPage/toTransListPage.do?fpsInfoId=7&" + ApiParams.commonParams, started(a).getStringExtra("url"));

        a = open(page("transfer/toHomeTransfer.do"));
        link(a, M + "transfer/successOrFail.do?id=1");
        // On the result page the back icon is hidden, and the right-hand Done action is the way
        // out.
        assertFalse(shown(a, R.id.iv_back));
        assertEquals(a.getString(R.string.done), text(a, R.id.tv_right_title));
        click(a, R.id.tv_right_title);
        assertTrue(a.isFinishing());

        a = open(M + "user/toPandaLoginPage.do?" + ApiParams.commonParams);
        link(a, M + "panda/toPayeeInfoPage.do");
        assertEquals(a.getString(R.string.save), text(a, R.id.tv_right_title));
        click(a, R.id.tv_right_title);
        // On the payee page, Save calls a function in the page instead of starting a screen.
        assertEquals("javascript:confirm()", web(a).getLastLoadedUrl());
    }

    // ---- file input

    @Test
    public void galleryAsksForStorageAndHandsThePickedFileBack() throws Exception {
        UPWebviewActivity a = open(page("user/realNameAuthenticationPage.do"));
        Uri[][] answer = new Uri[1][];
        // The single-element arrays let the lambdas record what the activity hands back to the
        // page.
        web(a).getWebChromeClient().onShowFileChooser(wv(a), v -> answer[0] = v, chooser(false));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 2 is the one the activity answers with the gallery chooser once storage is
        // granted.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);

        boolean[] cancelled = {false};
        web(a).getWebChromeClient().onShowFileChooser(wv(a), v -> cancelled[0] = v == null, chooser(false));
        // A cancelled chooser result still completes the callback, with null, so the page is not
        // left waiting.
        shadowOf(a).receiveResult(started(a), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled[0]);

        // a refused grant also ends the page's chooser with no file
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean[] refused = {false};
        web(a).getWebChromeClient().onShowFileChooser(wv(a), v -> refused[0] = v == null, chooser(false));
        // A refused grant completes the callback with null in the same way.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused[0]);
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndHandedBack() throws Exception {
        // Granting both permissions first lets the chooser go straight to the camera intent, with
        // no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UPWebviewActivity a = open(page("user/realNameAuthenticationPage.do"));
        Uri[][] answer = new Uri[1][];
        web(a).getWebChromeClient().onShowFileChooser(wv(a), v -> answer[0] = v, chooser(true));
        Intent camera = started(a);
        // The activity's photoPath field is the file the camera is told to write, so the test
        // writes the image there itself.
        String path = AppHost.field(a, "photoPath");
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(path);
        // Marking a 40x20 image as rotated 90 degrees means an upright copy must be 20 wide and 40
        // high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(20, size.outWidth);
        assertEquals(40, size.outHeight);
        // The page receives the same URI that the camera intent named as its output.
        assertArrayEquals(new Uri[]{camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)}, answer[0]);
    }

    // ---- bridge

    @Test
    public void calendarAndPinBridgeAnswerThePage() throws Exception {
        UPWebviewActivity a = open(page("user/realNameAuthenticationPage.do"));
        // page script calls the bridge on a thread of its own
        Thread page = new Thread(() -> sysObj(a).tuneUpCalendar("1990-05-06"));
        page.start();
        page.join();
        ShadowLooper.idleMainLooper();
        DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class, null);
        // The picker opens at the year the page passed in, here 1990.
        assertEquals(1990, picker.getYear());
        pick("1991-02-03");
        assertEquals("javascript:changeBirthday('1991-02-03')", web(a).getLastLoadedUrl());

        // The password and card-PIN variants show the same fragment and report back through the
        // same checkPassword callback, but with different prompts.
        sysObj(a).tuneUpPwdInputFragment();
        typePin(a, "123456", R.string.payPassword);
        assertEquals("javascript:checkPassword('123456')", web(a).getLastLoadedUrl());
        sysObj(a).tuneUpCardPinPwdInputFragment();
        typePin(a, "654321", R.string.please_input_6_digit_card_pin);
        assertEquals("javascript:checkPassword('654321')", web(a).getLastLoadedUrl());
    }

    private static void typePin(UPWebviewActivity a, String pin, int prompt) {
        ShadowLooper.idleMainLooper();
        // The PIN fragment is looked up by the tag SysClientJsImpl.CLASS_NAME.
        PinInputDialogFragment f = (PinInputDialogFragment) a.getSupportFragmentManager().findFragmentByTag(SysClientJsImpl.CLASS_NAME);
        Dialog d = f.getDialog();
        assertEquals(a.getString(prompt), ((TextView) d.findViewById(R.id.tv_pwd_desc)).getText().toString());
        for (char c : pin.toCharArray()) {
            // Each digit is entered by clicking the on-screen key whose label is that digit.
            find(d.findViewById(R.id.safe_keyboard), TextView.class, String.valueOf(c)).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fingerprintBridgePaysOrChecksThePassword() throws Exception {
        UPWebviewActivity a = open(page("transfer/toHomeTransfer.do"));
        sysObj(a).clickFingerprint();
        // Before hardware is marked as present, the bridge only shows this toast.
        assertEquals("Your device don't support fingerprint login!", ShadowToast.getTextOfLatestToast());

        ShadowFingerprintManager fm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        sysObj(a).clickFingerprint();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A successful match from clickFingerprint calls pay() in the page and closes the
        // fingerprint dialog.
        fm.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:pay()", web(a).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        sysObj(a).showFingerprint();
        fm.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        // showFingerprint goes down a different path and answers goCheckPayPassword() instead.
        assertEquals("javascript:goCheckPayPassword()", web(a).getLastLoadedUrl());
    }

    @Test
    public void keyboardBridgeSendsTheTypedValueToThePage() throws Exception {
        UPWebviewActivity a = open(page("user/passwordSettingPage.do"));
        sysObj(a).showKeyboard("setPwd", "1");
        ShadowLooper.idleMainLooper();
        KeyboardView view = a.findViewById(R.id.keyboard_view);
        assertTrue(view.isShown());
        SecureKeyboard keyboard = sysObj(a).getAllKeyBoard();
        // Keys are sent through the keyboard's valueKeyListener field, so the test skips key
        // layout and touch handling.
        KeyboardView.OnKeyboardActionListener keys = AppHost.field(keyboard, "valueKeyListener");
        for (char c : "123456".toCharArray()) keys.onKey(c, null);
        click(a, R.id.ritht_ok_btn);
        ShadowLooper.idleMainLooper();
        // The page receives the MD5 hex of the typed digits, not the digits themselves, through
        // the callback name passed to showKeyboard.
        assertEquals("javascript:setPwd('" + Md5Utils.md5HexOfString("123456") + "')", web(a).getLastLoadedUrl());
        assertFalse(view.isShown());

        sysObj(a).showKeyboard("setPwd", "1");
        ShadowLooper.idleMainLooper();
        sysObj(a).hideAllKeybord();
        ShadowLooper.idleMainLooper();
        assertFalse(a.findViewById(R.id.keyboard_view).isShown());
    }

    @Test
    public void bridgeOpensScreensAndReportsTheDevice() throws Exception {
        UPWebviewActivity a = open(page("user/fpsPage.do"));
        SysClientJsImpl js = sysObj(a);
        js.startLoginActivity();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        js.startMyProfileActivity();
        assertEquals(MyProfileActivity.class.getName(), started(a).getComponent().getClassName());
        js.startMyCardsActivity();
        assertEquals(MyCardsActivity.class.getName(), started(a).getComponent().getClassName());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The bridge reports "1" for a Wi-Fi connection and "4" for mobile LTE.
        assertEquals("1", js.getNetType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4", js.getNetType());
        assertEquals("2", js.getGpsLocation());

        js.showLoading();
        Dialog loading = AppHost.field(a, "loadingDialog");
        assertTrue(loading.isShowing());
        js.hideLoading();
        assertFalse(loading.isShowing());
        js.showRightIconOrNot("true");
        assertTrue(shown(a, R.id.iv_calendar));
        js.showRightIconOrNot("false");
        assertFalse(shown(a, R.id.iv_calendar));

        js.backToPreActivity();
        assertTrue(a.isFinishing());
        a = open(page("user/fpsPage.do"));
        sysObj(a).toIndex();
        assertTrue(a.isFinishing());
    }

    // ---- error pages

    @Test
    public void sslAndLoadErrorsShowTheirDialogs() throws Exception {
        UPWebviewActivity a = open(page("feedback/aboutPage.do"));
        boolean[] proceededCancelled = {false, false};
        web(a).getWebViewClient().onReceivedSslError(wv(a), new SslErrorHandler() {
            @Override public void proceed() { proceededCancelled[0] = true; }
            @Override public void cancel() { proceededCancelled[1] = true; }
        }, null);
        AlertDialog ssl = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("SSL Certificate error.", shadowOf(ssl).getMessage().toString());
        // The dialog's positive button cancels the handler rather than calling proceed.
        ssl.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the page never loads over a certificate that failed
        assertArrayEquals(new boolean[]{false, true}, proceededCancelled);

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 only for this call and restored in finally, so the rest of the
        // run sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            // A page title that reads as an error page is enough to show the busy alert.
            web(a).getWebChromeClient().onReceivedTitle(wv(a), "404 Not Found");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(alert(a).contains(a.getString(R.string.system_busy_please_try_again_later)));

        // This intent has no cardId extra.
        a = open(new Intent(RuntimeEnvironment.getApplication(), UPWebviewActivity.class).putExtra("url", page("feedback/feedbackPage.do")));
        // A load error also shows the busy alert; pressing its OK button finishes the activity.
        web(a).getWebViewClient().onReceivedError(wv(a), -2, "net::ERR_NAME_NOT_RESOLVED", page("feedback/feedbackPage.do"));
        assertTrue(alert(a).contains(a.getString(R.string.system_busy_please_try_again_later)));
        find(((Dialog) AppHost.field(a, "alertDialog")).getWindow().getDecorView(), TextView.class, a.getString(R.string.ok)).performClick();
        assertTrue(a.isFinishing());
    }
}
