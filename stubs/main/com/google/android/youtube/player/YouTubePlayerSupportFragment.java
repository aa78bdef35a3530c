/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by Maven
 * Central): the player is not rebuilt. It initializes with any non-empty developer key, and its
 * player shows the id of the video it loaded, telling the listeners; an id that is not a
 * well-formed YouTube video id (11 letters, digits, '-' or '_') is reported NOT_PLAYABLE.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {

    private TextView screen;
    private OnFullscreenListener fullscreenListener;
    private PlayerStateChangeListener stateListener;
    private boolean fullscreen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        return screen;
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            // Calls back before returning; the real player initializes asynchronously.
            listener.onInitializationSuccess(this, this, false);
        }
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
    }

    @Override
    public void loadVideo(String videoId) {
        if (videoId == null || !videoId.matches("[A-Za-z0-9_-]{11}")) {
            stateListener.onError(ErrorReason.NOT_PLAYABLE);
            return;
        }
        screen.setText(videoId);
        stateListener.onLoading();
        stateListener.onLoaded(videoId);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }
}
