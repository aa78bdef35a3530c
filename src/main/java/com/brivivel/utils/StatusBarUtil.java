/*
 * Sets or clears full-screen from the current orientation. Because it reads the orientation on
 * each call, it must run again after a rotation for the status bar to follow.
 */
package com.brivivel.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Hides the status bar in landscape and shows it in portrait. */
    public static void updateStatusBar(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
