/*
 * Shared setup for the Robolectric tests. startServer brings up one StandInServer per JVM and
 * publishes its URL as the app.api_base system property. install resets process-wide library state
 * and gives the installed package the test certificate. waitFor pumps the main looper while server
 * replies arrive on other threads, and field reads private fields up the class chain. login,
 * launch and visibleText build on these to drive and read screens. Each test calls startServer,
 * then install, before building any screen.
 */
package com.unionpay.hkapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The host's part of a run: the stand-in server on loopback, an install that carries a
 * signing certificate (one of our own making, which the app's safety check refuses), and the
 * launcher activity taken from the manifest.
 */
public class AppHost {
    public static StandInServer server;

    /** Starts the stand-in server once per JVM and points the app's API hosts at it. */
    public static StandInServer startServer() throws Exception {
        // The static server outlives each test in the same JVM, so later calls reuse it together
        // with the users and cards already added to it.
        if (server == null) {
            server = new StandInServer(env.AppEnv.cryptoKey());
            server.start(0);
            System.setProperty("app.api_base", server.url());
        }
        return server;
    }

    /** Gives the installed package the test certificate in src/test/resources/test-cert.der. */
    public static void install() throws Exception {
        // ButterKnife takes one click per main-looper pass; a test that ended between the two leaves it off
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // FileProvider keeps its roots per authority for the process; each test has its own files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        try (InputStream in = AppHost.class.getResourceAsStream("/test-cert.der")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // If the resource is missing, in is null and the install fails here with a
            // NullPointerException.
            in.transferTo(out);
            // Replaces every signature with this one certificate, so any signature check the app
            // makes sees only it.
            info.signatures = new Signature[]{new Signature(out.toByteArray())};
        }
    }

    /** Runs the main looper until the condition holds: replies come from the server on other threads. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 2000 passes with a 10 ms sleep each give a limit of roughly 20 seconds, plus the time
        // spent idling.
        for (int i = 0; i < 2000; i++) {
            // Idling before the check lets the condition see callbacks that reply threads have
            // already posted.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Reads a field of a screen, as the screen's own code holds it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = null;
        // Walks up the superclasses so a field declared in a base screen class is found; the most
        // derived declaration wins.
        for (Class<?> c = target.getClass(); f == null && c != null; c = c.getSuperclass()) {
            try { f = c.getDeclaredField(name); } catch (NoSuchFieldException e) { /* next */ }
        }
        // If no class declares the name, f stays null and this throws a NullPointerException.
        f.setAccessible(true);
        return (T) f.get(target);
    }

    /** Logs in through the login screen as the user types it; returns the login screen. */
    public static com.unionpay.hkapp.activity.LoginActivity login(String mobile, String password) throws Exception {
        com.unionpay.hkapp.activity.LoginActivity login = Robolectric.buildActivity(com.unionpay.hkapp.activity.LoginActivity.class).setup().get();
        // Waits until the captcha the screen holds equals the last one the server issued and the
        // loading dialog is gone, so the form is filled only after the captcha reply has landed;
        // lookup errors count as not ready yet.
        waitFor(() -> { try { return server.lastCaptcha().equals(field(login, "captchaCode")) && field(login, "loadingDialog") == null; } catch (Exception e) { return false; } });
        ((android.widget.EditText) login.findViewById(com.unionpay.hk33finance.R.id.et_mobilePhone)).setText(mobile);
        com.unionpay.hkapp.widget.SecureKeyboard keyboard = field(login, "passwordKeyboard");
        // The password goes in through the screen's secure keyboard rather than through an
        // EditText.
        keyboard.appendInput(password);
        ((android.widget.EditText) login.findViewById(com.unionpay.hk33finance.R.id.et_captchaCode)).setText((String) field(login, "captchaCode"));
        login.findViewById(com.unionpay.hk33finance.R.id.tv_login).performClick();
        // Either the app-wide login flag or a started activity ends the wait; the login screen is
        // returned in both cases.
        waitFor(() -> com.unionpay.hkapp.model.AppModel.getAppModel().isLogin()
                || Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /**
     * Resolves the MAIN/LAUNCHER intent within the app package; if no activity matches, info is
     * null and this throws a NullPointerException.
     */
    public static Class<? extends Activity> launcherClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /**
     * Creates and starts the launcher activity without resuming it, so onResume's safety check
     * does not run: the tests that use it begin behind the check.
     */
    public static ActivityController<? extends Activity> launch() throws Exception {
        return Robolectric.buildActivity(launcherClass()).create().start();
    }

    /** The visible text of a screen, one line for each shown TextView. */
    public static List<String> visibleText(View view) {
        List<String> out = new ArrayList<>();
        // Returning at a hidden view skips its whole subtree, so texts are listed depth first and
        // only where isShown holds.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(visibleText(group.getChildAt(i)));
        }
        return out;
    }
}
