package com.brivivel.genknw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened from a push notification: shows the store page of the app named in LINK, then closes.
 */
public class PushNotification extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("LINK");
        // LINK is a package name. The store opens its page, and this screen closes at once without
        // a layout.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
        finish();
    }
}
