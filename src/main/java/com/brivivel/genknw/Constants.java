/*
 * Static helpers shared across screens: a provider key that the video download fills on first use,
 * the title shown on error dialogs, the request code and id of the push notification, checks for
 * connectivity and installed packages, and a short toast.
 */
package com.brivivel.genknw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Constants {

    /** The provider key, once read by FileIOUtils.getProviderKey; "" until then. */
    public static String providerKey = "";

    public static String appTitle = "Videos";

    /** Request code of the push notification's intent, and the notification's id. */
    public static int updateRequestCode = 100;

    /**
     * True only when there is an active network and it reports itself connected; with no active
     * network the info is null and the result is false instead of an exception.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The package manager throws NameNotFoundException for an unknown package, and that exception
     * is the not-installed answer here.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
