/*
 * Plays one YouTube video whose id, title and thumbnail arrive as intent extras, and lets the user
 * mark it as a favorite in the local database. initContext resolves the provider key. When a
 * network is available, initViews reads the extras, starts player initialization and reads the
 * favorite state, and the player callbacks then load the video. Fullscreen changes request a
 * matching orientation, and configuration changes keep the player's fullscreen mode, the toolbar
 * and the banner in step with it. The isFavorite and menuEnabled flags feed onCreateOptionsMenu,
 * and each change to them re-runs it through invalidateOptionsMenu.
 */
package com.brivivel.genknw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.InjectView;

import com.brivivel.helper.DBManager;
import com.brivivel.helper.FileIOUtils;
import com.brivivel.helper.GoogleAds;
import com.brivivel.utils.AudioUtil;
import com.brivivel.utils.StatusBarUtil;
import com.brivivel.utils.YouTubeApp;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class VideoActivity extends BaseActivity implements
        YouTubePlayer.OnFullscreenListener,
        YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener{

    @InjectView(R.id.toolbar) Toolbar mToolBar;
    @InjectView(R.id.adView) AdView mAdView;

    private String providerKey = "";
    private YouTubePlayerSupportFragment playerFragment;
    /**
     * Null until onInitializationSuccess, so onConfigurationChanged skips all player and layout
     * work before then, and for the whole visit when the screen opened offline.
     */
    private YouTubePlayer player;
    /**
     * Mirrors whether a favorites row exists for videoId. It is set by updateFavoriteState and
     * toggleFavorite and picks the star icon.
     */
    private boolean isFavorite=false;
    /**
     * Cleared in initViews when no network is available, which makes onCreateOptionsMenu return
     * false and hides the favorite action.
     */
    private boolean menuEnabled=true;

    private String videoId="";
    private String videoTitle="";
    private String videoThumb="";

    /**
     * Request code given to the recovery dialog; onActivityResult matches it to retry
     * initialization.
     */
    public static int recoveryRequest = 10;

    /**
     * Sensor portrait and sensor landscape exist only from Gingerbread on, so older devices get
     * the fixed orientations instead. The sensor variants let the screen turn over within the same
     * orientation.
     */
    @SuppressLint("InlinedApi")
    private static final int portraitOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD?
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    @SuppressLint("InlinedApi")
    private static final int landscapeOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD?
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /**
     * Finds the player fragment declared in the layout and starts asynchronous initialization with
     * providerKey; the result arrives in onInitializationSuccess or onInitializationFailure.
     * playerFragment is kept so onActivityResult can retry.
     */
    private void initPlayer(){
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player);
        playerFragment.initialize(providerKey, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * The provider key is read once and cached in Constants.providerKey, so later screens reuse it
     * without reading it again.
     */
    @Override
    protected void initContext(Bundle savedInstanceState) {
        context=this;
        if(Constants.providerKey.equals("")){
            Constants.providerKey = FileIOUtils.getProviderKey(context);
        }
        providerKey=Constants.providerKey;
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

        Log.e("onError", "onError : " + errorReason.name());

        // Only NOT_PLAYABLE is handled, by passing the same videoId to
        // YouTubeApp.openYouTubeVideo; every other error reason is only logged.
        if(YouTubePlayer.ErrorReason.NOT_PLAYABLE.equals(errorReason)){
            YouTubeApp.openYouTubeVideo(this, videoId);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult errorReason) {

        // A recoverable result shows the library's error dialog tied to recoveryRequest. Otherwise
        // a toast names the result and the player stays uninitialized.
        if(errorReason.isUserRecoverableError()){

            errorReason.getErrorDialog(this, recoveryRequest).show();

        } else {
            Toast.makeText(this, String.format("There was an error initializing the " +
                    "YouTubePlayer (%1$s)", errorReason.toString()), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
            YouTubePlayer player, boolean wasRestored) {
        
        this.player = player;
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);

        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setFullscreenControlFlags(15);

        // A restored player resumes its own video and position, so loading again would restart it;
        // loadVideo also starts playback once the video is loaded.
        if(!wasRestored){
            player.loadVideo(videoId);
        }

    }

    @Override
    public void onLoaded(String loadedVideoId) {

    }


    @Override
    public void onFullscreen(boolean isFullscreen) {

        // Entering fullscreen from the player controls requests landscape and leaving it requests
        // portrait, keeping orientation and fullscreen state together.
        if(isFullscreen) {
            setRequestedOrientation(landscapeOrientation);
        } else {
            setRequestedOrientation(portraitOrientation);
        }
    }
    
    /**
     * isFavorite is true when the query returns at least one row. Cursor and database are closed
     * before invalidateOptionsMenu, so onCreateOptionsMenu redraws the star from the new value.
     */
    public void updateFavoriteState(){

        DBManager dbm=new DBManager(this);
        dbm.open();

        Cursor mCursor=dbm.queryFavorite(videoId);

        if(mCursor.moveToFirst()){
            isFavorite=true;
        }else{
            isFavorite=false;
        }

        mCursor.close();
        dbm.close();

        invalidateOptionsMenu();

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

        // These extras are put by VideoListActivity.openVideoPlayer under the same keys.
        videoId=getIntent().getStringExtra("VID");
        videoTitle=getIntent().getStringExtra("VTITLE");
        videoThumb=getIntent().getStringExtra("VTHUMB");

        mAdView.setVisibility(View.GONE);

        ads = new GoogleAds(context, mAdView);

        Tracker t = ((Global) getApplication()).getTracker(Global.TrackerName.APP_TRACKER);
        t.setScreenName("Video Player Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Offline, the player is never initialized and no favorite lookup runs, so player stays
        // null and the menu is dropped.
        if(!Constants.isNetworkAvailable(this)) {
            
            menuEnabled=false;
            invalidateOptionsMenu();

        } else {
            menuEnabled=true;

            initPlayer();
            updateFavoriteState();
        }
        
    }

    /**
     * Acts on the cached isFavorite rather than querying again, so the flag must already match the
     * database; the menu is only shown after updateFavoriteState has run in initViews. Either
     * branch flips the flag and rebuilds the menu so the star follows.
     */
    public void toggleFavorite(){

        DBManager dbm=new DBManager(this);
        dbm.open();

        if(isFavorite){

            dbm.deleteFavorite(videoId);
            isFavorite=false;
            Constants.showToast(this, "Removed from favorites");
            
        }else{

            dbm.insertFavorite(videoId, videoTitle, videoThumb);
            isFavorite=true;
            Constants.showToast(this, "Added to favorites");
            
        }

        dbm.close();

        invalidateOptionsMenu();

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {

            StatusBarUtil.updateStatusBar(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == recoveryRequest) {
            // Retry initialization if user performed a recovery action
            playerFragment.initialize(providerKey, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        StatusBarUtil.updateStatusBar(this);


        // Landscape puts the player in fullscreen, hides the toolbar and pauses and hides the
        // banner, and portrait reverses each step. Both branches do nothing while player is null.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

            if(player!=null){

                player.setFullscreen(true);
                mToolBar.setVisibility(View.GONE);
                ads.pause();
                mAdView.setVisibility(View.GONE);

            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

            if(player!=null){

                player.setFullscreen(false);
                mToolBar.setVisibility(View.VISIBLE);
                ads.start();
                mAdView.setVisibility(View.VISIBLE);

            }

        }
    }

    @Override public boolean onCreateOptionsMenu(Menu m) {
        if(menuEnabled){
            getMenuInflater().inflate(R.menu.menu_activity_video, m);

            if(isFavorite){
                m.findItem(R.id.favorite).setIcon(R.drawable.ic_star_24dp);
            }else{
                m.findItem(R.id.favorite).setIcon(R.drawable.ic_star_border_24dp);
            }

            return true;

        }else{
            // Returning false shows no options menu at all while offline.
            return false;
        }
    }

    @Override public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Volume keys are consumed here: AudioUtil changes the volume and the status bar is
        // refreshed. Returning true stops the default volume handling, and every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioUtil.adjustVolume(getApplicationContext(), true, true);

            StatusBarUtil.updateStatusBar(this);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioUtil.adjustVolume(getApplicationContext(), false, true);

            StatusBarUtil.updateStatusBar(this);

            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** Called whenever an item in the toolbar is selected */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.favorite:
                toggleFavorite();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
