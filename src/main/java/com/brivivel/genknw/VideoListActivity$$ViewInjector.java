/*
 * Fills each of VideoListActivity's nine view fields from the inflated layout by resource id:
 * toolbar, banner, error text and image, list, spinners and network-error panel. findRequiredView
 * fails with the quoted field name when an id is absent, and castView fails when the view has
 * another type.
 */
package com.brivivel.genknw;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class VideoListActivity$$ViewInjector implements ButterKnife.Injector<VideoListActivity> {
  @Override public void inject(ButterKnife.Finder finder, VideoListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) finder.castView(view, R.id.adView, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
    target.mTvError = (TextView) finder.castView(view, R.id.tv_error, "field 'mTvError'");
    view = finder.findRequiredView(source, R.id.img_error, "field 'mImgError'");
    target.mImgError = (ImageView) finder.castView(view, R.id.img_error, "field 'mImgError'");
    // This list later receives its adapter and its click and scroll listeners in
    // VideoListActivity.loadVideos.
    view = finder.findRequiredView(source, R.id.video_list_view, "field 'mVideoListView'");
    target.mVideoListView = (ListView) finder.castView(view, R.id.video_list_view, "field 'mVideoListView'");
    // The layout_progress id becomes the ProgressBar mProgressBar, while layout_progress_1 below
    // becomes the RelativeLayout mLayoutProgress. loadVideos shows the first for page one and the
    // second for later pages.
    view = finder.findRequiredView(source, R.id.layout_progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.layout_progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.layout_network, "field 'mLayoutNetwork'");
    target.mLayoutNetwork = (LinearLayout) finder.castView(view, R.id.layout_network, "field 'mLayoutNetwork'");
    view = finder.findRequiredView(source, R.id.layout_progress_1, "field 'mLayoutProgress'");
    target.mLayoutProgress = (RelativeLayout) finder.castView(view, R.id.layout_progress_1, "field 'mLayoutProgress'");
    view = finder.findRequiredView(source, R.id.layout_ad_progress, "field 'mLayoutAdProgress'");
    target.mLayoutAdProgress = (RelativeLayout) finder.castView(view, R.id.layout_ad_progress, "field 'mLayoutAdProgress'");
  }

  /**
   * Drops all nine references so the activity no longer holds the views after unbinding; the
   * fields read as null afterwards.
   */
  @Override public void reset(VideoListActivity target) {
    target.mToolBar = null;
    target.mAdView = null;
    target.mTvError = null;
    target.mImgError = null;
    target.mVideoListView = null;
    target.mProgressBar = null;
    target.mLayoutNetwork = null;
    target.mLayoutProgress = null;
    target.mLayoutAdProgress = null;
  }
}
