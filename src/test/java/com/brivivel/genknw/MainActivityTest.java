/*
 * Checks the launcher end to end. The package's launch intent resolves to MainActivity, starting
 * it starts GcmRegistration, and each button starts VideoListActivity with or without the FAVRT
 * extra.
 */
package com.brivivel.genknw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivivel.gcmhelper.GcmRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherRegistersForPushAndItsButtonsOpenTheLists() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry is moved off MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // initContext starts the registration service during setup, so it is the first service
        // started.
        assertEquals(GcmRegistration.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.btn_videos).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        // The videos button must send no SCREEN extra; only the favorites button sets FAVRT.
        assertNull(videos.getStringExtra("SCREEN"));

        // getNextStartedActivity removes each intent it returns, so this reads the favorites
        // intent and not the earlier one.
        activity.findViewById(R.id.btn_favorites).performClick();
        Intent favorites = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals("FAVRT", favorites.getStringExtra("SCREEN"));
    }
}
