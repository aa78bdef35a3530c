/*
 * Stand-in for the Play services ads banner AdView (not served by Maven Central): the ad service
 * is not rebuilt, so the banner never gets an ad and draws nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }
}
