package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.hk33finance.R;
import com.unionpay.hk33finance.legacy.view.ui.MainActivity;
import com.unionpay.hkapp.activity.LanguageSettingActivity;
import com.unionpay.hkapp.activity.LoginActivity;
import com.unionpay.hkapp.activity.MyProfileActivity;
import com.unionpay.hkapp.activity.RealAuthResultActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.widget.CommonDialog;
import com.unionpay.hkapp.widget.SwitchView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import config.ApiParams;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PW = "abc12345";
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        AppModel.getAppModel().clear();
        Context app = RuntimeEnvironment.getApplication();
        fingerprints = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    @After
    public void tearDown() {
        ApiParams.langParam = "lang=en_US";
        ApiParams.langIndexParam = "lang=1";
    }

    private static StandInServer.User user(String mobile) {
        StandInServer.User u = AppHost.server.user(mobile);
        return u != null ? u : AppHost.server.addUser("+852", mobile, PW);
    }

    private static ActivityController<MyProfileActivity> open() throws Exception {
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        AppHost.waitFor(() -> { try { return AppHost.field(c.get(), "userInfo") != null || dialogText(c.get()) != null; } catch (Exception e) { return false; } });
        return c;
    }

    private static MyProfileActivity loginAndOpen(String mobile) throws Exception {
        try { shadowOf(AppHost.login(mobile, PW)).getNextStartedActivity(); } catch (AssertionError e) { for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) System.out.println("DBG " + d.isShowing() + AppHost.visibleText(d.getWindow().getDecorView())); System.out.println("DBG " + " toast=" + ShadowToast.getTextOfLatestToast() + " login=" + AppModel.getAppModel().isLogin()); throw e; }
        return open().get();
    }

    /** The message of the screen's CommonDialog while it shows, else null. */
    private static String dialogText(Activity activity) throws Exception {
        CommonDialog d = AppHost.field(activity, "alertDialog");
        return d != null && d.isShowing() ? String.join("|", AppHost.visibleText(d.getWindow().getDecorView())) : null;
    }

    /** Ends the server session as the app's own HTTP client holds it. */
    private static void endSession() throws Exception {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.wallet.example/Hk33App_Api/user/logOut.do").build()).execute().close();
    }

    private static Object avatarModel(MyProfileActivity p) throws Exception {
        return AppHost.field(((ImageView) p.findViewById(R.id.iv_avatar)).getTag(), "model");
    }

    @Test
    public void profileShowsUserOnOpen() throws Exception {
        StandInServer.User u = user("98000001");
        u.auditStatus = 2;
        u.isfingerprint = "1";
        u.logo = AppHost.server.url() + "/files/logo-98000001.jpg";
        MyProfileActivity p = loginAndOpen("98000001");
        assertEquals("+852 98000001", ((TextView) p.findViewById(R.id.tv_MobileNo)).getText().toString());
        TextView level = p.findViewById(R.id.tv_level);
        assertEquals(p.getString(R.string.auth_ing), level.getText().toString());
        assertEquals(Color.parseColor("#F27710"), level.getCurrentTextColor());
        assertEquals(u.logo, avatarModel(p));
        assertTrue(((SwitchView) p.findViewById(R.id.sv_fingerprint)).isOpened());
        assertTrue(AppModel.getAppModel().fingerprintEnable());
        assertEquals("98000001", AppModel.getAppModel().getUserPhone());
    }

    @Test
    public void profileFailureShowsMessage() throws Exception {
        user("98000002");
        AppHost.login("98000002", PW);
        endSession();
        MyProfileActivity p = open().get();
        assertTrue(dialogText(p).contains("Your session has ended"));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        user("98000003");
        MyProfileActivity p = loginAndOpen("98000003");
        ShadowActivity sp = shadowOf(p);
        p.findViewById(R.id.iv_avatar).performClick();
        android.app.Dialog sheet = AppHost.field(p, "avatarDialog");
        sheet.findViewById(R.id.tv_ios_dialog_content).performClick();
        // first-time grant: the system asks, the user allows, the result comes back
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, sp.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = sp.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = image(new File(p.getCacheDir(), "picked.jpg"));
        sp.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = sp.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sp.receiveResult(crop, Activity.RESULT_OK, new Intent());
        AppHost.waitFor(() -> { try { return user("98000003").logo.equals(avatarModel(p)); } catch (Exception e) { return false; } });
        assertTrue(user("98000003").logo.startsWith(AppHost.server.url() + "/files/avatar-"));
    }

    private static File image(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void fingerprintEnableSendsOneAndStays() throws Exception {
        user("98000004").isfingerprint = "0";
        MyProfileActivity p = loginAndOpen("98000004");
        SwitchView sw = p.findViewById(R.id.sv_fingerprint);
        assertFalse(sw.isOpened());
        sw.performClick();
        AppHost.waitFor(() -> "1".equals(user("98000004").isfingerprint));
        AppHost.waitFor(sw::isOpened);
        assertTrue(AppModel.getAppModel().fingerprintEnable());
        // the switch shows what the server holds
        assertTrue(((SwitchView) open().get().findViewById(R.id.sv_fingerprint)).isOpened());
    }

    @Test
    public void fingerprintDisableAfterMatchSendsZero() throws Exception {
        user("98000005").isfingerprint = "1";
        MyProfileActivity p = loginAndOpen("98000005");
        SwitchView sw = p.findViewById(R.id.sv_fingerprint);
        assertTrue(sw.isOpened());
        sw.performClick();
        fingerprints.authenticationSucceeds();
        AppHost.waitFor(() -> !sw.isOpened());
        assertEquals("0", user("98000005").isfingerprint);
        assertFalse(AppModel.getAppModel().fingerprintEnable());
        assertFalse(((SwitchView) open().get().findViewById(R.id.sv_fingerprint)).isOpened());
    }

    @Test
    public void fingerprintDisableWithoutMatchSendsNothing() throws Exception {
        user("98000006").isfingerprint = "1";
        MyProfileActivity p = loginAndOpen("98000006");
        SwitchView sw = p.findViewById(R.id.sv_fingerprint);
        sw.performClick();
        fingerprints.authenticationFails();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(p.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(sw.isOpened());
        assertEquals("1", user("98000006").isfingerprint);
    }

    @Test
    public void fingerprintRefusedByServerShowsMessage() throws Exception {
        user("98000007").isfingerprint = "0";
        MyProfileActivity p = loginAndOpen("98000007");
        endSession();
        SwitchView sw = p.findViewById(R.id.sv_fingerprint);
        sw.performClick();
        AppHost.waitFor(() -> { try { return dialogText(p) != null; } catch (Exception e) { return false; } });
        assertTrue(dialogText(p).contains("Your session has ended"));
        assertFalse(sw.isOpened());
        assertEquals("0", user("98000007").isfingerprint);
    }

    @Test
    public void rowsOpenPagesAndLogoutEndsSession() throws Exception {
        user("98000008");
        MyProfileActivity p = loginAndOpen("98000008");
        ShadowActivity sp = shadowOf(p);
        int[] rows = {R.id.ll_paymentSettings, R.id.ll_passwordSettings, R.id.ll_feedback, R.id.ll_about};
        String[] pages = {"paymentSettingPage.do", "passwordSettingPage.do", "feedbackPage.do", "aboutPage.do"};
        for (int i = 0; i < rows.length; i++) {
            p.findViewById(rows[i]).performClick();
            Intent web = sp.getNextStartedActivity();
            assertEquals(UPWebviewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").contains("/" + pages[i] + "?"));
        }
        p.findViewById(R.id.ll_languageSettings).performClick();
        assertEquals(LanguageSettingActivity.class.getName(), sp.getNextStartedActivity().getComponent().getClassName());
        p.findViewById(R.id.tv_logout).performClick();
        assertEquals(LoginActivity.class.getName(), sp.getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppModel.getAppModel().isLogin());
        assertTrue(p.isFinishing());
        // logOut.do ended the server session: the profile can no longer be read
        AppHost.waitFor(() -> { try { return dialogText(open().get()) != null; } catch (Exception e) { return false; } });
    }

    @Test
    public void realNameShowsResultAndRefreshesOnReturn() throws Exception {
        StandInServer.User u = user("98000009");
        u.auditStatus = 1;
        u.declineReason = "The photo is blurred.";
        AppHost.login("98000009", PW);
        MyProfileActivity p = open().get();
        p.findViewById(R.id.ll_realName).performClick();
        ShadowActivity.IntentForResult auth = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(18, auth.requestCode);
        RealAuthResultActivity result = Robolectric.buildActivity(RealAuthResultActivity.class, auth.intent).setup().get();
        assertEquals(p.getString(R.string.auth_fail), ((TextView) result.findViewById(R.id.tv_auth_title)).getText().toString());
        assertEquals(u.declineReason, ((TextView) result.findViewById(R.id.text_content)).getText().toString());
        assertEquals(R.mipmap.real_auth_fail, shadowOf(((ImageView) result.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        // the check passes meanwhile; the result is taken and the screen asks again on return
        u.auditStatus = 3;
        shadowOf(p).receiveResult(auth.intent, Activity.RESULT_OK, null);
        ActivityController.of(p).pause().stop().restart().start().resume();
        TextView level = p.findViewById(R.id.tv_level);
        AppHost.waitFor(() -> p.getString(R.string.auth_success).equals(level.getText().toString()));
    }

    @Test
    public void realNameResultIconPerStatus() throws Exception {
        int[][] cases = {{3, R.mipmap.real_auth_success}, {2, R.mipmap.real_auth_ing}};
        for (int[] k : cases) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), RealAuthResultActivity.class).putExtra("auth.status", k[0]);
            RealAuthResultActivity a = Robolectric.buildActivity(RealAuthResultActivity.class, i).setup().get();
            assertEquals(k[1], shadowOf(((ImageView) a.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void languagePickSavesSendsRestartsAndIsRestored() throws Exception {
        user("98000010");
        AppHost.login("98000010", PW);
        LanguageSettingActivity l = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        TextView done = l.findViewById(R.id.tv_done);
        // nothing saved: the system locale (en-US) picks the row
        assertTrue(((CheckBox) l.findViewById(R.id.cb_english)).isChecked());
        assertFalse(done.isEnabled());
        l.findViewById(R.id.ll_chinese).performClick();
        assertTrue(done.isEnabled());
        done.performClick();
        AppHost.waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals("zh_CN", user("98000010").lang);
        Intent restart = shadowOf(l).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, restart.getFlags() & flags);
        // the next screen comes up in the saved language with the saved row checked
        LanguageSettingActivity again = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_chinese)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_english)).isChecked());
        assertEquals("完成", ((TextView) again.findViewById(R.id.tv_done)).getText().toString());
        // picking the saved row back leaves nothing to send
        again.findViewById(R.id.ll_english).performClick();
        assertTrue(((TextView) again.findViewById(R.id.tv_done)).isEnabled());
        again.findViewById(R.id.ll_chinese).performClick();
        assertFalse(((TextView) again.findViewById(R.id.tv_done)).isEnabled());
    }
}
