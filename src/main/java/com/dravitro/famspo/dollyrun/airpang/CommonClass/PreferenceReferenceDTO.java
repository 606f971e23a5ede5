/*
 * Stores and reads app settings as key/value pairs in one private SharedPreferences file named by
 * PREF_KEY. Every getter returns a fixed default when its key was never written. Most methods open
 * the file through MainApplicationClass.m_clsAppCommon. The permission pair opens it through a
 * caller's Context instead, and since the name is the same, both reach the same store. Setters use
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package com.dravitro.famspo.dollyrun.airpang.CommonClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 저장 되는 리스트
 * 1. DeviceId, AndroidId
 * 2. Load 실패 표시 여부
 * 3. AutoLogin
 * 4. Permission 안내 여부
 * 5. 재생한 음악 ID
 */
public class PreferenceReferenceDTO {
    /**
     * Name of the preferences file. Changing it leaves every stored value behind in the old file.
     */
    private static final String PREF_KEY = "famspo dolly run";
    private static final String PREFERENCES_TAG_CALL_PERMISSION_INFORMATION = "call marshmallow permission information";

    //region 기본 태그
    private static final String PREFERENCES_TAG_DEVICE_ID = "DeviceId";
    /**
     * These tag strings are the stored keys, so renaming one makes its getter return the default
     * again.
     */
    private static final String PREFERENCES_TAG_ANDROID_ID = "AndroidId";
    private static final String PREFERENCES_TAG_LOAD_FAIL = "load_fail";

    private static final String PREFERENCES_TAG_AUTO_LOGIN = "Auto Login";

    private static final String PREFERENCES_TAG_MUSIC_PLAY_SONG_ID = "music selected id";

    private static final String PREFERENCES_TAG_DO_NOT_SHOW_AGAIN_NOTICE_ID = "do not show again notice id";


    public static String getDeviceID() {
        SharedPreferences sharedPref = MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Returns an empty string if no device ID has been saved.
        return sharedPref.getString(PREFERENCES_TAG_DEVICE_ID, "");
    }

    public static void setDeviceID(String strDeviceID) {
        SharedPreferences sharedPref =  MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        sharedPref.edit().putString(PREFERENCES_TAG_DEVICE_ID, strDeviceID).apply();
    }

    public static String getAndroidID() {
        SharedPreferences sharedPref = MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        return sharedPref.getString(PREFERENCES_TAG_ANDROID_ID, "");
    }

    public static void setAndroidID(String strAndroidID) {
        SharedPreferences sharedPref =  MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        sharedPref.edit().putString(PREFERENCES_TAG_ANDROID_ID, strAndroidID).apply();
    }


    public static boolean getShownLoadFailError() {
        SharedPreferences sharedPref = MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been set.
        return sharedPref.getBoolean(PREFERENCES_TAG_LOAD_FAIL, true);
    }

    public static void setShownLoadFailError(boolean blnValue) {
        SharedPreferences sharedPref =  MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(PREFERENCES_TAG_LOAD_FAIL, blnValue).apply();
    }

    public static boolean getAutoLogin() {
        SharedPreferences sharedPref = MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Defaults to false, so auto login stays off until setAutoLogin(true) is called.
        return sharedPref.getBoolean(PREFERENCES_TAG_AUTO_LOGIN, false);
    }

    public static void setAutoLogin(boolean blnAutoLogin) {
        SharedPreferences sharedPref =  MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean(PREFERENCES_TAG_AUTO_LOGIN, blnAutoLogin).apply();
    }
    //endregion

  //region Permission 확인
    public static void setCallPermissionInfo(Context c, boolean isCheck) {

        // Uses the given Context rather than the application instance, but writes to the same
        // PREF_KEY file as the other setters.
        c.getSharedPreferences(PREF_KEY,
                Context.MODE_PRIVATE).edit().putBoolean(PREFERENCES_TAG_CALL_PERMISSION_INFORMATION, isCheck).apply();
    }

    public static boolean isCallPermissionInfo(Context c) {

        // Returns false until setCallPermissionInfo has stored a value.
        return c.getSharedPreferences(PREF_KEY,
                Context.MODE_PRIVATE).getBoolean(PREFERENCES_TAG_CALL_PERMISSION_INFORMATION, false);
    }
    //endregion

    //region Music 정보저장
    public static Long getPlayedMusicID() {
        SharedPreferences sharedPref = MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Returns -1 when no song ID has been saved; the value is boxed into a Long.
        return sharedPref.getLong(PREFERENCES_TAG_MUSIC_PLAY_SONG_ID, -1);
    }

    public static void setPlayedMusicID(Long iSelectedID) {
        SharedPreferences sharedPref =  MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // putLong unboxes iSelectedID, so passing null throws a NullPointerException.
        sharedPref.edit().putLong(PREFERENCES_TAG_MUSIC_PLAY_SONG_ID, iSelectedID).apply();
    }
    //endregion

    //region 다시 보지 않을 공지
    public static String getDoNotShowAgainNoticeID() {
        SharedPreferences sharedPref = MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Returns an empty string when no notice ID has been saved.
        return sharedPref.getString(PREFERENCES_TAG_DO_NOT_SHOW_AGAIN_NOTICE_ID, "");
    }

    public static void setDoNotShowAgainNoticeID(String strNoticeID) {
        SharedPreferences sharedPref =  MainApplicationClass.m_clsAppCommon.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        // Only one notice ID is kept; each call replaces the one stored before.
        sharedPref.edit().putString(PREFERENCES_TAG_DO_NOT_SHOW_AGAIN_NOTICE_ID, strNoticeID).apply();
    }
    //endregion
}
