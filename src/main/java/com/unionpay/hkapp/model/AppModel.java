/*
 * Singleton store of login, register and fingerprint flags and user profile strings, all kept in
 * one map under fixed string keys. Each getter reads its key and checks the stored type. When
 * nothing usable is stored it returns false, an empty string, or null in the case of userId and
 * getUserPhone. The string setters ignore null or empty input, so a stored value can only be
 * dropped through remove(key) or clear(). Callers reach the single object through getAppModel().
 */
package com.unionpay.hkapp.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AppModel {
    private Context mContext;

    /**
     * Backing map for every value. Each key is a literal repeated in one getter and its setter, so
     * both must use the same spelling or the getter will see nothing.
     */
    private HashMap<String, Object> mArgs = new HashMap<>();

    /**
     * Creates the single instance lazily on the first call. It is synchronized so that two threads
     * calling at the same moment cannot each construct one.
     */
    public static synchronized AppModel getAppModel() {
        if (instance == null) {
            instance = new AppModel();
        }
        return instance;
    }

    /**
     * Private, so getAppModel is the only way to obtain an instance.
     */
    private AppModel() {
    }

    /**
     * Drops every stored value at once. Afterwards the boolean getters return false, userId and
     * getUserPhone return null, and the other string getters return "".
     */
    public final void clear() {
        mArgs.clear();
    }

    public void init(Context context) {
        this.mContext = context;
    }


    /**
     * 验证指纹是否开启
     *
     * @return 验证指纹是否开启
     */
    public boolean fingerprintEnable() {

        // A missing key gives null from the map, which leaves result at its default of false.
        boolean result = false;
        Boolean bResult = (Boolean) mArgs.get("isfingerprint");
        if (bResult != null)
            result = bResult;
        return result;

    }

    /**
     * 设置指纹是否开启
     */
    public void setFingerprintEnable(boolean result)
    {
        // The primitive is boxed into a Boolean, which fingerprintEnable casts and unboxes.
        mArgs.put("isfingerprint",result);
    }

    /** Get working status
     *
     * @return boolean
     * */
    public boolean isLogin()
    {
        boolean result = false;
        // Same pattern as fingerprintEnable: an absent key means false.
        Boolean bResult = (Boolean) mArgs.get("isLogin");
        if (bResult != null)
            result = bResult;
        return result;
    }

    /** Set working status
     * */
    public void setIsLogin(boolean result)
    {
        mArgs.put("isLogin",result);
    }

    /** Get register status
     *
     * @return boolean
     * */
    public boolean isRegister()
    {
        boolean result = false;
        // Absent key means false, as for the other flags.
        Boolean bResult = (Boolean) mArgs.get("isRegister");
        if (bResult != null)
            result = bResult;
        return result;
    }

    /** Set register status
     * */
    public void setIsRegister(boolean result)
    {
        mArgs.put("isRegister",result);
    }

    /** Get user id
     *
     * @return String
     * */
    public String userId()
    {
        final Object val = mArgs.get("userId");
        // Unlike most string getters here, this returns null rather than "" when nothing is
        // stored, so callers must check for null.
        return (val instanceof String) ? (String) val : null;
    }

    public void setUserId(String val)
    {
        // Null or empty input is ignored and any earlier id stays; remove("userId") is needed to
        // erase it.
        if (TextUtils.isEmpty(val)) {
            return;
        }
        mArgs.put("userId", val);
    }

    /** Get level
     *
     * @return String
     * */
    public String getLevel()
    {
        // Yields "" when the key is absent or holds something other than a String.
        String result = "";
        Object object = mArgs.get("level");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    public void setLevel(String val)
    {
        // Ignores empty input, so setLevel("") leaves the old level in place.
        if (TextUtils.isEmpty(val)) {
            return;
        }
        mArgs.put("level", val);
    }

    /** Get user logo
     *
     * @return String
     * */
    public String getLogo()
    {
        String result = "";
        Object object = mArgs.get("logo");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    public void setLogo(String val)
    {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        mArgs.put("logo", val);
    }

    /** Get phone number
     *
     * @return String
     * */
    public String getUserPhone()
    {
        final Object val = mArgs.get("userPhone");
        // Returns null, not "", when no phone is stored, matching userId.
        return (val instanceof String) ? (String) val : null;
    }

    public void setUserPhone(String result)
    {
        // Empty or null input keeps any previously stored phone.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("userPhone", result);
    }

    /**
     * 获取用户生日
     */
    public String getBirthday()
    {
        // Absent or non-String values give "", so callers cannot tell an unset birthday from an
        // empty one.
        String result = "";
        Object object = mArgs.get("birthday");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    /**
     * 设置用户生日
     */
    public void setBirthday(String result)
    {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("birthday", result);
    }

    /**
     * 用户电话区号
     */
    public String getIntlTelCode()
    {
        String result = "";
        // Defaults to "" when no code has been stored.
        Object object = mArgs.get("intlTelCode");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    /**
     * 设置用户电话区号
     */
    public void setIntlTelCode(String result)
    {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("intlTelCode", result);
    }

    /**
     * 获取用户email
     */
    public String getEmail()
    {
        String result = "";
        Object object = mArgs.get("email");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    /**
     * 设置用户email
     */
    public void setEmail(String result)
    {
        // Null or empty input is skipped rather than stored.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("email", result);
    }

    /**
     * 获取用户昵称
     */
    public String getFirstName()
    {
        //用户昵称，返回firstname
        String result = "";
        Object object = mArgs.get("firstName");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    /**
     * 设置用户昵称
     */
    public void setFirstName(String result)
    {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("firstName", result);
    }

    /**
     * 获取用户全名
     */
    public String getFullName()
    {
        String result = "";
        // Returns "" when the key is missing.
        Object object = mArgs.get("fullName");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    /**
     * 设置用户全名
     */
    public void setFullName(String result)
    {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("fullName", result);
    }

    /**
     * 获取英文姓氏
     */
    public String getLastName()
    {
        String result = "";
        Object object = mArgs.get("lastName");
        if(object instanceof String){
            result = (String)object;
        }
        return result;
    }

    /**
     * 设置英文姓氏
     */
    public void setLastName(String result)
    {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mArgs.put("lastName", result);
    }

    /**
     * 根据key删除指定键
     */
    public void remove(String key){
        // Removes one key, for example "userId" or "isLogin". Short of clear(), this is the only
        // way to blank a string value, since the setters reject empty input.
        mArgs.remove(key);
    }

    /**
     * Set on the first getAppModel call and reused by every later call.
     */
    private static AppModel instance = null;

}
