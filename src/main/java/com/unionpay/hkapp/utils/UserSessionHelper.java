/*
 * Keeps the login session in the shared AppModel. clearUserSession wipes it. saveUserInfo marks
 * the user as registered and logged in, then copies profile fields from a UserInfo. A null
 * UserInfo is ignored and leaves the model untouched.
 */
package com.unionpay.hkapp.utils;

import android.text.TextUtils;

import com.unionpay.hkapp.model.AppModel;
import com.unionpay.hkapp.model.UserInfo;

public class UserSessionHelper {
    public static void clearUserSession() {
        AppModel.getAppModel().clear();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Both flags are set before any field is copied, whatever the UserInfo holds, and each
        // field is copied as is, nulls included.
        AppModel.getAppModel().setIsRegister(true);             //true表示已经实名注册过,false没有注册
        AppModel.getAppModel().setIsLogin(true);                //true表示登陆了,false没有登陆
        AppModel.getAppModel().setBirthday(userInfo.getBirthday());
        AppModel.getAppModel().setIntlTelCode(userInfo.getIntlTelCode());
        AppModel.getAppModel().setUserPhone(userInfo.getMobileNo());
        AppModel.getAppModel().setEmail(userInfo.getEmail());
        AppModel.getAppModel().setFirstName(userInfo.getFirstName());
        AppModel.getAppModel().setLastName(userInfo.getLastName());
        AppModel.getAppModel().setLevel(userInfo.getLevel());
        AppModel.getAppModel().setLogo(userInfo.getLogo());

        // "1" enables fingerprint and "0" disables it; any other value, including null, leaves the
        // setting unchanged.
        if (TextUtils.equals(userInfo.getIsFingerprint(), "1")) {
            AppModel.getAppModel().setFingerprintEnable(true);
        } else if (TextUtils.equals("0", userInfo.getIsFingerprint())) {
            AppModel.getAppModel().setFingerprintEnable(false);
        }
    }
}
