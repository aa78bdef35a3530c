/*
 * Shows an error dialog chosen by a numeric code. Pressing OK first notifies the optional listener
 * and then, if that was requested at construction, finishes the screen that hosts the dialog.
 */
package com.brivivel.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivivel.genknw.Constants;
import com.brivivel.genknw.R;
import com.brivivel.listener.DialogClickListener;

/**
 * Tells the user in a dialog what went wrong: code 1, the server could not be reached; any other
 * code, its reply could not be read.
 */
public class AppExceptionHandling {

    private final Context context;
    private final DialogClickListener listener;
    /**
     * When true, the context must be an Activity, because the OK handler casts it to one.
     */
    private final boolean finishOnClose;

    public AppExceptionHandling(Context context, DialogClickListener listener, boolean finishOnClose) {
        this.context = context;
        this.listener = listener;
        this.finishOnClose = finishOnClose;
    }

    public void showError(int code) {
        new AlertDialog.Builder(context)
                .setTitle(Constants.appTitle)
                .setMessage(code == 1 ? R.string.error_server : R.string.error_reply)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener may be null. The dialog then just closes, and the screen
                        // still finishes if finishOnClose is set.
                        if (listener != null) {
                            listener.onPositiveClick();
                        }
                        if (finishOnClose) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
