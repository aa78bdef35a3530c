/*
 * Shows a list of videos, fetched page by page from the network or, for the "FAVRT" screen type,
 * read from the favorites table. A tapped item opens the player after an interstitial ad.
 * loadVideos appends each fetched page to videoItems and chains further fetches while results are
 * short, and scroll callbacks use loadMoreIfNeeded to fetch the next page once the list end is
 * reached. isLoading, hasNextPage, page, emptyPageCount and nextPageToken carry the paging state
 * between calls. onItemClick saves the tapped item's fields and shows the ad, and onAdClosed
 * starts VideoActivity with them.
 */
package com.brivivel.genknw;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.brivivel.adapter.VideoListAdapter;
import com.brivivel.helper.AppExceptionHandling;
import com.brivivel.helper.ConstantsApi;
import com.brivivel.helper.DBManager;
import com.brivivel.helper.DownloadVideoList;
import com.brivivel.helper.GoogleAds;
import com.brivivel.listener.InterstitialAdListener;
import com.brivivel.model.VideoIndexItem;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;

public class VideoListActivity extends BaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, InterstitialAdListener {

    @InjectView(R.id.toolbar) Toolbar mToolBar;
    @InjectView(R.id.adView) AdView mAdView;
    @InjectView(R.id.tv_error) TextView mTvError;
    @InjectView(R.id.img_error) ImageView mImgError;
    @InjectView(R.id.video_list_view) ListView mVideoListView;
    @InjectView(R.id.layout_progress) ProgressBar mProgressBar;
    @InjectView(R.id.layout_network) LinearLayout mLayoutNetwork;
    @InjectView(R.id.layout_progress_1) RelativeLayout mLayoutProgress;
    @InjectView(R.id.layout_ad_progress) RelativeLayout mLayoutAdProgress;

    DisplayImageOptions displayOptions;
    VideoListAdapter adapter;
    private DownloadVideoList downloader;
    private String networkErrorMessage="";
    private String emptyMessage="";
    /**
     * Filled by onItemClick and read by openVideoPlayer after the ad closes, carrying the tapped
     * item across the ad.
     */
    private String selectedVideoId="";
    private String selectedVideoTitle="";
    private String selectedVideoThumb="";
    private String screenType="";

    /**
     * The same list instance is handed to the adapter, so rows change by appending to or clearing
     * it and then calling notifyDataSetChanged.
     */
    ArrayList videoItems= new ArrayList();
    /**
     * Counts consecutive short or empty pages in loadVideos and returns to zero when a full page
     * is shown.
     */
    int emptyPageCount=0;
    /**
     * Next page to request, starting at 1. loadVideos uses it only to tell the first page from
     * later ones.
     */
    int page=1;
    private boolean isOffline=false;
    /**
     * True while a request is in flight. loadMoreIfNeeded only fetches when it is false, which
     * stops overlapping requests.
     */
    boolean isLoading=true;
    boolean loadingMore=false;
    /**
     * False until a batch has been shown. Until then, later pages in a chain show no new spinner
     * because the full-screen one from page 1 is still up.
     */
    boolean hasLoaded=false;
    boolean hasNextPage=true;

    /**
     * Empty for the first request and replaced on each success, so the next fetch continues after
     * the last page received. An empty returned token clears hasNextPage.
     */
    String nextPageToken="";
    
    /**
     * Recursive page loader. A short first batch keeps fetching while a next page exists until at
     * least 10 items are held, and an empty or short page later on starts another fetch, with
     * emptyPageCount bounding a run of them.
     */
    final void loadVideos(){

        isLoading=true;

        if(page==1){
            mProgressBar.setVisibility(View.VISIBLE);
        }else if(hasLoaded){
            mLayoutProgress.setVisibility(View.VISIBLE);
        }

        downloader.fetchVideoList(nextPageToken, new DownloadVideoList.DownloadListener() {
            @Override
            public void onSuccess(String newPageToken, ArrayList videoList) {

                nextPageToken = newPageToken;
                if(nextPageToken.equals("")){
                    hasNextPage=false;
                }else{
                    hasNextPage=true;
                }


                isLoading=false;
                boolean isAddingEmptyPage=false;

                // Each nonempty page is shuffled before appending, so order is mixed within a page
                // while pages stay in arrival order. Example: a first page of 6 items with a token
                // gives 6 < 10, so page 2 is fetched before any adapter exists. If that page
                // returns 5, the total of 11 builds the adapter and page becomes 3.
                if(videoList.size()>0){
                    Collections.shuffle(videoList);
                    videoItems.addAll(videoList);

                    // Below 10 items in total, the next page, if any, is fetched at once and the
                    // adapter is not built yet. The return skips the page++ further down, because
                    // page was already increased here.
                    if(videoItems.size()<10 && hasNextPage){

                        loadingMore=true;
                        page++;
                        loadVideos();

                        return;

                    }else{

                        // Few items on this page: load the next page as well
                        if(videoList.size()<4 && page!=1 && emptyPageCount<6){

                            // Example: page 3 returning 2 items with the counter at 0 sets it to
                            // 1. The adapter is still refreshed, page becomes 4, and the tail of
                            // onSuccess fetches page 4.
                            loadingMore=true;
                            emptyPageCount++;
                            isAddingEmptyPage=true;

                        }

                        if(!isAddingEmptyPage) emptyPageCount=0;
                        hasLoaded=true;
                        loadingMore=false;

                        //First time loading
                        if(adapter == null) {
                            adapter = new VideoListAdapter(VideoListActivity.this, displayOptions, videoItems);
                            mVideoListView.invalidate();
                            mVideoListView.setAdapter(adapter);
                            mVideoListView.setOnItemClickListener(VideoListActivity.this);
                            mVideoListView.setOnScrollListener(VideoListActivity.this);
                        } else {
                            mVideoListView.invalidate();
                            adapter.notifyDataSetChanged();
                        }

                    }
                }else if(page!=1 && emptyPageCount>=3){

                    if (videoItems.size() > 0) {

                        emptyPageCount = 0;
                        hasLoaded = true;
                        loadingMore = false;

                        if (adapter == null) {
                            adapter = new VideoListAdapter(VideoListActivity.this, displayOptions, videoItems);
                            mVideoListView.invalidate();
                            mVideoListView.setAdapter(adapter);
                            mVideoListView.setOnItemClickListener(VideoListActivity.this);
                            mVideoListView.setOnScrollListener(VideoListActivity.this);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                }else{

                    // An empty first page, or an empty later page with fewer than three before it,
                    // counts toward the bound and asks for the next page.
                    emptyPageCount++;
                    isAddingEmptyPage=true;
                    loadingMore=true;

                }

                page++;

                // Reached on every success path except the early return above.
                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);

                // A chained fetch needs a page token, and without one the short batch stays as
                // shown.
                if(isAddingEmptyPage && hasNextPage){
                    loadVideos();
                }

            }

            @Override
            public void onFailure(int errorCode) {

                // Clearing isLoading lets a later scroll or reload retry. page and nextPageToken
                // are untouched, so the same page is requested again.
                isLoading=false;

                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);

                exceptionHandler.showError(errorCode);

            }

            @Override
            public void onError(VolleyError error) {

                isLoading=false;

                mProgressBar.setVisibility(View.GONE);
                mLayoutProgress.setVisibility(View.GONE);
                // A Volley error is reported as code 1 through the same error display.
                exceptionHandler.showError(1);

            }
        });
    }
    
    /**
     * Rebuilds videoItems from all favorites rows on each call, in cursor order and unshuffled.
     * With no rows it shows a toast and finishes the activity, which also happens on resume after
     * the last favorite was removed in the player.
     */
    private void loadFavorites(){

        videoItems.clear();
        isLoading=true;
        mProgressBar.setVisibility(View.VISIBLE);

        DBManager dbm=new DBManager(this);
        dbm.open();

        Cursor mCursor=dbm.getAllFavorites();

        if(mCursor.moveToFirst()){

            do{

                String videoId=mCursor.getString(mCursor.getColumnIndex("video_id"));
                String videoTitle=mCursor.getString(mCursor.getColumnIndex("video_title"));
                String videoThumb=mCursor.getString(mCursor.getColumnIndex("video_thumb"));

                VideoIndexItem videoIndexItem= new VideoIndexItem(videoId, videoTitle, videoThumb);
                videoItems.add(videoIndexItem);

            }while(mCursor.moveToNext());

            // This branch attaches only the click listener, so scrolling a list first built here
            // does not call loadMoreIfNeeded.
            if(adapter == null) {

                adapter = new VideoListAdapter(this, displayOptions,videoItems);
                mVideoListView.setAdapter(adapter);
                mVideoListView.setOnItemClickListener(this);

            } else {

                adapter.notifyDataSetChanged();

            }

            mCursor.close();
            dbm.close();

            mProgressBar.setVisibility(View.GONE);
            mLayoutProgress.setVisibility(View.GONE);

        }else{

            mCursor.close();
            dbm.close();

            Constants.showToast(this, "No favorites added");
            finish();
        }
    }
    
    private void openVideoPlayer(){

        // Hides the overlay shown by onItemClick. The saved fields go out under the keys that
        // VideoActivity.initViews reads.
        mLayoutAdProgress.setVisibility(View.GONE);

        Intent newActivity = new Intent(this,VideoActivity.class);
        newActivity.putExtra("VID", selectedVideoId);
        newActivity.putExtra("VTITLE", selectedVideoTitle);
        newActivity.putExtra("VTHUMB", selectedVideoThumb);
        startActivity(newActivity);


    }
    
    private void loadMoreIfNeeded() {
        int lastVisible = mVideoListView.getLastVisiblePosition();
        int totalCount = videoItems.size();

        // Fetches only when rows are on screen, scrolling has stopped, the last item is visible,
        // no request is running and another page exists. Example: with 20 items, a last visible
        // position of 19 satisfies 19 >= 19.
        if (visibleItemCount > 0 && scrollState == SCROLL_STATE_IDLE && lastVisible >= (totalCount-1) && !isLoading && hasNextPage) {
            loadVideos();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initContext(Bundle savedInstanceState) {
        context=this;
        exceptionHandler=new AppExceptionHandling(context, null, false);
        networkErrorMessage=getResources().getString(R.string.error_no_connection);
        emptyMessage=getResources().getString(R.string.error_video_list_empty);

        // A missing extra becomes "", so the equals checks later never meet null; "FAVRT" selects
        // the favorites list.
        screenType=getIntent().getStringExtra("SCREEN");

        if(screenType==null){
            screenType="";
        }

        // RGB_565 stores two bytes per pixel instead of four, halving thumbnail memory at the cost
        // of transparency.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb)
                .showImageForEmptyUri(R.drawable.default_thumb)
                .showImageOnFail(R.drawable.thumb_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        downloader=new DownloadVideoList(this, this);
    }

    /**
     * Target of the reload action. Offline, it shows the error layout and sets isOffline so the
     * reload menu appears. Online, it hides that layout and calls loadVideos, which continues from
     * the current page and nextPageToken rather than starting over.
     */
    public void checkNetworkAndLoad(){

        if(!Constants.isNetworkAvailable(this)) {

            isOffline=true;
            isLoading=false;
            mTvError.setText(networkErrorMessage);
            mImgError.setImageResource(R.drawable.bg_error);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);

            invalidateOptionsMenu();

        } else {

            isOffline=false;
            mLayoutNetwork.setVisibility(View.GONE);
            invalidateOptionsMenu();

            loadVideos();

            ads.setShowOnLoad(false);

        }


    }
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //prepare toolbar
        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.ic_arrow_back_grey600_24dp);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { onBackPressed(); }
            });
        }

        mAdView.setVisibility(View.GONE);

        ads = new GoogleAds(context, mAdView);
        // The interstitial is loaded up front with show-on-load off, so it appears only when
        // onItemClick calls showInterstitial.
        ads.loadInterstitial(getString(R.string.banner_menu_interstitial_ad));
        ads.setInterstitialAdListener(this);
        ads.setShowOnLoad(false);

        String screenName;
        if(screenType.equals("FAVRT")){
            screenName="Favorite Videolist Screen";
        }else{
            screenName="Videolist Screen";
        }

        Tracker t = ((Global) getApplication()).getTracker(Global.TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Only the network list checks connectivity here; the favorites list reads the local
        // database and is filled in onResume instead.
        if(!Constants.isNetworkAvailable(this) && screenType.equals("")) {

            isOffline=true;
            isLoading=false;
            mTvError.setText(networkErrorMessage);
            mImgError.setImageResource(R.drawable.bg_error);
            mLayoutNetwork.setVisibility(View.VISIBLE);
            mLayoutProgress.setVisibility(View.GONE);

            invalidateOptionsMenu();

        } else {

            if(screenType.equals("")){
                loadVideos();
            }

        }
        
    }

    //AFTER AD DISMISS
    @Override
    public void onAdClosed() {

        ads.setShowOnLoad(false);

        openVideoPlayer();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holding the reload action exists only while isOffline, and each
        // invalidateOptionsMenu after isOffline changes rebuilds it.
        if(isOffline){
            getMenuInflater().inflate(R.menu.menu_activity_video_list, menu);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        ConstantsApi.getInstance(this).cancelPendingRequests(this);

        selectedVideoId=((VideoIndexItem)videoItems.get(position)).videoId;
        selectedVideoTitle=((VideoIndexItem)videoItems.get(position)).title;
        selectedVideoThumb=((VideoIndexItem)videoItems.get(position)).thumbnailUrl;

        // The overlay covers the wait for the ad and is hidden again in openVideoPlayer.
        mLayoutAdProgress.setVisibility(View.VISIBLE);

        ads.showInterstitial();

    }

    /** Called whenever an item in the toolbar is selected */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.reload:
                checkNetworkAndLoad();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Done before the superclass pause. isLoading is then cleared and the spinners hidden, so a
        // callback that never arrives cannot leave a spinner showing or block later loads.
        ConstantsApi.getInstance(context).cancelPendingRequests(this);
        super.onPause();
        isLoading=false;
        mProgressBar.setVisibility(View.GONE);
        mLayoutProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Favorites are reloaded on each resume, so changes made in the player show on return.
        if(screenType.equals("FAVRT")){
            loadFavorites();
        }
    }

    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    /**
     * Latest scroll values read by loadMoreIfNeeded. scrollState starts at 0, which equals
     * SCROLL_STATE_IDLE.
     */
    private int scrollState = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.scrollState = scrollState;

        // Each change of scroll state, including coming to rest, rechecks whether the next page is
        // needed.
        loadMoreIfNeeded();

    }

}
