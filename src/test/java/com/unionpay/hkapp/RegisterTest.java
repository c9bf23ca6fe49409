/*
 * Robolectric tests cover registration, login-password reset, pay-password setup, new-device OTP
 * and login, with AppHost.server issuing captchas and SMS codes and holding the users. Screens are
 * reached the way the app reaches them: fromLogin opens the login screen first, and each later
 * screen is built from the intent the previous one started. Plain fields are set directly,
 * passwords are typed through the secure keyboard's action listener, and PINs are tapped on the
 * pad dialog's key views. Alerts are read from each activity's private "alertDialog". Server
 * replies are awaited with AppHost.waitFor, and taps are wrapped in main-looper idles.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.ForgetLoginPwdActivity;
import com.unionpay.hkapp.activity.ForgetLoginPwdSetPwdActivity;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.OTPVerificationActivity;
import com.unionpay.hkapp.activity.RegisterActivity;
import com.unionpay.hkapp.activity.RegisterFlagActivity;
import com.unionpay.hkapp.activity.SettingPayPwdActivity;
import com.unionpay.hkapp.activity.SettingPayPwdFlagActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.fragment.PayPwdKeyboardDialogFragment;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.widget.CommonDialog;
import com.unionpay.hkapp.widget.SecureKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        // Login state lives on the shared object getAppModel returns, which the tests also read,
        // so each test starts logged out.
        AppModel.getAppModel().setIsLogin(false);
    }

    @Test
    public void registerOpensFlagThenPayPasswordAndLinksOpenWebview() throws Exception {
        RegisterActivity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
        // Sends the code for a new number; the disabled button marks that the countdown has begun.
        getCode(reg, "94000001");
        assertFalse(reg.findViewById(R.id.tv_timing).isEnabled());
        fillPasswords(reg, "abc12345", "abc12345");
        // The code the server last sent to that number, so the submit is valid.
        text(reg, R.id.et_smsCode, AppHost.server.lastSms("94000001"));
        ((android.widget.CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.submit);
        // flag=true in the started intent means registration succeeded, and the server now stores
        // the typed password.
        Intent flag = next(reg);
        assertEquals(RegisterFlagActivity.class.getName(), flag.getComponent().getClassName());
        assertTrue(flag.getBooleanExtra("flag", false));
        assertEquals("abc12345", AppHost.server.user("94000001").password);

        RegisterFlagActivity flagScreen = Robolectric.buildActivity(RegisterFlagActivity.class, flag).setup().get();
        // On success the flag screen's title action leads on to setting a pay password.
        click(flagScreen, R.id.tv_titleFlag);
        assertEquals(SettingPayPwdActivity.class.getName(), next(flagScreen).getComponent().getClassName());

        click(reg, R.id.tv_protocol);
        Intent terms = next(reg);
        assertEquals(UPWebviewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms link opens the web view on a server page.
        assertTrue(terms.getStringExtra("url").contains("termsAndConditionsPage.do"));
        click(reg, R.id.tv_privacy);
        String privacy = next(reg).getStringExtra("url");
        assertEquals("file:///android_asset/" + reg.getString(R.string.privacy_file_name), privacy);
        // Opening and closing the asset proves the file the privacy URL names exists; open throws
        // if it does not.
        reg.getAssets().open(reg.getString(R.string.privacy_file_name)).close();
    }

    @Test
    public void setPayPasswordOpensFlagWhoseDoneAndBackOpenLogin() throws Exception {
        AppHost.server.addUser("+852", "94000002", "abc12345");
        // A registered user on a known device goes straight to the home screen.
        assertEquals(MainActivity.class.getName(), next(tryLogin("94000002", "abc12345")).getComponent().getClassName());
        SettingPayPwdActivity pay = Robolectric.buildActivity(SettingPayPwdActivity.class).setup().get();
        pin(pay, R.id.et_payPwd, "135790");
        // Confirmation differs in the last digit, so submit shows a mismatch alert.
        pin(pay, R.id.et_payPwdConfirm, "135791");
        click(pay, R.id.tv_submit);
        AppHost.waitFor(() -> dialogText(pay) != null);
        // The alert must be dismissed before the field can be touched again.
        click(dialog(pay).findViewById(R.id.tv_confirm));
        // A third touch on a PIN field opens the keyboard again.
        pin(pay, R.id.et_payPwdConfirm, "135790");
        click(pay, R.id.tv_submit);
        // A matching pair goes to the flag screen and the server stores the PIN.
        Intent flag = next(pay);
        assertEquals(SettingPayPwdFlagActivity.class.getName(), flag.getComponent().getClassName());
        assertEquals("135790", AppHost.server.user("94000002").payPassword);

        SettingPayPwdFlagActivity done = Robolectric.buildActivity(SettingPayPwdFlagActivity.class, flag).setup().get();
        click(done, R.id.tv_done);
        assertEquals(LoginActivity.class.getName(), next(done).getComponent().getClassName());
        // A fresh instance from the same intent checks that back press, like Done, opens login and
        // finishes.
        SettingPayPwdFlagActivity back = Robolectric.buildActivity(SettingPayPwdFlagActivity.class, flag).setup().get();
        back.onBackPressed();
        assertEquals(LoginActivity.class.getName(), next(back).getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    @Test
    public void payPasswordChecksEmptyUnconfirmedAndShort() throws Exception {
        SettingPayPwdActivity pay = Robolectric.buildActivity(SettingPayPwdActivity.class).setup().get();
        click(pay, R.id.tv_submit);
        // Validation order: empty first, then missing confirmation, then length.
        assertEquals(pay.getString(R.string.please_input_payment_pwd), dialogText(pay));
        pin(pay, R.id.et_payPwd, "123456");
        click(pay, R.id.tv_submit);
        assertEquals(pay.getString(R.string.please_confirm_payment_pwd), dialogText(pay));
        // "123" also differs from "123456", yet the length message shows, so length is checked
        // before the two are compared.
        pin(pay, R.id.et_payPwdConfirm, "123");
        click(pay, R.id.tv_submit);
        assertEquals(pay.getString(R.string.pay_pwd_should_6_digits), dialogText(pay));
    }

    @Test
    public void forgotPasswordResetsLoginPassword() throws Exception {
        AppHost.server.addUser("+852", "94000003", "old12345");
        ForgetLoginPwdActivity forget = fromLogin(R.id.tv_forgetPwd, ForgetLoginPwdActivity.class);
        // A number the server does not know; the reset screen's captcha lives in "captchaToken".
        text(forget, R.id.et_mobilePhone, "94000013");
        text(forget, R.id.et_captchaCode, captcha(forget, "captchaToken"));
        click(forget, R.id.tv_timing);
        AppHost.waitFor(() -> "This mobile number is not registered.".equals(dialogText(forget)));
        // A refused code request re-enables the button instead of starting the countdown.
        assertTrue(forget.findViewById(R.id.tv_timing).isEnabled());
        getCode(forget, "94000003");
        text(forget, R.id.et_smsCode, AppHost.server.lastSms("94000003"));
        click(forget, R.id.submit);
        Intent setPwd = next(forget);
        assertEquals(ForgetLoginPwdSetPwdActivity.class.getName(), setPwd.getComponent().getClassName());

        ForgetLoginPwdSetPwdActivity set = Robolectric.buildActivity(ForgetLoginPwdSetPwdActivity.class, setPwd).setup().get();
        fillPasswords(set, "new12345", "new12345");
        click(set, R.id.submit);
        // The success alert appears only after the server accepts the new password.
        AppHost.waitFor(() -> dialog(set) != null && dialog(set).isShowing());
        assertEquals(set.getString(R.string.password_is_changed_successfully_please_login_again), dialogText(set));
        // Confirming the alert closes the reset screen.
        click(dialog(set).findViewById(R.id.tv_confirm));
        assertTrue(set.isFinishing());

        LoginActivity old = tryLogin("94000003", "old12345");
        assertFalse(AppModel.getAppModel().isLogin());
        // The old password is now refused with the server's own message.
        assertEquals("Incorrect mobile number or password.", dialogText(old));
        tryLogin("94000003", "new12345");
        assertTrue(AppModel.getAppModel().isLogin());
    }

    @Test
    public void newDeviceOtpBindsDeviceAndOpensHome() throws Exception {
        AppHost.server.addUser("+852", "94000004", "abc12345");
        // Another device is bound to this user, so this login needs an OTP.
        AppHost.server.addDevice("94000004", "another-phone");
        LoginActivity login = tryLogin("94000004", "abc12345");
        assertFalse(AppModel.getAppModel().isLogin());
        // The login alert's confirm opens the OTP screen for a result.
        click(dialog(login).findViewById(R.id.tv_confirm));
        Intent otpIntent = next(login);
        assertEquals(OTPVerificationActivity.class.getName(), otpIntent.getComponent().getClassName());

        OTPVerificationActivity otp = Robolectric.buildActivity(OTPVerificationActivity.class, otpIntent).setup().get();
        // No mobile is typed; the OTP screen's captcha lives in "captchaAnswer".
        getCode(otp, null);
        text(otp, R.id.et_confirmationCode, AppHost.server.lastSms("94000004"));
        click(otp, R.id.submit);
        AppHost.waitFor(() -> dialog(otp) != null && dialog(otp).isShowing());
        assertEquals(otp.getString(R.string.otp_verification_successful), dialogText(otp));
        click(dialog(otp).findViewById(R.id.tv_confirm));
        assertEquals(MainActivity.class.getName(), next(otp).getComponent().getClassName());
        // Success opens the home screen and reports RESULT_OK, which is handed back so the login
        // screen finishes.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(otp).getResultCode());
        Shadows.shadowOf(login).receiveResult(otpIntent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // Logs out locally only; the next login from this device needs no OTP because the device
        // is now bound.
        AppModel.getAppModel().setIsLogin(false);
        LoginActivity again = tryLogin("94000004", "abc12345");
        assertTrue(AppModel.getAppModel().isLogin());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void slipsMended() throws Exception {
        // onStop clears the password buffer that doLogin submits
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
        // Private keyboard buffer; filled directly so no view typing is needed.
        SecureKeyboard loginKeys = AppHost.field(lc.get(), "passwordKeyboard");
        loginKeys.appendInput("abc12345");
        lc.pause().stop();
        assertEquals("", loginKeys.getInputBuffer());

        // the eye tapped before any input; the password field turns the system keyboard off
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Tapping the eye with an empty buffer must leave it empty.
        click(reg, R.id.iv_eye);
        SecureKeyboard keys = AppHost.field(reg, "keyboard");
        assertEquals("", keys.getInputBuffer());
        touch(reg, R.id.et_loginPwd);
        // The field must stay off the system keyboard so only the secure keyboard writes the
        // buffer.
        assertFalse(((EditText) reg.findViewById(R.id.et_loginPwd)).getShowSoftInputOnFocus());

        // keys typed and deleted where the cursor is, not at the end
        type(reg, "abcx2345");
        ((EditText) reg.findViewById(R.id.et_loginPwd)).setSelection(4);
        type(reg, "\b1");
        assertEquals("abc12345", keys.getInputBuffer());
    }

    @Test
    public void otpCaptchaThatFailsIsNotRequestedOverAndOver() throws Exception {
        System.setProperty("app.api_base", "http://127.0.0.1:1");
        OTPVerificationActivity otp;
        try {
            // Built while the URL is unreachable, so its first captcha request fails.
            otp = Robolectric.buildActivity(OTPVerificationActivity.class).setup().get();
            String busy = otp.getString(R.string.system_busy_please_try_again_later);
            // The failure shows the system-busy alert.
            AppHost.waitFor(() -> busy.equals(dialogText(otp)));
        } finally {
            System.setProperty("app.api_base", AppHost.server.url());
        }
        for (int i = 0; i < 50; i++) { // the server is back: a request sent again now would land
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Still null after about half a second with the server back, so the failed captcha was not
        // fetched again.
        assertNull(AppHost.field(otp, "captchaAnswer"));
    }

    @Test
    public void wrongOrExpiredSmsCodeIsRefused() throws Exception {
        // First screen gets a code for the number; the screen itself is then dropped.
        getCode(fromLogin(R.id.tv_register, RegisterActivity.class), "94000005");
        String sms = AppHost.server.lastSms("94000005");
        // reopening the screen clears the session's code: the old one is now wrong
        RegisterActivity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
        text(reg, R.id.et_mobilePhone, "94000005");
        // New screen, new captcha, same number, but the old SMS code.
        text(reg, R.id.et_captchaCode, captcha(reg, "captchaCode"));
        fillPasswords(reg, "abc12345", "abc12345");
        text(reg, R.id.et_smsCode, sms);
        ((android.widget.CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.submit);
        // The server's reason arrives as "failReason" on the next started intent.
        assertEquals("Incorrect SMS verification code.", next(reg).getStringExtra("failReason"));

        // A fresh code on the same screen, then expired by the TTL below.
        getCode(reg, "94000005");
        long ttl = AppHost.server.smsTtlMillis;
        // A negative TTL makes every code count as expired at once; the finally restores it for
        // other tests.
        AppHost.server.smsTtlMillis = -1;
        try {
            text(reg, R.id.et_smsCode, AppHost.server.lastSms("94000005"));
            click(reg, R.id.submit);
            assertEquals("The SMS verification code has expired.", next(reg).getStringExtra("failReason"));
        } finally {
            AppHost.server.smsTtlMillis = ttl;
        }
        // Neither attempt created the user.
        assertNull(AppHost.server.user("94000005"));
    }

    @Test
    public void submitChecksPasswordRuleMatchAndTerms() throws Exception {
        RegisterActivity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
        text(reg, R.id.et_mobilePhone, "94000006");
        text(reg, R.id.et_captchaCode, captcha(reg, "captchaCode"));
        text(reg, R.id.et_smsCode, "123456");
        // "abc1" has 4 characters, under the 8 to 11 rule.
        fillPasswords(reg, "abc1", "abc1");
        click(reg, R.id.submit);
        assertEquals(reg.getString(R.string.password_must_be_8_to_11_alphanumeric_characters), dialogText(reg));
        fillPasswords(reg, "abc12345", "abc12346");
        click(reg, R.id.submit);
        assertEquals(reg.getString(R.string.inconsistent_password), dialogText(reg));
        fillPasswords(reg, "abc12345", "abc12345");
        // Password checks pass; only the unticked terms box stops the submit.
        click(reg, R.id.submit);
        assertEquals(reg.getString(R.string.please_agree_to_the_terms_and_conditions_agreement), dialogText(reg));
        // None of the three refusals started a screen.
        assertNull(Shadows.shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void duplicateRegistrationShowsServerReason() throws Exception {
        AppHost.server.addUser("+852", "94000007", "abc12345");
        RegisterActivity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
        text(reg, R.id.et_mobilePhone, "94000007");
        text(reg, R.id.et_captchaCode, captcha(reg, "captchaCode"));
        // The server refuses a code for a registered number, keeps the button enabled and sends no
        // SMS.
        click(reg, R.id.tv_timing);
        AppHost.waitFor(() -> "This mobile number is already registered.".equals(dialogText(reg)));
        assertTrue(reg.findViewById(R.id.tv_timing).isEnabled());
        assertNull(AppHost.server.lastSms("94000007"));

        // the number gets registered elsewhere between the code and the submit
        getCode(reg, "94000008");
        fillPasswords(reg, "abc12345", "abc12345");
        text(reg, R.id.et_smsCode, AppHost.server.lastSms("94000008"));
        ((android.widget.CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        AppHost.server.addUser("+852", "94000008", "xyz12345");
        click(reg, R.id.submit);
        Intent flag = next(reg);
        // flag=false marks a failed registration.
        assertFalse(flag.getBooleanExtra("flag", true));
        RegisterFlagActivity failed = Robolectric.buildActivity(RegisterFlagActivity.class, flag).setup().get();
        assertEquals("This mobile number is already registered.", ((TextView) failed.findViewById(R.id.tv_fail_reason)).getText().toString());
        // On failure the title action just closes the flag screen.
        click(failed, R.id.tv_titleFlag);
        assertTrue(failed.isFinishing());
        assertNull(Shadows.shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void getCodeNeedsRightCaptchaAndCountsDown() throws Exception {
        RegisterActivity reg = fromLogin(R.id.tv_register, RegisterActivity.class);
        TextView timing = reg.findViewById(R.id.tv_timing);
        String label = timing.getText().toString();
        // Tapping with no mobile stops at an alert.
        click(timing);
        assertEquals(reg.getString(R.string.please_enter_mobile_number), dialogText(reg));
        text(reg, R.id.et_mobilePhone, "94000009");
        // typed is the captcha with its case flipped, e.g. "aB3d" becomes "ab3d"; the countdown
        // below shows the flipped answer is accepted.
        String shown = captcha(reg, "captchaCode"), typed = shown.equals(shown.toLowerCase()) ? shown.toUpperCase() : shown.toLowerCase();
        text(reg, R.id.et_captchaCode, "0000"); // no captcha has a 0
        click(timing);
        // A wrong captcha stops on the client: no SMS is sent.
        assertEquals(reg.getString(R.string.incorrect_captcha_code), dialogText(reg));
        assertNull(AppHost.server.lastSms("94000009"));

        text(reg, R.id.et_captchaCode, typed);
        click(timing);
        AppHost.waitFor(() -> !timing.isEnabled());
        assertEquals(typed, AppHost.server.lastVerifyCode()); // the typed answer is sent, not the served one
        // One second in, the label reads "59s", so the countdown starts at 60.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59s", timing.getText().toString());
        assertFalse(timing.isEnabled());
        // Past the end, the original label returns and the button is enabled.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(label, timing.getText().toString());
        assertTrue(timing.isEnabled());
        getCode(reg, "94000009"); // it can be sent again and counts down again
    }

    // ---------------------------------------------------------------- helpers

    /** Waits for the server's captcha on the screen, types mobile (if any) and captcha, taps "get code". */
    private static void getCode(Activity a, String mobile) throws Exception {
        // Each screen keeps its captcha in a differently named field.
        String name = a instanceof ForgetLoginPwdActivity ? "captchaToken" : a instanceof OTPVerificationActivity ? "captchaAnswer" : "captchaCode";
        // Null skips the mobile field, as on the OTP screen.
        if (mobile != null) text(a, R.id.et_mobilePhone, mobile);
        text(a, R.id.et_captchaCode, captcha(a, name));
        click(a, R.id.tv_timing);
        // The button disables only once the code request succeeds, so this waits for the server.
        AppHost.waitFor(() -> !a.findViewById(R.id.tv_timing).isEnabled());
    }

    /** The screen's captcha once the server's latest one has landed and nothing is loading. */
    private static String captcha(Activity a, String field) throws Exception {
        AppHost.waitFor(() -> {
            try {
                // Ready only when no loading dialog is up and the screen holds the server's newest
                // captcha, so an older captcha is never typed.
                return AppHost.field(a, "loadingDialog") == null && AppHost.server.lastCaptcha() != null
                        && AppHost.server.lastCaptcha().equals(AppHost.field(a, field));
            } catch (Exception e) {
                // A failed field read counts as not ready, so polling continues.
                return false;
            }
        });
        return AppHost.field(a, field);
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps a view and lets the main looper run, as ButterKnife's debounced clicks need. */
    private static void click(View v) {
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens a screen from its link on the login screen, as the app does (the session starts there). */
    private static <T extends Activity> T fromLogin(int link, Class<T> screen) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for the login screen's captcha, so its request is done before the linked screen
        // opens.
        captcha(login, "captchaCode");
        click(login, link);
        return Robolectric.buildActivity(screen, next(login)).setup().get();
    }

    private static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void touch(Activity a, int id) {
        // Only a down event is sent; idling runs what the touch posts before the caller types.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
        a.findViewById(id).dispatchTouchEvent(down);
        ShadowLooper.idleMainLooper();
    }

    /** Types on the app's secure keyboard, key by key, as the keyboard view reports presses. */
    private static void type(Activity a, String s) throws Exception {
        KeyboardView view = a.findViewById(R.id.keyboard_view);
        // The listener getter is not public on KeyboardView, so it is read by reflection.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) m.invoke(view);
        for (char c : s.toCharArray()) {
            // '\b' becomes the delete key code; any other character is sent as its own char code.
            int k = c == '\b' ? android.inputmethodservice.Keyboard.KEYCODE_DELETE : c;
            // Press, key, release in the order the keyboard view reports a real tap.
            keys.onPress(k);
            keys.onKey(k, null);
            keys.onRelease(k);
        }
        // 20 ms of looper time lets short delayed work from the keys run.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private static void fillPasswords(Activity a, String pwd, String confirm) throws Exception {
        // Each field is touched first so the keyboard types into it.
        touch(a, R.id.et_loginPwd);
        type(a, pwd);
        touch(a, R.id.et_loginPwdConfirm);
        type(a, confirm);
    }

    /** Opens the PIN pad from the field and taps the digits on it. */
    private static void pin(Activity a, int field, String digits) throws Exception {
        touch(a, field);
        // Touching the field opens the pad dialog stored in "keyboardFragment".
        PayPwdKeyboardDialogFragment pad = AppHost.field(a, "keyboardFragment");
        ViewGroup keys = pad.getDialog().findViewById(R.id.safe_keyboard);
        for (char c : digits.toCharArray()) {
            // Each digit goes through click, so the idles around it run.
            click(key(keys, String.valueOf(c)));
        }
    }

    private static View key(ViewGroup g, String label) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
            // Depth-first search for a TextView labelled exactly so; null if none.
            if (v instanceof ViewGroup && key((ViewGroup) v, label) != null) return key((ViewGroup) v, label);
        }
        return null;
    }

    private static CommonDialog dialog(Activity a) {
        try {
            // Null when the field cannot be read.
            return AppHost.field(a, "alertDialog");
        } catch (Exception e) {
            return null;
        }
    }

    private static String dialogText(Activity a) {
        CommonDialog d = dialog(a);
        // Null when no alert is up, so waits can compare against an expected string.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    private static Intent next(Activity a) throws Exception {
        // Screens often start after a server reply, so wait before taking the intent.
        AppHost.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Logs in on the login screen; returns once it is logged in, moved on, or shows a dialog. */
    private static LoginActivity tryLogin(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.et_mobilePhone, mobile);
        ((SecureKeyboard) AppHost.field(login, "passwordKeyboard")).appendInput(password);
        text(login, R.id.et_captchaCode, captcha(login, "captchaCode"));
        click(login, R.id.tv_login);
        // Returns on whichever comes first: logged in, a dialog, or a started screen.
        AppHost.waitFor(() -> AppModel.getAppModel().isLogin() || dialogText(login) != null
                || Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }
}
