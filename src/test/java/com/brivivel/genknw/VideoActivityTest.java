package com.brivivel.genknw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The player screen. */
public class VideoActivityTest extends AppTestBase {

    /**
     * Returns the controller rather than the activity, because the orientation test needs it to
     * push configuration changes later. setup() takes the activity through create, start and
     * resume, so by return the player has already been set up.
     */
    private ActivityController<VideoActivity> open(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("VID", videoId).putExtra("VTITLE", "A video").putExtra("VTHUMB", server.url("/image/" + videoId));
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    private static YouTubePlayerSupportFragment player(VideoActivity activity) {
        return (YouTubePlayerSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_player);
    }

    @Test
    public void aVideoOpenedWithItsIdLoadsInThePlayer() {
        VideoActivity activity = open("gkPlanets01").get();
        assertFalse(Constants.providerKey.isEmpty());
        assertEquals("gkPlanets01", ((TextView) player(activity).getView()).getText().toString());
    }

    @Test
    public void aVideoThatCanNotPlayHereOpensInTheYouTubeAppOrElseByItsLink() {
        VideoActivity activity = open("not-an-id").get();
        assertEquals(Uri.parse("http://youtu.be/not-an-id"), shadowOf(activity).getNextStartedActivity().getData());

        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:not-an-id"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "a.player";
        info.activityInfo.name = "Player";
        // Once a package manager entry resolves the vnd.youtube intent, a second activity is
        // expected to start that app intent instead of the link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(app, info);
        activity = open("not-an-id").get();
        assertEquals(app.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aPlayerThatFailsToInitializeShowsAToast() {
        VideoActivity activity = open("gkPlanets01").get();
        player(activity).initialize("", activity);
        assertEquals("There was an error initializing the YouTubePlayer (DEVELOPER_KEY_INVALID)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void landscapeMakesThePlayerFullScreenAndPortraitUndoesIt() {
        ActivityController<VideoActivity> controller = open("gkPlanets01");
        VideoActivity activity = controller.get();

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        // FLAG_FULLSCREEN is one bit among the window flags, so it is masked out rather than
        // comparing the whole flags value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void volumeKeysChangeTheMusicStream() {
        VideoActivity activity = open("gkPlanets01").get();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 lets one step up give 6 and one step down give 5 again. A flags value of 0
        // shows no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void offlineNoPlayerIsSetUpAndNoMenuShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo, the Robolectric shadow reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoActivity activity = open("gkPlanets01").get();
        // Runs work posted to the main thread, such as a menu rebuild, before the menu is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("", ((TextView) player(activity).getView()).getText().toString());
        assertEquals(0, ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
    }
}
