/*
 * Runs as a single JUnit test that prints what it sees instead of asserting. It needs startServer
 * and install before any activity is built, and it stops the shared server at the end. Afterwards
 * AppHost.server stays set but stopped, so a later startServer in the same JVM would not start it
 * again.
 */
package com.unionpay.hkapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.unionpay.hkapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the app in Robolectric against the stand-in server. It
 * launches the manifest's launcher activity as Android does (created, started and resumed), so
 * the safety check runs, and prints the screen, the check's dialog and what the launcher started
 * two seconds later. Then, behind the check, it builds the Login screen directly and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost.install();
        // setup creates, starts and resumes the activity, so unlike AppHost.launch the check that
        // runs on resume does run here.
        Activity splash = Robolectric.buildActivity(AppHost.launcherClass()).setup().get();
        print(splash);
        // Advances the main looper clock by two seconds so delayed posts run before the started
        // activity is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("== after 2 s the launcher started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        System.out.println("== behind the safety check (built directly, as the tests do): the Login screen");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        print(login);
        AppHost.server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        for (String line : AppHost.visibleText(activity.getWindow().getDecorView())) System.out.println("   " + line);
        // The latest alert dialog is tracked for the whole test rather than per activity, so the
        // Login print can show a dialog opened earlier if it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("   [dialog] " + Shadows.shadowOf(dialog).getMessage());
    }
}
