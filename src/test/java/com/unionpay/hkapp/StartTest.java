/*
 * Robolectric tests of the launch screen. Each test first runs AppHost.startServer and then
 * AppHost.install. One test checks that the launch screen waits two seconds on the main looper
 * before it starts LoginActivity and finishes. The other resumes the screen and expects an alert
 * showing the app_safecheck_hint text.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
    }

    @Test
    public void launcherOpensLoginAfterTwoSeconds() throws Exception {
        Activity splash = AppHost.launch().get();
        // Right after launch nothing has been started yet, so the hand-off must come from a
        // delayed post and not from onCreate.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        // Running two seconds of main-looper time fires the delayed task that opens the login
        // screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void safetyCheckRefusesAnotherCertificate() throws Exception {
        // resume() is needed here, because the dialog only appears once the activity goes past the
        // launched state.
        Activity splash = AppHost.launch().resume().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.app_safecheck_hint), Shadows.shadowOf(dialog).getMessage().toString());
    }
}
