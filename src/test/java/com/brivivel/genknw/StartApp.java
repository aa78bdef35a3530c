package com.brivivel.genknw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app in Robolectric, its host here, as Android would from the launcher,
 * with the stand-in servers, prints what the start screen shows, taps "Videos" and prints the
 * list. Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    /**
     * Not a test: it is run by hand and prints what the user would see, so it asserts nothing.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent the launcher would send, read from the app's manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        print(main);

        main.findViewById(R.id.btn_videos).performClick();
        // Robolectric only records the intent of a started activity, so the next screen is built
        // from that intent here.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        // The list fills from a network fetch, so printing before a row arrives would show an
        // empty list.
        waitFor(() -> ((ListView) list.findViewById(R.id.video_list_view)).getChildCount() > 0);
        print(list);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // The loop runs zero times for a view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
