/*
 * Wraps one private SharedPreferences file holding a token and several boolean flags. Every setter
 * writes through the single editor created in the constructor and commits synchronously, and every
 * getter reads its key with a fixed default, so reads see writes from any instance opening the
 * same file.
 */
package com.brivivel.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * MODE_PRIVATE keeps the preferences file accessible only to this app.
     */
    int mode = Context.MODE_PRIVATE;

    public SharedPref(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("GenKnwPref", mode);
        // The same editor is reused for every later write, so pending edits from one setter are
        // flushed by the next commit.
        editor = preferences.edit();
    }

    public void saveToken(boolean isSuccess, String token) {
        editor.putBoolean("is_token_get", isSuccess);
        editor.putString("gcm_token", token);
        // Both keys are committed together, so the token and its flag are persisted in one step;
        // getGcmToken returns the empty default until this runs.
        editor.commit();
    }

    public boolean isTokenGet() {
        return preferences.getBoolean("is_token_get", false);
    }

    public void setTokenSaved(boolean isSuccess) {
        editor.putBoolean("is_token_saved", isSuccess);
        editor.commit();
    }

    public boolean isTokenSaved() {
        return preferences.getBoolean("is_token_saved", false);
    }

    public String getGcmToken() {
        return preferences.getString("gcm_token", "");
    }

    public void setRateusShown(boolean isShown) {
        editor.putBoolean("is_rateus_shown", isShown);
        editor.commit();
    }

    public boolean isRateusShown() {
        return preferences.getBoolean("is_rateus_shown", false);
    }

    public void setLocalNotifShown(boolean isShown) {
        editor.putBoolean("is_local_notif_shown", isShown);
        editor.commit();
    }

    public boolean isLocalNotifShown() {
        return preferences.getBoolean("is_local_notif_shown", false);
    }

    public void markShown() {
        editor.putBoolean("is_shown", true);
        editor.commit();
    }

    public boolean isShown() {
        return preferences.getBoolean("is_shown", false);
    }

    public void setWeekly(boolean shown) {
        editor.putBoolean("is_weekly", shown);
        editor.commit();
    }

    /**
     * Unlike every other flag here, this one reads as true until setWeekly stores a value.
     */
    public boolean isWeekly() {
        return preferences.getBoolean("is_weekly", true);
    }


}
