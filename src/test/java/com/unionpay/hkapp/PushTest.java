/*
 * Robolectric tests that drive the app's push handling end to end. They cover manifest routing of
 * push broadcasts and services, the registration-id upload at login and OTP, the custom logout
 * message, notification receipt and opening, the alias retry, the HMS service and the background
 * session timeout. Each test gets AppHost's server in setUp, logs a fresh user in through home
 * when it needs a main screen, then injects push traffic with host, which sends a package-scoped
 * broadcast and drains the main looper before assertions run. The shadow ActivityManager's task
 * list, set by top, is what the app sees as the foreground screen, so tests set it before
 * broadcasting. Dialog text is read from a screen's alertDialog field, and started activities are
 * read off the shadow application's queue, which some tests clear so only later starts count.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.elrevik.android.push.PushClientManager;
import com.elrevik.android.push.jpush.JPushLegacyReceiver;
import com.elrevik.android.push.jpush.PandaJPush;
import com.huawei.hms.push.RemoteMessage;
import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.BaseActivity;
import com.unionpay.hkapp.activity.CountryIntlActivity;
import com.unionpay.hkapp.activity.JpushHWOpenActivity;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.OTPVerificationActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.model.HoldRleaseNotice;
import com.unionpay.hkapp.receiver.UPJPushMessageReceiver;
import com.unionpay.hkapp.receiver.UPJPushReceiver;
import com.unionpay.hkapp.service.AlarmService;
import com.unionpay.hkapp.service.MyHWPushService;
import com.unionpay.hkapp.service.PushService;
import com.unionpay.hkapp.utils.DeviceUtils;
import com.unionpay.hkapp.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import config.ApiParams;
import home.MainViewModel;
import push.PushManager;

/**
 * Each test runs in a fresh Robolectric application, but static state such as ApiParams.langParam
 * and the default EventBus carries across tests unless a test restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Custom-message payload with messageType 0001; the logout tests look for its messageTime
     * verbatim in the dialog, so a change here must be matched in those assertions.
     */
    private static final String LOGOUT = "{\"messageType\":\"0001\",\"messageTime\":\"2026-12-16 09:30\"}";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from AppHost's server and install step
        // rather than from state left by an earlier test.
        AppHost.startServer();
        AppHost.install();
        app = RuntimeEnvironment.getApplication();
    }

    /** Counts the EventBus notices a broadcast gives. */
    public static class Notices {
        /**
         * Raised once per HoldRleaseNotice delivered while registered; the notification test
         * expects exactly one.
         */
        int count;

        @Subscribe
        public void on(HoldRleaseNotice notice) {
            count++;
        }
    }

    private List<String> receivers(String action) {
        List<String> names = new ArrayList<>();
        // Restricting the query to this package keeps receivers from other packages out of the
        // list; the result is empty when nothing matches, in the order the package manager
        // returns.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(new Intent(action).setPackage(app.getPackageName()), 0)) {
            names.add(r.activityInfo.name);
        }
        return names;
    }

    /** Sends a broadcast as the push host does: JPush's action and extras, to this package. */
    private void host(String action, String extra, String value) {
        // The explicit package lets non-exported receivers get the intent; idling the looper runs
        // onReceive and any undelayed posted work, while delayed work needs a timed idle, as in
        // the alias test.
        app.sendBroadcast(new Intent(action).putExtra(extra, value).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /** Logs in and opens the home screen it leads to, as the top task. */
    private ActivityController<MainActivity> home(String mobile) throws Exception {
        // Registers the user on the server first, because AppHost.login needs an existing account;
        // the started MainActivity intent is then taken from the login screen.
        AppHost.server.addUser("+852", mobile, "abc12345");
        LoginActivity login = AppHost.login(mobile, "abc12345");
        // The create, start, postCreate, resume order matches a real launch; the controller is
        // returned so a caller can pause and stop the screen later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).create().start().postCreate(null).resume();
        // Receivers that check the foreground task must see the home screen on top, or they take
        // their not-on-top branch.
        top(MainActivity.class);
        return c;
    }

    /** What ActivityManager.getRunningTasks reports as the top screen. */
    private void top(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // Replaces the whole task list with this single entry, so whatever was on top before is
        // gone.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static String dialogText(BaseActivity screen) throws Exception {
        CommonDialog dialog = AppHost.field(screen, "alertDialog");
        // Returns an empty string when there is no dialog or it is hidden, so assertEquals with an
        // empty string means nothing was shown; visible lines are joined with newlines.
        return dialog != null && dialog.isShowing() ? String.join("\n", AppHost.visibleText(dialog.getWindow().getDecorView())) : "";
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when nothing more was started; each call consumes one queued start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void manifestRoutesPushComponents() {
        for (String action : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.ACTION_CONNECTION_CHANGE}) {
            // Each JPush action must resolve to exactly one receiver, the legacy JPush receiver;
            // an extra receiver would make the lists differ.
            assertEquals(action, List.of(JPushLegacyReceiver.class.getName()), receivers(action));
        }
        assertEquals(List.of(UPJPushReceiver.class.getName()), receivers("com.elrevik.android.intent.PUSH_RECEIVE"));
        assertEquals(List.of(UPJPushMessageReceiver.class.getName()), receivers(JPushInterface.ACTION_RECEIVE_MESSAGE));
        PackageManager pm = app.getPackageManager();
        String pkg = app.getPackageName();
        // Service actions must resolve, within this package, to these exact classes; the second
        // action is the one HMS uses to reach MyHWPushService.
        assertEquals(PushService.class.getName(), pm.resolveService(new Intent("cn.jiguang.user.service.action").setPackage(pkg), 0).serviceInfo.name);
        assertEquals(MyHWPushService.class.getName(), pm.resolveService(new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(pkg), 0).serviceInfo.name);
        // The alarm service and the two activities only have to be declared.
        assertNotNull(pm.resolveService(new Intent(app, AlarmService.class), 0));
        assertNotNull(pm.resolveActivity(new Intent(app, JpushHWOpenActivity.class), 0));
        assertNotNull(pm.resolveActivity(new Intent(app, CountryIntlActivity.class), 0));
    }

    @Test
    public void loginAndOtpSendTheRegistrationId() throws Exception {
        // The default push client must be the JPush one, so the registration id read next is
        // JPush's own.
        assertTrue(PushClientManager.getDefaultClient() instanceof PandaJPush);
        String token = PushManager.getInstance().getRegisterId();
        assertFalse(token.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app), token);
        AppHost.server.addUser("+852", "90000001", "abc12345");
        AppHost.login("90000001", "abc12345");
        // A plain login must upload the same id the SDK reports.
        assertEquals(token, AppHost.server.user("90000001").registerId);

        // a login from a new device goes through the OTP screen, which sends it too
        AppHost.server.addUser("+852", "90000002", "abc12345");
        // Records a different device for this user, so the login below takes the new-device OTP
        // path.
        AppHost.server.addDevice("90000002", "another-device");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits until the server has issued a captcha and the screen has stored it; fieldOrNull
        // keeps the poll from throwing before the field is set.
        AppHost.waitFor(() -> AppHost.server.lastCaptcha() != null && fieldOrNull(login, "captchaCode") != null);
        ((EditText) login.findViewById(R.id.et_mobilePhone)).setText("90000002");
        ((com.unionpay.hkapp.widget.SecureKeyboard) AppHost.field(login, "passwordKeyboard")).appendInput("abc12345");
        ((EditText) login.findViewById(R.id.et_captchaCode)).setText((String) AppHost.field(login, "captchaCode"));
        login.findViewById(R.id.tv_login).performClick();
        // The new-device prompt comes as a dialog, and confirming it starts the OTP screen for a
        // result, which is built from that intent next.
        AppHost.waitFor(() -> dialogShown(login));
        ((CommonDialog) AppHost.field(login, "alertDialog")).findViewById(R.id.tv_confirm).performClick();
        OTPVerificationActivity otp = Robolectric.buildActivity(OTPVerificationActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        AppHost.waitFor(() -> fieldOrNull(otp, "captchaAnswer") != null);
        ((EditText) otp.findViewById(R.id.et_captchaCode)).setText((String) AppHost.field(otp, "captchaAnswer"));
        // This button asks the server for the SMS code; the wait lasts until the server has
        // recorded it.
        otp.findViewById(R.id.tv_timing).performClick();
        AppHost.waitFor(() -> AppHost.server.lastSms("90000002") != null);
        ((EditText) otp.findViewById(R.id.et_confirmationCode)).setText(AppHost.server.lastSms("90000002"));
        otp.findViewById(R.id.submit).performClick();
        // Submission is asynchronous, so the wait lasts until the server stores a registration id
        // for this user.
        AppHost.waitFor(() -> AppHost.server.user("90000002").registerId != null);
        assertEquals(token, AppHost.server.user("90000002").registerId);
    }

    private static Object fieldOrNull(Object target, String name) {
        // Any exception from the lookup becomes null, so waitFor predicates can poll fields that
        // are not yet set.
        try {
            return AppHost.field(target, name);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean dialogShown(BaseActivity screen) {
        CommonDialog dialog = (CommonDialog) fieldOrNull(screen, "alertDialog");
        // True only while the alertDialog exists and is showing.
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void customMessage0001LogsOutWithTheMessageTime() throws Exception {
        MainActivity main = home("90000003").get();
        // Sent as a JPush custom message with the logout payload while the home screen is on top
        // and the user is logged in.
        host(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, LOGOUT);
        // the receiver is not exported: the app's broadcast is addressed to its own package
        Intent logout = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.unionpay.logout".equals(i.getAction())).findFirst().get();
        assertEquals(app.getPackageName(), logout.getPackage());
        // The dialog must show the jpush_logout string directly followed by the payload's
        // messageTime.
        assertTrue(dialogText(main), dialogText(main).contains(main.getString(R.string.jpush_logout) + "2026-12-16 09:30"));
        // Cleared so nextStarted sees only what the confirm button starts.
        shadowOf(app).clearNextStartedActivities();
        ((CommonDialog) AppHost.field(main, "alertDialog")).findViewById(R.id.tv_confirm).performClick();
        assertFalse(AppModel.getAppModel().isLogin());
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // Confirming logs out, opens the login screen and finishes the home screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationReceivedFillsTheMessageIcon() throws Exception {
        MainActivity main = home("90000004").get();
        ImageView icon = main.findViewById(R.id.iv_message);
        // the layout already shows the empty icon: wait for the server's unread flag, whose reply sets the icon again
        MainViewModel model = new ViewModelProvider(main).get(MainViewModel.class);
        // Both conditions are needed: the unread flag's reply sets the icon again, so checking the
        // icon before the reply could pass and then be overwritten.
        AppHost.waitFor(() -> model.hasMessage().getValue() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.message_empty);
        Notices notices = new Notices();
        // Registered on the shared default bus and unregistered in finally, so a failing broadcast
        // cannot leave this subscriber receiving notices in later tests.
        EventBus.getDefault().register(notices);
        try {
            // The notification id is arbitrary; only the notice count and icon are checked.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                    .setPackage(app.getPackageName()));
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(notices);
        }
        assertEquals(1, notices.count);
        // The single notice switches the icon from the empty drawable to the filled one.
        assertEquals(R.drawable.message, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationOpenedAndHmsClickOpenMessagesOrLogin() throws Exception {
        // With no one logged in, opening a notification leads to the login screen.
        host(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_MSG_ID, "1");
        assertEquals(LoginActivity.class.getName(), nextStarted());
        // The HMS open screen follows the same rule and finishes itself after starting login.
        JpushHWOpenActivity hw = Robolectric.buildActivity(JpushHWOpenActivity.class).create().get();
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(hw.isFinishing());

        AppHost.server.addUser("+852", "90000005", "abc12345");
        AppHost.login("90000005", "abc12345");
        // Cleared so the message-page checks below see only starts from the logged-in opens.
        shadowOf(app).clearNextStartedActivities();
        host(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_MSG_ID, "2");
        assertMessagePage("lang=en_US");
        Robolectric.buildActivity(JpushHWOpenActivity.class).create();
        assertMessagePage("lang=en_US");

        // in the language the user chose, as the language screen sets it
        String lang = ApiParams.langParam;
        // langParam is static, so it is saved and restored in finally to keep the Chinese setting
        // from leaking into other tests.
        ApiParams.langParam = "lang=zh_HK";
        try {
            host(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_MSG_ID, "3");
            assertMessagePage("lang=zh_HK");
            Robolectric.buildActivity(JpushHWOpenActivity.class).create();
            assertMessagePage("lang=zh_HK");
        } finally {
            ApiParams.langParam = lang;
        }
    }

    private void assertMessagePage(String lang) {
        // Consumes the next started activity, so consecutive calls each check a separate start.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(UPWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The message-record URL must end with deviceType=0 and the language parameter in effect
        // when the notification was opened.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/msgRecord/toView.do?deviceType=0&" + lang));
    }

    @Test
    public void aliasErrorRetriesWithTheDeviceIdAfterAMinute() {
        // A failed alias operation with error code 6002 and an empty alias triggers the delayed
        // retry.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).putExtra(JPushInterface.EXTRA_OPERATION, "alias")
                .putExtra(JPushInterface.EXTRA_ALIAS, "").putExtra(JPushInterface.EXTRA_ERROR_CODE, 6002).setPackage(app.getPackageName()));
        // After 59 seconds no retry has run yet; two more seconds pass the one-minute mark, so the
        // retry's answer must then be there.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(aliasResult());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent result = aliasResult();
        // The retry uses the device id with its hyphens removed, and the answer reports error code
        // 0.
        assertEquals(DeviceUtils.getDeviceId(app).replace("-", ""), result.getStringExtra(JPushInterface.EXTRA_ALIAS));
        assertEquals(0, result.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, -1));
    }

    /** The host's answer to a setAlias call the app made. */
    private Intent aliasResult() {
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Skips the injected 6002 failure and keeps the last other receive-message broadcast;
            // broadcasts without an error code count too, through the default of -1, and null
            // means none arrived.
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(i.getAction()) && i.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, -1) != 6002) last = i;
        }
        return last;
    }

    @Test
    public void hmsServiceHandsEveryCallbackToTheJPushPlugin() throws Exception {
        MainActivity main = home("90000006").get();
        MyHWPushService service = Robolectric.buildService(MyHWPushService.class).create().get();
        service.onNewToken("hms-token");
        service.onMessageSent("m1");
        service.onSendError("m2", new Exception("x"));
        service.onDeletedMessages();
        // Token, sent, send-error and deleted callbacks each log exactly once under the JPush-HMS
        // tag.
        assertEquals(4, ShadowLog.getLogsForTag("JPush-HMS").size());
        Bundle data = new Bundle();
        data.putString("message_id", "m3");
        data.putString("data", LOGOUT);
        // The HMS data payload is the same logout JSON, and the dialog then shows its time, so HMS
        // messages reach the same logout handling as JPush ones.
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
        assertTrue(dialogText(main), dialogText(main).contains("2026-12-16 09:30"));
    }

    @Test
    public void fiveMinutesInBackgroundEndsTheSession() throws Exception {
        ActivityController<MainActivity> c = home("90000007");
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // A cached importance makes the app read as being in the background while the screen is
        // stopped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        c.pause().stop();
        // Exactly five minutes in the background must not end the session.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        c.restart().start().resume();
        assertEquals("", dialogText(c.get()));
        c.pause().stop();
        // 301 seconds is past the limit, so resuming shows the session timeout dialog.
        ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS);
        c.restart().start().resume();
        assertTrue(dialogText(c.get()), dialogText(c.get()).contains(c.get().getString(R.string.session_time_out)));
        shadowOf(app).clearNextStartedActivities();
        ((CommonDialog) AppHost.field(c.get(), "alertDialog")).findViewById(R.id.tv_confirm).performClick();
        // Confirming the timeout dialog logs out and opens the login screen.
        assertFalse(AppModel.getAppModel().isLogin());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void logoutIsIgnoredOnTheLoginScreenOrWhenLoggedOut() throws Exception {
        MainActivity main = home("90000008").get();
        // With the login screen on top, the logout message shows no dialog.
        top(LoginActivity.class);
        host(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, LOGOUT);
        assertEquals("", dialogText(main));
        top(MainActivity.class);
        // With the home screen on top but the user logged out, the message is ignored as well.
        AppModel.getAppModel().setIsLogin(false);
        host(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, LOGOUT);
        assertEquals("", dialogText(main));
    }
}
