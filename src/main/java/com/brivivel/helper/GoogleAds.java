package com.brivivel.helper;

import android.content.Context;

import com.brivivel.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The banner of a screen and its interstitial. An interstitial that loads while show-on-load is
 * set is shown at once; once it closes, or fails to load while it was wanted, the listener's
 * onAdClosed runs, so the action waiting behind the ad always goes on.
 */
public class GoogleAds {

    private final Context context;
    private final AdView adView;
    private InterstitialAd interstitial;
    private InterstitialAdListener listener;
    private boolean showOnLoad = false;

    public GoogleAds(Context context, AdView adView) {
        this.context = context;
        this.adView = adView;
    }

    public void loadInterstitial(String adUnitId) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown only when it was asked for; otherwise it waits for showInterstitial.
                if (showOnLoad) {
                    interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load matters only when an ad was wanted. The listener then goes on as
                // if the ad had closed.
                if (showOnLoad && listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                // A fresh ad is loaded at once, so the next showInterstitial can show it without
                // waiting.
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setShowOnLoad(boolean showOnLoad) {
        this.showOnLoad = showOnLoad;
    }

    /** Shows the loaded interstitial, or loads one to show as soon as it comes. */
    public void showInterstitial() {
        // loadInterstitial must have run first, as interstitial is made there.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            showOnLoad = true;
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Pauses the banner. */
    public void pause() {
        adView.pause();
    }

    /** Loads a new banner. */
    public void start() {
        // Each start requests a new banner. pause only halts the current one.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
