/*
 * Stores fingerprint login data and settings as key/value pairs through PreferencesUtils, split
 * over three preference files. A per-app user file, named from the package name plus
 * "_fingerprint_user_preferences", holds the username, the encrypted password, its IV and a
 * password-changed flag. A password file holds a wrong-attempt count and a forbidden-since time,
 * and a settings file holds the app switch and the authorized switch. Getters return "", false or
 * 0 when a key is absent.
 */
package com.ralvalor.fingerprintauth;

import android.content.Context;

public class FingerprintPreferences {

    /**
     * Unlike the user file, this file name has no package prefix and is not passed to
     * clearFingerprintUser.
     */
    private static final String SP_FINGERPRINT_PASSWORD = "SP_FINGERPRINT_PASSWORD";

    private static final String SP_FINGERPRINT_USER = "_fingerprint_user_preferences";

    /**
     * clearFingerprintUser also leaves this settings file alone.
     */
    private static final String SP_FINGERPRINT_AUTH_SETTINGS = "SP_FINGERPRINT_AUTH_SETTINGS";

    private static final String KEY_FINGERPRINT_ENCRYPT_PASSWORD = "KEY_FINGERPRINT_ENCRYPT_PASSWORD";
    private static final String KEY_FINGERPRINT_ENCRYPT_IV = "KEY_FINGERPRINT_ENCRYPT_IV";
    // 记住是否客户端被授权
    private static final String KEY_FINGERPRINT_AUTH_AUTHED_SWITCH = "KEY_FINGERPRINT_AUTH_AUTHED_SWITCH";
    // 是否打开指纹认证
    private static final String KEY_FINGERPRINT_AUTH_APP_SWITCH = "KEY_FINGERPRINT_AUTH_APP_SWITCH";
    // 记住指纹用户名
    private static final String KEY_FINGERPRINT_USERNAME = "KEY_FINGERPRINT_USERNAME";
    // 记住是否修改过密码
    private static final String KEY_FINGERPRINT_PASSWORD_CHANGED = "KEY_FINGERPRINT_PASSWORD_CHANGED";
    // 记住修改密码错误次数
    private static final String KEY_FINGERPRINT_PASSWORD_WRONG_TIMES = "KEY_FINGERPRINT_PASSWORD_WRONG_TIMES";
    // 记住禁止修改密码开始时间
    private static final String KEY_FINGERPRINT_PASSWORD_FORBIDDEN_BEGIN_TIME =
            "KEY_FINGERPRINT_PASSWORD_FORBIDDEN_BEGIN_TIME";

    /**
     * Gets encrypted fingerprint IV.
     *
     * @param context
     * @return
     */
    public static String getFingerprintEncryptIV(Context context) {
        // The IV is stored next to the encrypted password, and hasFingerprintUser needs both of
        // them non-empty together with the username.
        return PreferencesUtils.getPrefString(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_ENCRYPT_IV, "");
    }

    /**
     * Gets encrypted fingerprint password.
     *
     * @param context
     * @return
     */
    public static String getFingerprintEncryptPassword(Context context) {
        return PreferencesUtils.getPrefString(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_ENCRYPT_PASSWORD, "");
    }

    /**
     * 获取是否修改过密码
     *
     * @param context
     * @return
     */
    public static boolean getFingerprintPasswordChanged(Context context) {
        return PreferencesUtils.getPrefBoolean(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_PASSWORD_CHANGED, false);
    }

    /**
     * 获取禁止修改密码开始时间
     *
     * @param context
     * @return
     */
    public static String getFingerprintPasswordForbiddenBeginTime(Context context) {
        // Stored as a String, so its time format is whatever the setter's caller writes, and ""
        // means none was stored.
        return PreferencesUtils.getPrefString(context, SP_FINGERPRINT_PASSWORD,
                KEY_FINGERPRINT_PASSWORD_FORBIDDEN_BEGIN_TIME, "");
    }

    /**
     * 获取错误次数
     *
     * @param context
     * @return
     */
    public static int getFingerprintPasswordWrongTimes(Context context) {
        // Gives 0 both for a stored zero and for no stored count.
        return PreferencesUtils.getPrefInt(context, SP_FINGERPRINT_PASSWORD,
                KEY_FINGERPRINT_PASSWORD_WRONG_TIMES, 0);
    }

    /**
     * Gets the user password SP.
     *
     * @param context
     * @return
     */
    private static String getFingerprintUserSpName(Context context) {
        // For package com.example.app this gives "com.example.app_fingerprint_user_preferences",
        // so each app package gets its own user file.
        return context.getPackageName() + SP_FINGERPRINT_USER;
    }

    /**
     * Gets the user name.
     *
     * @param context
     * @return
     */
    public static String getFingerprintUsername(Context context) {
        // Gives the default "" when no user is stored; FingerprintAuth.hasUserCache calls equals
        // on this result.
        return PreferencesUtils.getPrefString(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_USERNAME, "");
    }

    /**
     * Return true when had fingerprint user cache.
     *
     * @param context
     * @return
     */
    public static boolean hasFingerprintUser(Context context) {
        // Despite its name, this holds the user file name, which all three reads below use.
        String username = getFingerprintUserSpName(context);

        String usernameVal = PreferencesUtils.getPrefString(context, username, KEY_FINGERPRINT_USERNAME,
                "");
        String passwordVal = PreferencesUtils.getPrefString(context, username,
                KEY_FINGERPRINT_ENCRYPT_PASSWORD, "");
        String ivVal = PreferencesUtils.getPrefString(context, username, KEY_FINGERPRINT_ENCRYPT_IV,
                "");
        // All three values must be non-empty. A stored username whose IV is missing, for example,
        // counts as no user, and writing "" to any of them has the same effect as never writing
        // it.
        if (usernameVal.equals("") || passwordVal.equals("") || ivVal.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取APP指纹设置是否开启
     *
     * @param context
     * @return
     */
    public static boolean getFingerprintAuthAppSwitch(Context context) {
        return PreferencesUtils.getPrefBoolean(context, SP_FINGERPRINT_AUTH_SETTINGS,
                KEY_FINGERPRINT_AUTH_APP_SWITCH, false);
    }

    /**
     * 获取是否获取授权的标记
     *
     * @param context
     * @return
     */
    public static boolean getFingerprintAuthAuthedSwitch(Context context) {
        return PreferencesUtils.getPrefBoolean(context, SP_FINGERPRINT_AUTH_SETTINGS,
                KEY_FINGERPRINT_AUTH_AUTHED_SWITCH, false);
    }

    /**
     * 清除指纹用户信息
     *
     * @param context
     */
    public static void clearFingerprintUser(Context context) {
        // Only the user file name is passed. The username, encrypted password, IV and
        // password-changed flag go, while the wrong-attempt count, the forbidden time and both
        // switches are untouched by this call.
        PreferencesUtils.clearPreference(context, getFingerprintUserSpName(context));
    }

    /**
     * Sets encrypted fingerprint IV.
     *
     * @param context
     * @param ivVal
     */
    public static void setFingerprintEncryptIV(Context context, String ivVal) {
        PreferencesUtils.setPrefString(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_ENCRYPT_IV, ivVal);
    }

    /**
     * Sets encrypted fingerprint password.
     *
     * @param context
     * @param passwordVal
     */
    public static void setFingerprintEncryptPassword(Context context, String passwordVal) {
        PreferencesUtils.setPrefString(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_ENCRYPT_PASSWORD, passwordVal);
    }

    /**
     * 设置是否修改过密码
     *
     * @param context
     * @param val
     */
    public static void setFingerprintPasswordChanged(Context context, boolean val) {
        // This flag lives in the user file, so clearing the user resets it to false, while the
        // wrong-attempt count does not reset.
        PreferencesUtils.setPrefBoolean(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_PASSWORD_CHANGED, val);
    }

    /**
     * 设置禁止修改时间
     *
     * @param context
     * @param val
     */
    public static void setFingerprintPasswordForbiddenBeginTime(Context context, String val) {
        PreferencesUtils.setPrefString(context, SP_FINGERPRINT_PASSWORD,
                KEY_FINGERPRINT_PASSWORD_FORBIDDEN_BEGIN_TIME, val);
    }

    /**
     * 设置错误次数
     *
     * @param context
     * @param val
     */
    public static void setFingerprintPasswordWrongTimes(Context context, int val) {
        // Written to the password file, so the count outlasts clearFingerprintUser.
        PreferencesUtils.setPrefInt(context, SP_FINGERPRINT_PASSWORD,
                KEY_FINGERPRINT_PASSWORD_WRONG_TIMES, val);
    }

    /**
     * The username goes to the same user file as the encrypted password and IV, and
     * hasFingerprintUser reports a user only once all three are written non-empty.
     */
    public static void setFingerprintUsername(Context context, String usernameVal) {
        PreferencesUtils.setPrefString(context, getFingerprintUserSpName(context),
                KEY_FINGERPRINT_USERNAME, usernameVal);
    }

    /**
     * 设置指纹是否被授权
     *
     * @param context
     * @param authAuthedSwitchVal
     */
    public static void setFingerprintAuthAuthedSwitch(Context context, boolean authAuthedSwitchVal) {
        // Both switches are kept in the settings file and read as false until first set.
        PreferencesUtils.setPrefBoolean(context, SP_FINGERPRINT_AUTH_SETTINGS,
                KEY_FINGERPRINT_AUTH_AUTHED_SWITCH, authAuthedSwitchVal);
    }

    /**
     * 设置APP指纹设置是否开启
     *
     * @param context
     * @param authAppSwitchVal
     */
    public static void setFingerprintAuthAppSwitch(Context context, boolean authAppSwitchVal) {
        PreferencesUtils.setPrefBoolean(context, SP_FINGERPRINT_AUTH_SETTINGS,
                KEY_FINGERPRINT_AUTH_APP_SWITCH, authAppSwitchVal);
    }
}
