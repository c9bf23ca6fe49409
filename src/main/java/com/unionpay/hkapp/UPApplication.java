/*
 * Application object that sets up shared services at launch and tracks open activities. onCreate
 * runs a fixed sequence: environment, push client and its token, the static instance, language,
 * preferences, AppModel, stubs. It then wipes the stored user session and points Glide's network
 * loading at a certificate-aware client. BaseActivity adds and removes itself in activityStack,
 * which exitApp walks to finish every activity before ending the process.
 */
package com.unionpay.hkapp;

import android.app.Activity;
import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.elrevik.android.push.BasePushClient;
import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.utils.Logger;
import com.unionpay.hkapp.utils.PreferenceHelper;
import com.unionpay.hkapp.utils.StubHelper;

import env.AppEnv;

import http.HttpsClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import locale.LanguageManager;

import push.PushManager;

/**
 * App啟動時創建的Application
 */
public class UPApplication extends Application {

    /**
     * 获取application全局单例
     */
    public static UPApplication instance;

    public static UPApplication getInstance() {
        return instance;
    }

    /**
     * Created lazily by addActivity; being a HashSet, adding the same activity twice keeps one
     * entry and keeps no order.
     */
    private static Set<Activity> activityStack;

    public static int defaultFlag = 2;

    public String registrationId = "";

    /**
     * Runs on every launch, so the app always starts logged out with blank profile fields.
     */
    private void clearUserSession() {
        AppModel appModel = AppModel.getAppModel();
        appModel.setIsRegister(false);
        appModel.setIsLogin(false);
        appModel.setEmail("");
        appModel.setUserPhone("");
        appModel.setUserId("");
        appModel.setFirstName("");
        appModel.setLastName("");
        appModel.setFullName("");
    }

    private void loadCertificate() {
        InputStream[] certificates = new InputStream[0];
        try {
            certificates = new InputStream[1];
            certificates[0] = getAssets().open("CA_.cer");
        } catch (IOException e) {
            // ignore
        }
        // Registers an OkHttp-backed loader for GlideUrl, so Glide image requests use the client
        // built from the bundled certificate.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpsClientFactory.createClient(certificates)));
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new HashSet<Activity>();
        }
        activityStack.add(activity);
    }

    public void clearAppModel() {
        AppModel model = AppModel.getAppModel();

        // 清理 AppModel 中保存的用户信息
        model.clear();
    }

    public void exitApp() {
        // 清理 AppModel
        clearAppModel();

        // 结束所有 Activity
        for (Activity a : activityStack) {
            a.finish();
        }

        // Terminates the whole process once every tracked activity has been told to finish.
        System.exit(0);
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.enabled = false;
        // AppEnv is initialised before the push client because JPush's initialize reads
        // AppEnv.isDebug.
        AppEnv.init(this);

        BasePushClient pushClient = PushManager.getDefaultClient();
        pushClient.initialize(this);
        registrationId = pushClient.getDeviceToken();

        // instance is assigned after push setup, so code run from pushClient.initialize cannot yet
        // use getInstance.
        instance = this;
        LanguageManager.init(this);
        PreferenceHelper.getInstance().init(this);
        AppModel.getAppModel().init(this);
        StubHelper.init(this);
        clearUserSession();
        loadCertificate();
    }
}
