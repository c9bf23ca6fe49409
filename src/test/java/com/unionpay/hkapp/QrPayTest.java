/*
 * Robolectric tests drive the app's top-up code, scan-to-pay and pay-code screens against
 * AppHost.server. Each activity is built from the intent the previous screen started, and the
 * tests then check views, dialogs and the server's recorded payments and cards. setUp starts the
 * server, installs the host and routes RxJava's computation scheduler to a TestScheduler, so the
 * 180 s code refresh and the 3 s payment poll fire only when a test moves `clock`. Server replies
 * are awaited with AppHost.waitFor and main-looper work with idle(). Codes drawn into ImageViews
 * are read back with ZXing, and feed builds the camera frames by hand.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.CaptureActivity;
import com.unionpay.hkapp.activity.QrPayResultActivity;
import com.unionpay.hkapp.activity.ScanQrDetailActivity;
import com.unionpay.hkapp.activity.SelectCardsActivity;
import com.unionpay.hkapp.activity.TopupActivity;
import com.unionpay.hkapp.activity.TopupQRActivity;
import com.unionpay.hkapp.fragment.CardListFragment;
import com.unionpay.hkapp.fragment.PaymentDetailFragment;
import com.unionpay.hkapp.fragment.PinInputDialogFragment;
import com.unionpay.hkapp.widget.SafeKeyboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import scan.ScanConfig;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QrPayTest {
    /**
     * Shared virtual clock for every computation-scheduler timer a test creates; nothing on it
     * runs until advanceTimeBy or triggerActions is called, and triggerActions alone runs only
     * what is due at the current virtual time.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        // Replacing the handler makes every later Schedulers.computation() lookup return clock, so
        // it must be in place before any activity subscribes to a timer.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Granted before any screen is built, so screens that check the camera permission find it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Drops the scheduler hook so the TestScheduler does not carry into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void topUpShowsAndRefreshesCode() throws Exception {
        // One card and no pay password; top-up works without one.
        StandInServer.Card card = user("97000001", false);
        TopupActivity topup = Robolectric.buildActivity(TopupActivity.class).setup().get();
        // The tap starts SelectCardsActivity, and next(topup) hands its intent to the builder.
        topup.findViewById(R.id.ll_one).performClick();
        SelectCardsActivity select = Robolectric.buildActivity(SelectCardsActivity.class, next(topup)).setup().get();
        ListView list = select.findViewById(R.id.listView);
        // The list starts empty and fills when the server's card reply lands; one row is the card
        // just added.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
        SmartRefreshLayout refresh = select.findViewById(R.id.refreshLayout);
        // Port 1 on loopback refuses connections, so the pull-to-refresh request fails; the
        // finally puts the real URL back even if the wait below times out.
        System.setProperty("app.api_base", "http://127.0.0.1:1");
        try {
            refresh.autoRefresh();
            AppHost.waitFor(() -> alert(select).contains(select.getString(R.string.system_busy_please_try_again_later)));
        } finally {
            System.setProperty("app.api_base", AppHost.server.url());
        }
        // Reads the layout's private flag to prove the failed request still ended the refresh
        // rather than leaving the spinner on.
        assertFalse(AppHost.<Boolean>field(refresh, "refreshing"));
        // Row 0 asks the server for a top-up code, and the next screen's intent carries it as
        // "qrCode".
        list.performItemClick(null, 0, 0);
        AppHost.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent intent = next(select);
        // card is the server's own object, so its topupCode field shows the code the server
        // issued.
        assertEquals(card.topupCode, intent.getStringExtra("qrCode"));
        TopupQRActivity qr = Robolectric.buildActivity(TopupQRActivity.class, intent).setup().get();
        ImageView image = qr.findViewById(R.id.iv_qrcode);
        assertEquals(card.topupCode, decode(image));
        // Captured now because the refresh below makes the server replace card.topupCode on the
        // same object.
        String first = card.topupCode;
        qr.findViewById(R.id.tv_refresh).performClick();
        // decodeOrNull lets the wait go on while the image is missing or unreadable between the
        // old and new bitmaps.
        AppHost.waitFor(() -> !first.equals(decodeOrNull(image)));
        assertEquals(card.topupCode, decode(image));

        // a code too long for a QR code leaves the image empty
        TopupQRActivity tooLong = Robolectric.buildActivity(TopupQRActivity.class, new Intent().putExtra("qrCode", "9".repeat(8000))).setup().get();
        assertNull(((ImageView) tooLong.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    @Test
    public void scanToPayPaysMerchantWithPickedCard() throws Exception {
        // Pay password set, because scan-to-pay ends on the PIN sheet.
        user("97000002", true);
        // Second card, shown as "Silver(3210)", i.e. name plus last four digits of
        // 6222029876543210.
        StandInServer.Card second = AppHost.server.addCard("97000002", "Silver", "6222029876543210", "Visa", "123456");
        // Empty amount: the code leaves the amount to the payer, unlike the fixed "30.00" in the
        // failure test.
        String merchant = AppHost.server.addMerchantCode("Coffee Shop", "HKD", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan button starts CaptureActivity for a result; its intent is kept to build the
        // capture screen and later to hand the result back.
        main.findViewById(R.id.tv_qr_scan).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Empties main's started list so the next next(main) returns the screen opened by the scan
        // result.
        drain(main);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
        surfaceCreated(capture);
        feed(capture, merchant);
        // Decoding a code makes the capture screen set RESULT_OK and finish; its result intent is
        // then delivered to main, which starts the detail screen.
        AppHost.waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        ScanQrDetailActivity detail = Robolectric.buildActivity(ScanQrDetailActivity.class, next(main)).setup().get();
        // The merchant name appears only after the server resolves the scanned code.
        AppHost.waitFor(() -> AppHost.visibleText(detail.getWindow().getDecorView()).contains("Coffee Shop"));
        detail.findViewById(R.id.tv_next).performClick();
        // An empty amount stops at a toast and opens no sheet.
        assertEquals(detail.getString(R.string.please_enter_payment_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_amount)).setText("1.2.3");
        // An input that is not a valid amount is rejected whole, leaving the field empty rather
        // than truncated.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_amount)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_amount)).setText("12.50");
        // Runs the text-change work the new amount posts before Next reads it.
        idle();
        detail.findViewById(R.id.tv_next).performClick();
        idle();
        Dialog sheet = dialog(detail, PaymentDetailFragment.class);
        // The sheet defaults to the first card, Gold ending 7890.
        assertTrue(AppHost.visibleText(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("12.50", "Coffee Shop", "Gold(7890)")));
        sheet.findViewById(R.id.tv_cardNo).performClick();
        idle();
        ((ListView) dialog(detail, CardListFragment.class).findViewById(R.id.listView)).performItemClick(null, 1, 1);
        idle();
        assertEquals("Silver(3210)", ((TextView) sheet.findViewById(R.id.tv_cardNo)).getText().toString());
        // Next on the sheet opens the PIN dialog that typePin looks for.
        sheet.findViewById(R.id.tv_next).performClick();
        idle();
        typePin(detail, "135790");
        AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        QrPayResultActivity result = Robolectric.buildActivity(QrPayResultActivity.class, next(detail)).setup().get();
        // The newest recorded payment is this one; "00" is the status the server gives a completed
        // payment in these tests.
        StandInServer.Payment paid = last();
        assertEquals("00", paid.status);
        assertEquals(second.id, paid.cardId);
        // The result screen lists outcome, merchant, masked card number, amount, currency and
        // payment id as the server recorded them.
        assertTrue(AppHost.visibleText(result.getWindow().getDecorView()).containsAll(Arrays.asList(
                result.getString(R.string.payment_successful), "Coffee Shop", paid.cardNum, "12.50", "HKD", paid.id)));
    }

    @Test
    public void scanToPayFailureShowsReason() throws Exception {
        StandInServer.Card card = user("97000003", true);
        // Balance below the fixed 30.00 amount, so the server refuses the payment.
        card.balanceF = "5.00";
        String merchant = AppHost.server.addMerchantCode("Book Shop", "HKD", "30.00");
        ScanQrDetailActivity detail = Robolectric.buildActivity(ScanQrDetailActivity.class,
                new Intent().putExtra("url", merchant)).setup().get();
        EditText amount = detail.findViewById(R.id.et_amount);
        // A code with its own amount fills the field and locks it.
        AppHost.waitFor(() -> "30.00".equals(amount.getText().toString()));
        assertFalse(amount.isEnabled());
        detail.findViewById(R.id.tv_next).performClick();
        idle();
        // No card is picked, so the default first card pays.
        dialog(detail, PaymentDetailFragment.class).findViewById(R.id.tv_next).performClick();
        idle();
        typePin(detail, "135790");
        AppHost.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        QrPayResultActivity result = Robolectric.buildActivity(QrPayResultActivity.class, next(detail)).setup().get();
        // The server's refusal text reaches the result screen as given.
        assertTrue(AppHost.visibleText(result.getWindow().getDecorView()).containsAll(Arrays.asList(
                result.getString(R.string.payment_fail), "Insufficient balance.")));
    }

    @Test
    public void payCodeWithoutPayPasswordAsksToSetOne() throws Exception {
        user("97000004", false);
        CaptureActivity capture = payCode().get();
        // With no pay password the pay-code screen stops at an alert and draws no codes.
        AppHost.waitFor(() -> alert(capture).contains(capture.getString(R.string.please_set_pay_pwd)));
    }

    @Test
    public void payCodeWithoutCardsAsksToAddOneAndRefreshIconsWait() throws Exception {
        // Registered and pay password set, but no card added, unlike user().
        AppHost.server.addUser("+852", "97000009", "abc12345");
        AppHost.server.setPayPassword("97000009", "135790");
        drain(AppHost.login("97000009", "abc12345"));
        CaptureActivity capture = payCode().get();
        AppHost.waitFor(() -> alert(capture).contains(capture.getString(R.string.please_add_bank_card)));
        // Tapping both refresh icons with no card must not throw; the idles run whatever the taps
        // queue.
        capture.findViewById(R.id.iv_InRefresh).performClick();
        idle();
        capture.findViewById(R.id.iv_outRefresh).performClick();
        idle();
    }

    @Test
    public void payCodeShowsCodesRefreshesAndPollsUntilPaid() throws Exception {
        user("97000005", true);
        CaptureActivity capture = payCode().get();
        showCodes(capture);
        // Both the in-region panel and the global code panel are shown at once.
        assertTrue(capture.findViewById(R.id.ll_qr_pay).isShown() && capture.findViewById(R.id.iv_globalQrc).isShown());
        String bar = text(capture, R.id.tv_bar_code);
        assertTrue(bar.startsWith("62"));
        // The number under the barcode is drawn both as a QR code and as a linear barcode.
        assertEquals(bar, decode(capture.findViewById(R.id.iv_InQRCode)));
        assertEquals(bar, decode(capture.findViewById(R.id.iv_barCode)));
        String global = decode(capture.findViewById(R.id.iv_globalQrc));
        assertTrue(global.startsWith("EMV"));

        // Exactly one refresh period; both codes must be replaced, not just one.
        clock.advanceTimeBy(180, TimeUnit.SECONDS);
        AppHost.waitFor(() -> !bar.equals(text(capture, R.id.tv_bar_code))
                && !global.equals(decodeOrNull(capture.findViewById(R.id.iv_globalQrc))));
        // The server records a payment against the current bar code; false means it completes
        // without the payer confirming.
        AppHost.server.merchantScan(text(capture, R.id.tv_bar_code), "Tea House", "HKD", "8.00", false);
        // The next 3 s poll finds the completed payment and opens the result screen.
        Intent result = poll(capture);
        assertTrue(result.getBundleExtra("unionPayBundle").getBoolean("flag"));
        // "merchatName" is the extra key as the app spells it.
        assertEquals("Tea House", result.getBundleExtra("unionPayBundle").getString("merchatName"));
        assertEquals("8.00", result.getBundleExtra("unionPayBundle").getString("amount"));
    }

    @Test
    public void payCodeTabsCardRowAndRefreshIcons() throws Exception {
        user("97000006", true);
        // Second card, so the card row and picker have something to switch to.
        StandInServer.Card second = AppHost.server.addCard("97000006", "Silver", "6222029876543210", "Visa", "123456");
        ActivityController<CaptureActivity> controller = payCode();
        CaptureActivity capture = controller.get();
        showCodes(capture);

        capture.findViewById(R.id.rbScanQR).performClick();
        idle();
        assertEquals(capture.getString(R.string.scan_qr), text(capture, R.id.tv_title));
        // The camera opens only once the preview surface reports creation.
        surfaceCreated(capture);
        Camera first = capture.getCameraManager().getCamera();
        controller.pause();
        // Pausing must release the camera; resume opens a fresh one and restarts preview.
        assertTrue(shadowOf(first).isReleased());
        controller.resume();
        Camera again = capture.getCameraManager().getCamera();
        assertTrue(shadowOf(again).isPreviewing());
        // The field's object is replaced when a card-list reply lands, so its identity marks that
        // reply.
        Object shown = AppHost.field(capture, "inCardRefreshTimer");
        capture.findViewById(R.id.rbQRPay).performClick();
        // Leaving the scan tab releases the camera it held.
        assertTrue(shadowOf(again).isReleased());
        assertEquals(capture.getString(R.string.qr_pay), text(capture, R.id.tv_title));
        // each pay tab asks for the card list again and its reply picks the first card: let this one land first
        AppHost.waitFor(() -> fieldOf(capture, "inCardRefreshTimer") != shown);
        // Back on scan, a camera is previewing again without a new surface callback.
        capture.findViewById(R.id.rbScanQR).performClick();
        assertTrue(shadowOf(capture.getCameraManager().getCamera()).isPreviewing());
        Object timer = AppHost.field(capture, "inCardRefreshTimer");
        capture.findViewById(R.id.rbQRPay).performClick();
        AppHost.waitFor(() -> fieldOf(capture, "inCardRefreshTimer") != timer);
        // After the second card-list reply both cards are loaded.
        assertEquals(2, AppHost.<List<?>>field(capture, "cardList").size());
        idle();

        String before = text(capture, R.id.tv_bar_code);
        capture.findViewById(R.id.ll_cardNum).performClick();
        idle();
        ((ListView) dialog(capture, CardListFragment.class).findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("Silver(3210)", text(capture, R.id.tv_cardNum));
        // Runs the refresh queued for the newly picked card without moving the clock.
        clock.triggerActions();
        AppHost.waitFor(() -> !before.equals(text(capture, R.id.tv_bar_code)));
        String bar = text(capture, R.id.tv_bar_code);
        // The server ties a scan of the new code to the second card.
        assertEquals(second.id, AppHost.server.merchantScan(bar, "Tea House", "HKD", "1.00", false).cardId);
        idle();

        // Each refresh icon replaces only its own code: inner changes the bar code, outer the
        // global QR.
        capture.findViewById(R.id.iv_InRefresh).performClick();
        AppHost.waitFor(() -> !bar.equals(text(capture, R.id.tv_bar_code)));
        String global = decode(capture.findViewById(R.id.iv_globalQrc));
        idle();
        capture.findViewById(R.id.iv_outRefresh).performClick();
        AppHost.waitFor(() -> !global.equals(decodeOrNull(capture.findViewById(R.id.iv_globalQrc))));
    }

    @Test
    public void pollFailedPaymentShowsReason() throws Exception {
        StandInServer.Card card = user("97000007", true);
        CaptureActivity capture = payCode().get();
        showCodes(capture);
        // Balance is cut after the codes are issued, so the 50.00 charge fails when the server
        // processes the scan.
        card.balanceF = "5.00";
        AppHost.server.merchantScan(text(capture, R.id.tv_bar_code), "Tea House", "HKD", "50.00", false);
        Intent result = poll(capture);
        assertFalse(result.getBundleExtra("unionPayBundle").getBoolean("flag"));
        // The refusal comes back in the bundle as "failReason" with flag false.
        assertEquals("Insufficient balance.", result.getBundleExtra("unionPayBundle").getString("failReason"));
    }

    @Test
    public void pollAwaitingConfirmationTakesPinAndAsksAgainOnWrongPin() throws Exception {
        user("97000008", true);
        CaptureActivity capture = payCode().get();
        showCodes(capture);
        String global = decode(capture.findViewById(R.id.iv_globalQrc));
        // true makes the payment wait for the payer's confirmation, so the poll shows a sheet
        // instead of a result.
        AppHost.server.merchantScan(global, "Ramen Bar", "HKD", "15.00", true);
        // Backing out of the sheet replaces the global code, so the first pending payment is not
        // offered again.
        sheet(capture).findViewById(R.id.iv_back).performClick();
        AppHost.waitFor(() -> !global.equals(decodeOrNull(capture.findViewById(R.id.iv_globalQrc))));
        idle();
        // A second pending payment on the new code; the sheet must show it, not the dismissed one.
        StandInServer.Payment payment = AppHost.server.merchantScan(decode(capture.findViewById(R.id.iv_globalQrc)),
                "Noodle Bar", "HKD", "20.00", true);
        Dialog sheet = sheet(capture);
        assertTrue(AppHost.visibleText(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("20.00", "Noodle Bar", "Gold(7890)")));
        sheet.findViewById(R.id.tv_next).performClick();
        idle();
        // Wrong PIN; the prompt field must come back up for another try.
        typePin(capture, "000000");
        PinInputDialogFragment prompt = AppHost.field(capture, "promptFragment");
        AppHost.waitFor(prompt::isShown);
        idle();
        typePin(capture, "111111");
        // A second wrong PIN needs the prompt's dialog itself to be showing again, not just the
        // fragment added.
        AppHost.waitFor(() -> prompt.isShown() && prompt.getDialog() != null && prompt.getDialog().isShowing());
        idle();
        typePin(capture, "135790");
        // The correct PIN completes the payment on the server before the poll runs.
        AppHost.waitFor(() -> "00".equals(payment.status));
        Intent result = poll(capture);
        assertTrue(result.getBundleExtra("unionPayBundle").getBoolean("flag"));
        assertEquals("20.00", result.getBundleExtra("unionPayBundle").getString("amount"));
    }

    // ---------------------------------------------------------------- helpers

    /** A logged-in user with one card ("Gold", ends 7890) and, if asked, the pay password 135790. */
    private static StandInServer.Card user(String mobile, boolean payPassword) throws Exception {
        // Same login password for every test user; tryLogin-style flows rely on it.
        AppHost.server.addUser("+852", mobile, "abc12345");
        if (payPassword) AppHost.server.setPayPassword(mobile, "135790");
        StandInServer.Card card = AppHost.server.addCard(mobile, "Gold", "6222021234567890", "Visa", "123456");
        // Logging in starts screens; dropping them keeps later next() calls on the test's own
        // screens.
        drain(AppHost.login(mobile, "abc12345"));
        return card;
    }

    /** Opens the pay code from the home screen's button. */
    private static ActivityController<CaptureActivity> payCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pay button starts CaptureActivity for a result; the intent is taken before drain
        // clears the rest.
        main.findViewById(R.id.tv_qr_pay).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        drain(main);
        // The pay entry's ScanConfig must carry mode 1. Returning the controller lets callers
        // pause and resume the activity.
        assertEquals(1, ((ScanConfig) intent.getSerializableExtra("zxingConfig")).getMode());
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup();
    }

    /** Lets the 180 s timers fire once and waits until the China code, its barcode and the global code are drawn. */
    private void showCodes(CaptureActivity capture) throws Exception {
        // Codes are drawn for a chosen card, so wait until the first card is on the row.
        AppHost.waitFor(() -> "Gold(7890)".equals(text(capture, R.id.tv_cardNum)));
        // Runs the timers' due-now emissions without moving the clock, which draws the first
        // codes.
        clock.triggerActions();
        AppHost.waitFor(() -> !text(capture, R.id.tv_bar_code).isEmpty()
                && ((ImageView) capture.findViewById(R.id.iv_globalQrc)).getDrawable() != null);
        idle();
    }

    /** One 3 s poll tick that finds a payment waiting for confirmation; returns its sheet. */
    private Dialog sheet(CaptureActivity capture) throws Exception {
        // One poll period on the virtual clock.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        // The sheet is added under the tag "CaptureActivity"; the wait holds until the poll's
        // reply has added it.
        AppHost.waitFor(() -> capture.getSupportFragmentManager().findFragmentByTag("CaptureActivity") instanceof PaymentDetailFragment);
        idle();
        return dialog(capture, PaymentDetailFragment.class);
    }

    /** One 3 s poll tick; returns the result screen's intent. */
    private Intent poll(CaptureActivity capture) throws Exception {
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        AppHost.waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent intent = next(capture);
        assertEquals(QrPayResultActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the result screen also finishes the capture screen.
        assertTrue(capture.isFinishing());
        return intent;
    }

    private static void surfaceCreated(CaptureActivity capture) {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's fake holder does not report creation itself; calling each registered
        // callback lets the activity open the camera on that holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Shows the camera one NV21 preview frame holding a QR code of the text. */
    private static void feed(CaptureActivity capture, String text) throws Exception {
        Camera camera = capture.getCameraManager().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square as large as the shorter side, centred in the frame.
        int w = size.width, h = size.height, side = Math.min(w, h);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; for 640×480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, so the image is grey-scale; the loop below rewrites only the luma
        // plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Offsets centre the square; at 640×480 the side is 480, so qx = x − 80 and qy =
                // y.
                int qx = x - (w - side) / 2, qy = y - (h - side) / 2;
                // Pixels outside the square, or light modules, become white (255), dark modules
                // black (0).
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && qr.get(qx, qy);
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Delivers the frame to whatever preview callback the activity set, as if the camera
        // produced it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Reads all pixels as ARGB ints, the form RGBLuminanceSource takes.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, unrotated; decoding throws if no
        // code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /**
     * Null for any failure, including no drawable or a drawable that is not a BitmapDrawable, so
     * wait predicates can poll through redraws.
     */
    private static String decodeOrNull(ImageView view) {
        try {
            return decode(view);
        } catch (Exception e) {
            return null;
        }
    }

    /** Types the PIN on the safe keyboard of the PIN sheet that is up; the server answers once the sheet has closed. */
    private static void typePin(FragmentActivity activity, String pin) throws Exception {
        SafeKeyboard keyboard = dialog(activity, PinInputDialogFragment.class).findViewById(R.id.safe_keyboard);
        // While this thread holds the server's monitor, any code that synchronizes on the server
        // waits until all digits are typed and the looper has run.
        synchronized (AppHost.server) {
            for (char c : pin.toCharArray()) {
                keys(keyboard, String.valueOf(c)).performClick();
            }
            idle();
        }
    }

    private static View keys(ViewGroup group, String key) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first search for a TextView whose text equals the key label; a nested hit is
            // searched twice, once to test and once to return.
            if (child instanceof TextView && key.contentEquals(((TextView) child).getText())) return child;
            if (child instanceof ViewGroup && keys((ViewGroup) child, key) != null) return keys((ViewGroup) child, key);
        }
        // Null when no key matches, which makes the caller's performClick throw.
        return null;
    }

    /** The shown dialog of the activity's dialog fragment of that class. */
    private static Dialog dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose dialog is up counts, so a dismissed instance of the same class
            // is skipped.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static String alert(Activity activity) {
        try {
            // Reads the activity's private "alertDialog"; returns "" when it is absent, hidden or
            // unreadable so polling predicates never throw.
            Dialog d = AppHost.field(activity, "alertDialog");
            return d != null && d.isShowing() ? AppHost.visibleText(d.getWindow().getDecorView()).toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static Object fieldOf(Object target, String name) {
        try {
            // Wraps the checked exception so the read can sit inside a waitFor lambda.
            return AppHost.field(target, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Forgets the screens started so far (the started list is the app's, not the activity's). */
    private static void drain(Activity activity) {
        // Each call removes one started intent; the loop ends when the list is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private static Intent next(Activity activity) {
        // Consumes the oldest started intent; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static StandInServer.Payment last() {
        List<StandInServer.Payment> all = AppHost.server.payments();
        // Newest payment the server recorded; throws if there is none.
        return all.get(all.size() - 1);
    }

    private static void idle() {
        // Runs main-looper tasks due now without moving Robolectric's clock.
        ShadowLooper.idleMainLooper();
    }
}
