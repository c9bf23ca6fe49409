/*
 * Tests the login screen and the request rules it depends on: captcha loading, password and
 * fingerprint login, and the new-device and form-check messages. It also covers the remembered
 * account, the country picker, the double-back exit, the signed and encrypted body, the response
 * envelope and the captcha's case rule. Each test starts with a cleared AppModel and one known
 * user on the server. open() builds a LoginActivity and waits for its first captcha, and submit()
 * fills the form and taps login. The screen's private fields are read through AppHost.field to see
 * its captcha, dialogs and presenter.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.OTPVerificationActivity;
import com.unionpay.hkapp.fragment.CountryIntlListFragment;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.model.RequestJson;
import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.utils.JsonUtils;
import com.unionpay.hkapp.widget.SecureKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import entity.JsonResponse;
import mvp.presenter.LoginPresenter;
import net.ApiResponse;
import net.ResponseCallback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        // AppModel is shared app state. Clearing it keeps a login or remembered account left by an
        // earlier test out of the isLogin checks.
        AppModel.getAppModel().clear();
        AppHost.server.addUser("+852", "91234567", "abc12345");
    }

    /** A fresh login screen once its first captcha has landed. */
    private static LoginActivity open() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tests compare against captchaCode, so none of them may start before the first captcha is
        // stored.
        AppHost.waitFor(() -> captcha(login) != null);
        return login;
    }

    private static String captcha(LoginActivity login) {
        // AppHost.field throws a checked exception, which a lambda passed to waitFor cannot throw.
        // Wrapping it keeps captcha usable inside those lambdas.
        try { return AppHost.field(login, "captchaCode"); } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Types the form and taps login; true when a request went out (the loading dialog opens before the post). */
    private static boolean submit(LoginActivity login, String mobile, String password, String captcha) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobilePhone)).setText(mobile);
        // The password goes into the SecureKeyboard's buffer, not into a text field. The buffer is
        // cleared first, so an earlier submit's input is not prepended to the new password.
        SecureKeyboard keyboard = AppHost.field(login, "passwordKeyboard");
        keyboard.clearInputBuffer();
        keyboard.appendInput(password);
        ((EditText) login.findViewById(R.id.et_captchaCode)).setText(captcha);
        login.findViewById(R.id.tv_login).performClick();
        // Read before the looper runs, so it reflects only what the click handler did
        // synchronously.
        boolean sent = AppHost.field(login, "loadingDialog") != null;
        ShadowLooper.idleMainLooper(); // butterknife takes the next click only after its posted re-enable runs
        return sent;
    }

    /** The message of the screen's CommonDialog while it shows, else null. */
    private static String dialogText(LoginActivity login) {
        Dialog d;
        try { d = AppHost.field(login, "alertDialog"); } catch (Exception e) { throw new RuntimeException(e); }
        // Only tv_content is read, not every text, so the result can be compared with equals.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.tv_content)).getText().toString() : null;
    }

    private static String nextStarted(LoginActivity login) {
        return Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void passwordLoginOpensHome() throws Exception {
        // AppHost.login fills the form and submits it. The first start recorded on its screen must
        // be the home screen.
        LoginActivity login = AppHost.login("91234567", "abc12345");
        assertTrue(AppModel.getAppModel().isLogin());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captchaLoadsOnResumeAndOnTap() throws Exception {
        LoginActivity login = open();
        // The stored captcha must equal the last one the server issued, so the answer shown is the
        // one the server will check.
        assertEquals(AppHost.server.lastCaptcha(), captcha(login));
        String first = captcha(login);
        login.findViewById(R.id.iv_captchaCode).performClick();
        // Tapping the image fetches a new captcha. The wait ends when the stored value changes,
        // and the new value must again match the server's latest.
        AppHost.waitFor(() -> !first.equals(captcha(login)));
        assertEquals(AppHost.server.lastCaptcha(), captcha(login));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndReloadsCaptcha() throws Exception {
        LoginActivity login = open();
        String first = captcha(login);
        // abc12399 has a valid length and form, so the local checks pass and a request is sent.
        // The server refuses it, its message is shown and a new captcha is loaded.
        assertTrue(submit(login, "91234567", "abc12399", first));
        AppHost.waitFor(() -> !first.equals(captcha(login)));
        assertEquals("Incorrect mobile number or password.", dialogText(login));
        assertFalse(AppModel.getAppModel().isLogin());
    }

    @Test
    public void newDeviceAsksForOtpVerification() throws Exception {
        AppHost.server.addUser("+852", "93000001", "abc12345");
        // Registering another device id for this number makes the server treat this phone as a new
        // device.
        AppHost.server.addDevice("93000001", "another-phone");
        LoginActivity login = open();
        submit(login, "93000001", "abc12345", captcha(login));
        AppHost.waitFor(() -> dialogText(login) != null);
        Dialog dialog = AppHost.field(login, "alertDialog");
        // The new-device dialog offers cancel as well as confirm. Confirming leads to OTP
        // verification without logging in.
        assertTrue(dialog.findViewById(R.id.tv_cancel).isShown());
        assertEquals("This is a new device. Verify it with an SMS code to log in.", dialogText(login));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(OTPVerificationActivity.class.getName(), nextStarted(login));
        assertFalse(AppModel.getAppModel().isLogin());
    }

    @Test
    public void incompleteFormShowsItsMessageAndSendsNothing() throws Exception {
        LoginActivity login = open();
        String ok = captcha(login);
        // Each case fails one local check, so submit returns false and nothing is sent: an empty
        // mobile, an empty password, seven characters, a symbol, and a wrong captcha.
        assertFalse(submit(login, "", "abc12345", ok));
        assertEquals(login.getString(R.string.please_enter_mobile_number), dialogText(login));
        assertFalse(submit(login, "91234567", "", ok));
        assertEquals(login.getString(R.string.please_enter_password), dialogText(login));
        assertFalse(submit(login, "91234567", "abc1234", ok));
        assertEquals(login.getString(R.string.password_must_be_8_to_11_alphanumeric_characters), dialogText(login));
        // For the symbol case only the missing request is checked, not the message.
        assertFalse(submit(login, "91234567", "abc12345!", ok));
        // A wrong captcha is caught on the device, before any request goes out.
        assertFalse(submit(login, "91234567", "abc12345", "0000"));
        assertEquals(login.getString(R.string.incorrect_captcha_code), dialogText(login));
    }

    @Test
    public void rememberedAccountIsFilledInOnNextLaunch() throws Exception {
        AppHost.server.addUser("+852", "93000002", "abc12345");
        LoginActivity login = open();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        submit(login, "93000002", "abc12345", captcha(login));
        AppHost.waitFor(() -> AppModel.getAppModel().isLogin());
        LoginActivity next = open();
        assertEquals("+852", ((TextView) next.findViewById(R.id.tv_intlTel)).getText().toString());
        assertEquals("93000002", ((EditText) next.findViewById(R.id.et_mobilePhone)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void countryPickSetsTheCallingCode() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.rl_intl).performClick();
        ShadowLooper.idleMainLooper();
        // The picker is a dialog fragment added under the tag LoginActivity. Idling the looper
        // first lets its transaction commit so the lookup finds it.
        CountryIntlListFragment list = (CountryIntlListFragment) login.getSupportFragmentManager().findFragmentByTag("LoginActivity");
        ListView view = list.getDialog().findViewById(R.id.listView);
        // The list holds 21 entries. The entry at position 3 sets +86 and closes the picker.
        assertEquals(21, view.getAdapter().getCount());
        view.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("+86", ((TextView) login.findViewById(R.id.tv_intlTel)).getText().toString());
        assertFalse(list.isAdded());
    }

    /** Enrols a finger, opens the screen, types the number, taps fingerprint login and touches the sensor. */
    private static LoginActivity fingerprintLogin(String mobile) throws Exception {
        // The shadow's setters change what the app's FingerprintManager reports, so the screen
        // sees hardware and one enrolled finger.
        ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        LoginActivity login = open();
        assertTrue(login.findViewById(R.id.tv_fingerprint_login).isShown());
        ((EditText) login.findViewById(R.id.et_mobilePhone)).setText(mobile);
        login.findViewById(R.id.tv_fingerprint_login).performClick();
        // The looper runs before authenticationSucceeds, so the screen has begun listening when
        // the success is reported.
        ShadowLooper.idleMainLooper();
        sensor.authenticationSucceeds();
        return login;
    }

    @Test
    public void fingerprintLoginOpensHome() throws Exception {
        // The server's fingerprint flag is set to 1 and this device's id is registered, so neither
        // the fingerprint check nor the new-device check stops the login.
        AppHost.server.addUser("+852", "93000003", "abc12345").isfingerprint = "1";
        AppHost.server.addDevice("93000003", DeviceUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        LoginActivity login = fingerprintLogin("93000003");
        AppHost.waitFor(() -> AppModel.getAppModel().isLogin());
        assertEquals(MainActivity.class.getName(), nextStarted(login));
    }

    @Test
    public void fingerprintLoginOffAsksForPasswordLoginFirst() throws Exception {
        // No fingerprint flag is set for this user, and the server's answer makes the screen ask
        // for a password login first.
        AppHost.server.addUser("+852", "93000004", "abc12345");
        LoginActivity login = fingerprintLogin("93000004");
        String want = login.getString(R.string.password_login_is_required_before_enabling_fingerprint_login);
        AppHost.waitFor(() -> want.equals(dialogText(login)));
        assertFalse(AppModel.getAppModel().isLogin());
    }

    @Test
    public void backOnceShowsToastTwiceExits() throws Exception {
        LoginActivity login = open();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(login.getString(R.string.press_again_to_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The second press ends the process with System.exit(0). This manager throws on checkExit,
        // turning the exit into an exception that carries the status. It allows every other
        // permission so the rest of the run is unaffected.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without calling exit.
            throw new AssertionError("did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager is restored in finally, so a failed assertion does not leave exits
            // blocked for later tests.
            System.setSecurityManager(old);
        }
        // The screen was already finishing when the exit was attempted, so finish ran before exit.
        assertTrue(login.isFinishing());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    private static JsonObject post(String path, RequestJson body) throws Exception {
        // The body is serialised with the app's JsonUtils and posted as JSON by a new
        // OkHttpClient. A new client has no cookie jar, so only the body and its sign decide the
        // answer.
        Request request = new Request.Builder().url(AppHost.server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(body))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must be a JSON object; any other reply throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void signedEncryptedRequestPassesTheServerCheckAndATamperedSignIsRefused() throws Exception {
        AppHost.server.addUser("+852", "93000005", "abc12345");
        LoginPresenter presenter = AppHost.field(open(), "presenter");
        // buildRequest wraps the plain JSON in the request envelope. The mobile number being
        // absent from data shows the payload is encrypted.
        RequestJson request = presenter.buildRequest("{\"intlTelCode\":\"+852\",\"mobileNo\":\"93000005\",\"deviceIdentify\":\"d\"}");
        assertFalse(request.getData().contains("93000005"));
        // The server decrypts the body and checks the sign, then answers with success and data
        // "1".
        JsonObject reply = post("/Hk33App_Api/user/checkFingerprintLogin.do", request);
        assertTrue(reply.get("success").getAsBoolean());
        assertEquals("1", reply.get("data").getAsString());
        // The sign is replaced with the MD5 hex of "{}" plus the timestamp, leaving data and
        // timestamp unchanged, so only the sign no longer matches. The server answers with success
        // false and code 2.
        request.setSign(StandInServer.md5Hex("{}" + request.getTimestamp()));
        reply = post("/app_api/user/checkFingerprintLogin.do", request);
        assertFalse(reply.get("success").getAsBoolean());
        assertEquals(2, reply.get("code").getAsInt());
    }

    private static ApiResponse<JsonResponse> parse(String json, int id) throws Exception {
        // A 200 response is built in memory around the JSON, so parseNetworkResponse runs without
        // any network. The id comes back as requestCode.
        Response response = new Response.Builder().request(new Request.Builder().url("http://api.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        // ResponseCallback is used only for its parsing, so onSuccess is left empty.
        return new ResponseCallback() {
            @Override public void onSuccess(ApiResponse<JsonResponse> r) { }
        }.parseNetworkResponse(response, id);
    }

    @Test
    public void envelopeIsParsedAndTransportErrorReachesOnFailure() throws Exception {
        ApiResponse<JsonResponse> ok = parse("{\"success\":true,\"code\":0,\"message\":\"\",\"data\":\"0\"}", 26299);
        assertTrue(ok.success);
        assertEquals(26299, ok.requestCode);
        assertEquals("0", ok.data.getData());
        ApiResponse<JsonResponse> failed = parse("{\"success\":false,\"code\":95,\"message\":\"New device\",\"data\":null}", 17476);
        assertFalse(failed.success);
        assertEquals(95, failed.code);
        assertEquals("New device", failed.message);
        // A null data field still yields a JsonResponse, and its getData returns null.
        assertNull(failed.data.getData());

        LoginActivity login = open();
        // Pointing app.api_base at port 1 on the local host makes the next captcha request fail to
        // connect. The transport error reaches the screen as the system-busy message. The finally
        // block restores the server URL for later tests.
        System.setProperty("app.api_base", "http://127.0.0.1:1");
        try {
            login.findViewById(R.id.iv_captchaCode).performClick();
            String busy = login.getString(R.string.system_busy_please_try_again_later);
            AppHost.waitFor(() -> busy.equals(dialogText(login)));
        } finally {
            System.setProperty("app.api_base", AppHost.server.url());
        }
    }

    @Test
    public void captchaCheckIgnoresCaseAndTheServerAgrees() throws Exception {
        LoginActivity login = open();
        String shown = captcha(login);
        // Flips the case of each letter and leaves digits unchanged, so "aB3x" becomes "Ab3X". The
        // typed answer then differs from the shown one in every letter.
        String typed = shown.chars().map(c -> Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c))
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        // The login succeeds, so both the screen and the server accept the flipped case.
        assertTrue(submit(login, "91234567", "abc12345", typed));
        AppHost.waitFor(() -> AppModel.getAppModel().isLogin());
        assertEquals(typed, AppHost.server.lastVerifyCode()); // the typed answer is sent, not the served one
    }
}
