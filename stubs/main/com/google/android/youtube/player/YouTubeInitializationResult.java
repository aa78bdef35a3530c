/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by Maven
 * Central): the one failure that the stand-in player reports, a missing developer key.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID;

    /** A missing key is the developer's to fix, not the user's. */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
