/*
 * Static access to the app's default SharedPreferences: auth token and expiry, Google token, auth
 * email and type, last disc cache cleanup time and last opened screen index, each under a fixed
 * key. Writes use commit, so the values are stored synchronously before the method returns.
 * DEBUG_MODE is also kept here and read by Logger and GeneralLayoutImpl.
 */
package com.evtelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evtelix.IssuesListActivity;

import java.util.Locale;

public class PreferencesHelper {

    /**
     * Plain static field, false unless set in code; it gates all logging and the debug text in
     * showParseError.
     */
    public static boolean DEBUG_MODE = false;


    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getLocaleQuery(boolean isFirst) {

        // Example: with default locale en_US, true gives ?locale=en_US to start a query and false
        // gives &locale=en_US to extend one.
        return (isFirst ? "?" : "&") + "locale=" + Locale.getDefault().toString();
    }


    /**
     * Get user's auth token.
     *
     * @param context
     * @return
     */
    public static String getAuthToken(Context context) {

        // A null context or package name yields null, which isAuthenticated reads as signed out.
        return ((context == null || context.getPackageName() == null) ? null : getPrefs(context).getString("user_auth_token", null));
    }


    public static boolean isAuthenticated(Context context) {

        // Only checks presence; the stored expiry is not consulted.
        return getAuthToken(context) != null;
    }


    public static long getAuthTokenExpiry(Context context) {
        // -1 when no expiry was saved.
        return getPrefs(context).getLong("user_auth_token_exp_time", -1);
    }


    /**
     * Save user's auth token and its expiry time.
     *
     * @param context
     * @param token
     * @param expTime
     */
    public static void saveAuthToken(Context context, String token, long expTime) {

        // Read before writing so the switch from signed out to signed in can be detected below.
        boolean isAuth = isAuthenticated(context);
        Logger.info("Saving auth token");
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // The token is committed on its own, then the expiry in a second commit on the same
        // editor.
        editor.putString("user_auth_token", token).commit();
        editor.putLong("user_auth_token_exp_time", expTime);
        editor.commit();

        // Only a first sign-in from an IssuesListActivity context refreshes its left menu; other
        // contexts just store the values.
        if (!isAuth && context instanceof IssuesListActivity) {
            Logger.info("User was not authenticate before - refreshing left memu...");
            ((IssuesListActivity) context).refreshLeftMenu();
        }
    }


    public static String getAuthEmail(Context context) {

        return getPrefs(context).getString("user_auth_email", null);
    }


    /**
     * Save user's google token.
     *
     * @param context
     * @param token
     */
    public static void saveGoogleToken(Context context, String token) {
        Logger.info("Saving auth google token");
        getPrefs(context).edit().putString("user_auth_google_token", token).commit();
    }


    /**
     * Get user's google token.
     *
     * @param context
     * @return
     */
    public static String getGoogleToken(Context context) {

        return getPrefs(context).getString("user_auth_google_token", null);
    }


    /**
     * Save user's auth email and auth type.
     *
     * @param context
     * @param email
     * @param authType
     */
    public static void saveAuthEmail(Context context, String email, String authType) {

        Logger.info("Saving auth email: " + email + "; and type: " + authType);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("user_auth_email", email);
        editor.putString("user_auth_type", authType);
        editor.commit();
    }


    public static long getLastCacheCleanupTime(Context context) {

        // 0 when no cleanup time was saved.
        long lastCleanupTime = getPrefs(context).getLong("disc_cache_cleanup_time", 0);
        Logger.info("BitmapDiscCache Getting last cache cleanup time: " + lastCleanupTime);
        return lastCleanupTime;
    }


    public static void saveLastCacheCleanupTime(Context context, long time) {

        Logger.info("BitmapDiscCache Saving last cache cleanup time: " + time);
        getPrefs(context).edit().putLong("disc_cache_cleanup_time", time).commit();
    }


    public static int getLastOpenedScreenIndex(Context context) {

        // 0 when no index was saved.
        return getPrefs(context).getInt("last_opened_screen_index", 0);
    }


    public static void saveLastOpenedScreenIndex(Context context, int index) {
        getPrefs(context).edit().putInt("last_opened_screen_index", index).commit();
    }


    private static SharedPreferences getPrefs(Context context) {

        // Each accessor gets the default preferences afresh, so all methods use the same store.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
