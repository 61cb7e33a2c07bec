/*
 * Static wrapper over one private SharedPreferences file. The login is stored as Gson JSON of
 * LoginVO, and the tokens and other values as plain strings. The static preferences field is set
 * by init: the login methods call init themselves, but the token and generic methods do not, so
 * init must already have run before those are used (HomeActivity.onCreate calls it first).
 */
package com.almevio.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import takeaway.com.takeawaydomainframework.dao.LoginVO;

/**
 * The app's one preferences file: login data, auth token, installation token and plain values.
 */
public class SharedPrefrences {

    private static final String PREFS_NAME = "takeaway_prefs";
    private static final String KEY_LOGIN = "login_data";
    private static final String KEY_AUTH_TOKEN = "auth_token";
    private static final String KEY_TOKEN = "installation_token";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context, so the static field never keeps an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLoginData(Context context, LoginVO loginVO) {
        init(context);
        preferences.edit().putString(KEY_LOGIN, new Gson().toJson(loginVO)).apply();
    }

    /**
     * Null when nobody is logged in.
     */
    public static LoginVO getLoginData(Context context) {
        init(context);
        String json = preferences.getString(KEY_LOGIN, null);
        return json == null ? null : new Gson().fromJson(json, LoginVO.class);
    }

    public static void saveAuthToken(String token) {
        saveValue(KEY_AUTH_TOKEN, token);
    }

    public static String getAuthToken() {
        return getString(KEY_AUTH_TOKEN);
    }

    public static void saveToken(String token) {
        saveValue(KEY_TOKEN, token);
    }

    public static String getToken() {
        return getString(KEY_TOKEN);
    }

    public static void saveValue(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string rather than null, unlike getLoginData.
        return preferences.getString(key, "");
    }
}
