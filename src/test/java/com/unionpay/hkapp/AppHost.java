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
        if (server == null) {
            server = new StandInServer(env.AppEnv.cryptoKey());
            server.start(0);
            System.setProperty("app.api_base", server.url());
        }
        return server;
    }

    /** Gives the installed package the test certificate in src/test/resources/test-cert.der. */
    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        try (InputStream in = AppHost.class.getResourceAsStream("/test-cert.der")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            info.signatures = new Signature[]{new Signature(out.toByteArray())};
        }
    }

    public static Class<? extends Activity> launcherClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /** Creates the launcher activity; its navigation is posted before onResume's safety check. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        return Robolectric.buildActivity(launcherClass()).create().start();
    }

    /** The visible text of a screen, one line for each shown TextView. */
    public static List<String> visibleText(View view) {
        List<String> out = new ArrayList<>();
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
