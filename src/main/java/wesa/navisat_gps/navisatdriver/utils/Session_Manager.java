/*
 * Stores the login session, messaging token and alert flags in one private SharedPreferences file.
 * One Editor is created in the constructor and shared by every setter, and each setter commits
 * synchronously. User data is kept as a JSON string and turned back into a UserData by Gson.
 * logOut wipes the file and restarts at the Splash screen.
 */
package wesa.navisat_gps.navisatdriver.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import wesa.navisat_gps.navisatdriver.activities.Splash;
import wesa.navisat_gps.navisatdriver.models.UserData;

public class Session_Manager {

    private SharedPreferences PREF;
    private SharedPreferences.Editor EDITOR;
    private Context context;

    private static final String PREF_NAME = "userDetails";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String REMEMBER_ME = "rememberMe";
    public static final String KEY_TOKEN_REFRESHED = "tokenRefreshed";
    private static final String KEY_FCM_TOKEN = "fcmToken";
    /**
     * Same key text as KEY_USER_PERMISSIONS, so updateUserNotificationStatus writes the value that
     * isNotificationsReceive reads.
     */
    private static final String KEY_USER_NOTIFICATIONS = "userPermissions";
    private static final String KEY_FLEET_ALERTS = "fleetAlerts";
    private static final String KEY_TRIP_ALERTS = "tripAlert";
    private static final String KEY_USER_PERMISSIONS = "userPermissions";
    private static final String KEY_USER_DATA = "userData";
    private static final String KEY_REAL_TIME = "realTime";

    public Session_Manager(Context context) {
        this.context = context;
        PREF = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // This apply has no pending changes to write; later setters reuse this same editor.
        EDITOR = PREF.edit();
        EDITOR.apply();
    }

    /**
     * Marks the user logged in, stores the raw JSON and sets the remember flag, so isLoggedIn and
     * isSessionSaved both become true.
     */
    public void createLoginSession(String json) {
        EDITOR.putBoolean(IS_LOGIN, true);
        EDITOR.putString(KEY_USER_DATA, json);
        saveSession(true);
        EDITOR.commit();
    }

    public boolean isLoggedIn() {
        return PREF.getBoolean(IS_LOGIN, false);
    }

    public boolean isSessionSaved() {
        return PREF.getBoolean(REMEMBER_ME, false);
    }

    private void saveSession(boolean condition) {
        EDITOR.putBoolean(REMEMBER_ME, condition);
        EDITOR.commit();
    }

    /**
     * Saving a token also switches notifications on before the token itself is stored.
     */
    public void saveFCMToken(String token) {
        updateUserNotificationStatus(true);
        EDITOR.putString(KEY_FCM_TOKEN, token);
        EDITOR.commit();
    }

    public String getFCMToken() {
        return PREF.getString(KEY_FCM_TOKEN, "");
    }

    public boolean isTokenRefreshed() {
        return PREF.getBoolean(KEY_TOKEN_REFRESHED, false);
    }

    public void userTokenIsUpdated(boolean permission) {
        EDITOR.putBoolean(KEY_TOKEN_REFRESHED, permission);
        EDITOR.commit();
    }

    /**
     * Defaults to true, unlike the other flags, so notifications count as on until something
     * writes false.
     */
    public boolean isNotificationsReceive() {
        return PREF.getBoolean(KEY_USER_PERMISSIONS, true);
    }

    public void updateUserNotificationStatus(boolean newStatus) {
        EDITOR.putBoolean(KEY_USER_NOTIFICATIONS, newStatus);
        EDITOR.commit();
    }

    public void saveNewFleetAlert(boolean newStatus) {
        EDITOR.putBoolean(KEY_FLEET_ALERTS, newStatus);
        EDITOR.commit();
    }

    public boolean isNewFleetAlert() {
        return PREF.getBoolean(KEY_FLEET_ALERTS, false);
    }

    public void saveNewTripAlert(boolean newStatus) {
        EDITOR.putBoolean(KEY_TRIP_ALERTS, newStatus);
        EDITOR.commit();
    }

    public boolean isNewTripAlert() {
        return PREF.getBoolean(KEY_TRIP_ALERTS, false);
    }

    public void setRealTimeUpdates(boolean realTimeUpdates) {
        EDITOR.putBoolean(KEY_REAL_TIME, realTimeUpdates);
        EDITOR.commit();
    }
    public boolean getRealTimeUpdates() {
        return PREF.getBoolean(KEY_REAL_TIME,false);
    }

    /**
     * Parses the stored JSON with Gson into a UserData; with no login stored, the empty default
     * string is what gets parsed.
     */
    public UserData getUserData() {
        Gson gson = new Gson();
        Type user = new TypeToken<UserData>() {
        }.getType();
        String userData = PREF.getString(KEY_USER_DATA, "");
        return gson.fromJson(userData, user);
    }

    /**
     * Clearing removes every key, including the token and alert flags. The task flags start Splash
     * in a fresh task with earlier activities removed, which also lets a non-activity context
     * start it.
     */
    public void logOut() {
        EDITOR.clear();
        EDITOR.commit();
        Intent intent = new Intent(context, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
