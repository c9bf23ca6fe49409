/*
 * Tests the profile screen against the server's user records: the avatar, the fingerprint switch,
 * the setting rows, logout, the real-name result and the language screen. A test picks a mobile
 * number, gets or creates that user with user() and edits fields such as auditStatus,
 * isfingerprint or logo before login. It then opens MyProfileActivity, which open() holds until
 * the user info or an error dialog arrives. Results are read from views, started intents, AppModel
 * and the server's record. setUp enrols one fingerprint for every test. tearDown resets the
 * ApiParams language statics, which the language test changes.
 */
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import config.ApiParams;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PW = "abc12345";
    /**
     * Shadow of the app's fingerprint manager. Tests call authenticationSucceeds or
     * authenticationFails on it to answer a pending fingerprint prompt.
     */
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.install();
        AppModel.getAppModel().clear();
        Context app = RuntimeEnvironment.getApplication();
        // Every test starts with fingerprint hardware present and one enrolled finger.
        fingerprints = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    @After
    public void tearDown() {
        // The chained assignment gives all six fields the same value. The language test also calls
        // this method by hand to model a fresh start.
        ApiParams.commonParams = ApiParams.params = ApiParams.query = ApiParams.queryString = ApiParams.commonQuery = ApiParams.langParam = "lang=en_US";
        ApiParams.langIndexParam = "lang=1";
    }

    private static StandInServer.User user(String mobile) {
        StandInServer.User u = AppHost.server.user(mobile);
        // Returns the existing record when a test has already added or edited the user; otherwise
        // it adds one with the shared password. Tests call it again later to read the server's
        // current state, for example the logo after an upload.
        return u != null ? u : AppHost.server.addUser("+852", mobile, PW);
    }

    private static ActivityController<MyProfileActivity> open() throws Exception {
        ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class).setup();
        // The wait ends when userInfo is set or an error dialog shows, so a failing profile
        // request also ends it. Any exception while reading counts as not yet.
        AppHost.waitFor(() -> { try { return AppHost.field(c.get(), "userInfo") != null || dialogText(c.get()) != null; } catch (Exception e) { return false; } });
        return c;
    }

    /** Logs in through the login screen and takes its start of the home screen. */
    private static void login(String mobile) throws Exception {
        // AppHost.login returns the login screen. Its start of the home screen is taken off, so
        // later reads of started intents see only the profile's starts.
        shadowOf(AppHost.login(mobile, PW)).getNextStartedActivity();
    }

    private static MyProfileActivity loginAndOpen(String mobile) throws Exception {
        login(mobile);
        return open().get();
    }

    /** Taps a view as a user does, one tap after the other (ButterKnife lets one tap through per frame). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message of the screen's CommonDialog while it shows, else null. */
    private static String dialogText(Activity activity) throws Exception {
        CommonDialog d = AppHost.field(activity, "alertDialog");
        // Joins all visible texts of the dialog with "|", so contains can find a server message
        // whichever view holds it. Returns null when the dialog was never made or is closed.
        return d != null && d.isShowing() ? String.join("|", AppHost.visibleText(d.getWindow().getDecorView())) : null;
    }

    /** Ends the server session as the app's own HTTP client holds it. */
    private static void endSession() throws Exception {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("https://api.wallet.example/Hk33App_Api/user/logOut.do").build()).execute().close();
    }

    private static Object avatarModel(MyProfileActivity p) throws Exception {
        // The avatar view's tag holds an object whose model field is the URL last loaded into it.
        // Tests compare that URL with the logo on the server.
        return AppHost.field(((ImageView) p.findViewById(R.id.iv_avatar)).getTag(), "model");
    }

    @Test
    public void profileShowsUserOnOpen() throws Exception {
        StandInServer.User u = user("98000001");
        // Status 2 must show auth_ing in #F27710. A fingerprint flag of 1 must open the switch and
        // set AppModel's fingerprint flag.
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
        login("98000002");
        // The session is ended after login but before the screen opens, so the profile request
        // fails and open() returns once the error dialog shows.
        endSession();
        MyProfileActivity p = open().get();
        assertTrue(dialogText(p).contains("Your session has ended"));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        user("98000003");
        MyProfileActivity p = loginAndOpen("98000003");
        ShadowActivity sp = shadowOf(p);
        tap(p, R.id.iv_avatar);
        android.app.Dialog sheet = AppHost.field(p, "avatarDialog");
        // tv_ios_dialog_content is the gallery choice here, as the pick intent that follows shows;
        // tv_ios_dialog_postive leads to the camera.
        sheet.findViewById(R.id.tv_ios_dialog_content).performClick();
        // The gallery path asks for storage permission before it starts the pick intent.
        allow(sp, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = sp.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real, small JPEG is written so the crop step has a file to read.
        File photo = image(new File(p.getCacheDir(), "picked.jpg"));
        sp.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = sp.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop writes to the path given in EXTRA_OUTPUT. An image is placed there before the
        // result, so the screen has a file to upload.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        sp.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The wait ends when the avatar loads the logo URL the server stored after the upload.
        // That URL must lie under /files/avatar-.
        AppHost.waitFor(() -> { try { return user("98000003").logo.equals(avatarModel(p)); } catch (Exception e) { return false; } });
        assertTrue(user("98000003").logo.startsWith(AppHost.server.url() + "/files/avatar-"));
    }

    @Test
    public void avatarFromCameraAsksBothGrantsThenCrops() throws Exception {
        user("98000011");
        MyProfileActivity p = loginAndOpen("98000011");
        ShadowActivity sp = shadowOf(p);
        // A default camera activity is registered for ACTION_IMAGE_CAPTURE, so the capture intent
        // resolves. The camera path then asks for CAMERA and then storage, in that order.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        camera.isDefault = true;
        shadowOf(p.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(p, R.id.iv_avatar);
        ((android.app.Dialog) AppHost.field(p, "avatarDialog")).findViewById(R.id.tv_ios_dialog_postive).performClick();
        allow(sp, Manifest.permission.CAMERA);
        allow(sp, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent shot = sp.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to a content URI whose authority is the package name plus
        // ".provider". The same URI must be handed to the crop.
        assertEquals(p.getPackageName() + ".provider", output.getAuthority());
        image(new File(p.getCacheDir(), "avatar.jpg"));
        // The result carries no data intent, so the screen goes on with the output URI it chose
        // itself.
        sp.receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = sp.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(output, crop.getData());
    }

    /** A first-time grant: the system asks for the permission, the user allows, the answer comes back. */
    private static void allow(ShadowActivity sp, String permission) {
        // Robolectric records a runtime permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS. The first name in its extras must be the expected
        // permission.
        Intent ask = sp.getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(permission, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // The grant is set on the application first. The result intent, with its names and results
        // extras, then goes back to the request, so the screen sees the grant in its permission
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        sp.receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    private static File image(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 bitmap compressed to JPEG at quality 90 makes a small, valid image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void fingerprintEnableSendsOneAndStays() throws Exception {
        // Turning fingerprint login on needs no fingerprint match. One tap sends 1, and the switch
        // opens after the server holds it.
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
        // Turning it off asks for a fingerprint first. The shadow's success answers that prompt,
        // and only then is 0 sent.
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
        // A failed match shows the not_match toast and leaves both the switch and the server flag
        // as they were.
        fingerprints.authenticationFails();
        ShadowLooper.idleMainLooper();
        assertEquals(p.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(sw.isOpened());
        assertEquals("1", user("98000006").isfingerprint);
    }

    @Test
    public void fingerprintRefusedByServerShowsMessage() throws Exception {
        user("98000007").isfingerprint = "0";
        MyProfileActivity p = loginAndOpen("98000007");
        // With the session ended before the tap, the server refuses the change. Its message shows
        // and the switch stays off.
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
        // rows and pages are parallel arrays. Each row must open UPWebviewActivity with a URL
        // containing "/" plus its page plus "?".
        int[] rows = {R.id.ll_paymentSettings, R.id.ll_passwordSettings, R.id.ll_feedback, R.id.ll_about};
        String[] pages = {"paymentSettingPage.do", "passwordSettingPage.do", "feedbackPage.do", "aboutPage.do"};
        for (int i = 0; i < rows.length; i++) {
            tap(p, rows[i]);
            Intent web = sp.getNextStartedActivity();
            assertEquals(UPWebviewActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").contains("/" + pages[i] + "?"));
        }
        tap(p, R.id.ll_languageSettings);
        assertEquals(LanguageSettingActivity.class.getName(), sp.getNextStartedActivity().getComponent().getClassName());
        // Logout starts the login screen, clears AppModel's login and finishes the profile screen.
        tap(p, R.id.tv_logout);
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
        login("98000009");
        ActivityController<MyProfileActivity> c = open();
        MyProfileActivity p = c.get();
        tap(p, R.id.ll_realName);
        ShadowActivity.IntentForResult auth = shadowOf(p).getNextStartedActivityForResult();
        // The real-name row starts the result screen for result with request code 18. Its intent
        // is then used to build RealAuthResultActivity directly.
        assertEquals(18, auth.requestCode);
        RealAuthResultActivity result = Robolectric.buildActivity(RealAuthResultActivity.class, auth.intent).setup().get();
        assertEquals(p.getString(R.string.auth_fail), ((TextView) result.findViewById(R.id.tv_auth_title)).getText().toString());
        assertEquals(u.declineReason, ((TextView) result.findViewById(R.id.text_content)).getText().toString());
        // Status 1 gives the fail title, the server's decline reason and the real_auth_fail image.
        assertEquals(R.mipmap.real_auth_fail, shadowOf(((ImageView) result.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
        // the check passes meanwhile; the result is taken and the screen asks again on return
        u.auditStatus = 3;
        shadowOf(p).receiveResult(auth.intent, Activity.RESULT_OK, null);
        // The controller takes the screen through pause, stop, restart, start and resume. The wait
        // ends when the level, re-read on return, shows auth_success for status 3.
        c.pause().stop().restart().start().resume();
        TextView level = p.findViewById(R.id.tv_level);
        AppHost.waitFor(() -> p.getString(R.string.auth_success).equals(level.getText().toString()));
    }

    @Test
    public void realNameResultIconPerStatus() throws Exception {
        // Each pair is an auth.status extra and the image it must give: 3 gives real_auth_success
        // and 2 gives real_auth_ing. The screen is built from an explicit intent, with no login or
        // profile screen.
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
        login("98000010");
        LanguageSettingActivity l = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        TextView done = l.findViewById(R.id.tv_done);
        // nothing saved: the system locale (en-US) picks the row
        assertTrue(((CheckBox) l.findViewById(R.id.cb_english)).isChecked());
        // Done stays disabled until the picked row differs from the current language.
        assertFalse(done.isEnabled());
        tap(l, R.id.ll_chinese);
        assertTrue(done.isEnabled());
        done.performClick();
        // MainActivity is started after the server's reply. So once that start is seen, the
        // server's record and ApiParams already read zh_CN.
        AppHost.waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals("zh_CN", user("98000010").lang);
        // every request and page built afterwards carries it, whichever name it reads
        assertEquals("lang=zh_CN", ApiParams.commonParams);
        assertEquals("lang=zh_CN", ApiParams.params);
        Intent restart = shadowOf(l).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking compares only these two flags, so any other flags on the intent do not matter.
        assertEquals(flags, restart.getFlags() & flags);
        // the next screen comes up in the saved language with the saved row checked
        LanguageSettingActivity again = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_chinese)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_english)).isChecked());
        // The done label comes from the Chinese resources, so the saved language already applies
        // to the new screen.
        assertEquals("完成", ((TextView) again.findViewById(R.id.tv_done)).getText().toString());
        // picking the saved row back leaves nothing to send
        tap(again, R.id.ll_english);
        assertTrue(((TextView) again.findViewById(R.id.tv_done)).isEnabled());
        tap(again, R.id.ll_chinese);
        assertFalse(((TextView) again.findViewById(R.id.tv_done)).isEnabled());
        // a new start: the query string begins at its initial value and the saved language sets it
        tearDown();
        // Running the application's onCreate again restores zh_CN from the saved setting. It also
        // sets langIndexParam to lang=0, where tearDown had set lang=1.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("lang=zh_CN", ApiParams.commonParams);
        assertEquals("lang=0", ApiParams.langIndexParam);
    }
}
