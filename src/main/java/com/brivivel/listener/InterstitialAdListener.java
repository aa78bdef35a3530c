/*
 * Single-method callback contract whose onAdClosed implementers receive when their caller reports
 * a closed ad.
 */
package com.brivivel.listener;

public interface InterstitialAdListener {

    void onAdClosed();
}
