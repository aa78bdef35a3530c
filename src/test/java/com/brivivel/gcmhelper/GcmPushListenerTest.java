/*
 * Robolectric tests of the push path. A GCM message is delivered to GcmPushListener, and the test
 * waits for the notification it posts. The notification's tap intent then opens PushNotification
 * to check the store link. The icon and banner URLs point at the test server from AppTestBase, and
 * waitFor pumps the main looper until the notification appears.
 */
package com.brivivel.gcmhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.brivivel.genknw.AppTestBase;
import com.brivivel.genknw.PushNotification;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** Receiving a push and opening the store page it points at. */
public class GcmPushListenerTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Notifications posted through the app's NotificationManager are read back from this
     * Robolectric shadow.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * The payload is a JSON string in the data extra carrying app name, title, link, icon URL and
     * banner URL. startCommand hands it to the service as a received message.
     */
    private void push(String link, String banner) throws Exception {
        String data = new JSONObject().put("new_app_name", "Quiz").put("title", "Try the quiz").put("link", link)
                .put("icon", server.url("/image/icon")).put("banner", banner).toString();
        Intent message = new Intent(app, GcmPushListener.class).putExtra("from", "000000000000").putExtra("data", data);
        Robolectric.buildService(GcmPushListener.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushPostsANotificationThatOpensTheStorePage() throws Exception {
        push("com.example.quiz", server.url("/image/banner"));
        waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Try the quiz", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        // Checks that the large icon was downloaded from the icon URL and decoded into a bitmap.
        assertEquals(16, notification.getLargeIcon().getBitmap().getWidth());

        // The content intent's saved Intent is what a tap would send. Building PushNotification
        // from it checks the market link it opens and that the screen finishes itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity store = Robolectric.buildActivity(PushNotification.class, tap).setup().get();
        assertEquals(Uri.parse("market://details?id=com.example.quiz"), shadowOf(store).getNextStartedActivity().getData());
        assertTrue(store.isFinishing());
    }

    @Test
    public void aPushWithoutABannerPostsAPlainNotificationAndALaterPushReplacesIt() throws Exception {
        push("com.example.quiz", "");
        waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Try the quiz", notification.extras.getString(Notification.EXTRA_TITLE));
        // With an empty banner no template is set, so the notification uses the plain style
        // instead of BigPictureStyle.
        assertEquals(null, notification.extras.getString(Notification.EXTRA_TEMPLATE));

        // A later push replaces the notification, and a tap opens the later link.
        push("com.example.atlas", server.url("/image/banner"));
        // Waits on the template instead of the count, because the second push replaces the first
        // notification and the count stays at 1.
        waitFor(() -> notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEMPLATE) != null);
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("com.example.atlas", tap.getStringExtra("LINK"));
    }

    @Test
    public void aPushForAnInstalledAppPostsNothing() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.quiz";
        shadowOf(app.getPackageManager()).installPackage(installed);
        push("com.example.quiz", server.url("/image/banner"));
        // Nothing should be posted, so there is no event to wait for. Pending main-looper work
        // runs once before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.size());
    }
}
