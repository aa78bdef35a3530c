/*
 * Binds VideoActivity's toolbar and banner ad fields to the inflated views by id. Binding fails
 * with the quoted field name when a view is missing or has another type.
 */
package com.brivivel.genknw;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class VideoActivity$$ViewInjector implements ButterKnife.Injector<VideoActivity> {
  @Override public void inject(ButterKnife.Finder finder, VideoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) finder.castView(view, R.id.adView, "field 'mAdView'");
  }

  /**
   * Nulls both fields so the activity no longer holds the views.
   */
  @Override public void reset(VideoActivity target) {
    target.mToolBar = null;
    target.mAdView = null;
  }
}
