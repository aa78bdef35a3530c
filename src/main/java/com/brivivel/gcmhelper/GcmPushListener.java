/*
 * Turns an incoming push message into a notification. It parses a JSON payload into fields, and
 * the notification path runs only when the package named by the link is not installed. It then
 * downloads an icon and a banner in sequence before posting. The parsed values live in instance
 * fields shared by onMessageReceived, downloadIcon and showNotification, so each message
 * overwrites them before the download chain reads them.
 */
package com.brivivel.gcmhelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brivivel.genknw.Constants;
import com.brivivel.genknw.Global;
import com.brivivel.genknw.Global.TrackerName;
import com.brivivel.genknw.PushNotification;
import com.brivivel.genknw.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmPushListener extends GcmListenerService {

    /**
     * Holds the icon from the first download. It is null when that download fails, and
     * showNotification then falls back to the launcher icon.
     */
    Bitmap iconBitmap 	= null;
    
    String appName		= "";
    String title 		= "";
    String link 		= "";
    String banner 		= "";
    String iconUrl		= "";
    
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle whose "data" entry holds the notification as a JSON string.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A missing or malformed "data" entry is logged, and no notification is sent.
        String message = data.getString("data");
        // All five keys are required: getString throws if any is missing, and the message is then
        // dropped.
        try {
			JSONObject jsonObj = new JSONObject(message);
			appName 	= jsonObj.getString("new_app_name");
			title 		= jsonObj.getString("title");
			link 		= jsonObj.getString("link");
			iconUrl 	= jsonObj.getString("icon");
			banner 		= jsonObj.getString("banner");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
        
        Log.d("GcmPushListener", "From: " + from);
        Log.d("GcmPushListener", "App Name: " + appName);
        Log.d("GcmPushListener", "Title: " + title);
        Log.d("GcmPushListener", "App Link: " + link);
        Log.d("GcmPushListener", "Icon Link: " + iconUrl);

        Log.e("GcmPushListener", "Arrived");
        
        // The link value is checked as a package name.
        boolean exists = Constants.isPackageInstalled(this, link);
        Log.e("GcmPushListener", "" + exists);
        if(!exists)
        	downloadIcon(false, iconUrl);
    }
    
    
    
    
    /**
     * This banner parameter hides the banner URL field. When it is null, the notification is built
     * without the big-picture style.
     */
    private void showNotification(Bitmap banner){
		
    	// Analytics tracking
    	String action 		= appName;
	    String category 	= Constants.appTitle + " Push Notification";
		Tracker t 			= ((Global) getApplicationContext()).getTracker(TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder()
		     .setAction(action)
		     .setLabel("Push Notif Received")
		     .setCategory(category)
		     .build());
		
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		Intent notificationIntent = new Intent(this, PushNotification.class);
		notificationIntent.putExtra("FROM", "GCM");
		notificationIntent.putExtra("APPNAME", appName);
		notificationIntent.putExtra("LINK", link);

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		// The same request code is used for every push, so UPDATE_CURRENT puts this push's extras
		// in it, and ONE_SHOT means the intent works for a single tap.
		PendingIntent contentIntent = PendingIntent.getActivity(this, Constants.updateRequestCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap icon;
		if(iconBitmap == null)
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		else
			icon = iconBitmap;
		
		Notification noti;
		if (banner != null) {
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.bigPicture(banner);
			bigPictureStyle.setSummaryText(title);
			noti = new NotificationCompat.Builder(this)
			.setContentTitle(title)
			.setSmallIcon(R.drawable.ic_launcher)
			.setTicker(title)
			.setLargeIcon(icon)
			.setSound(defaultSoundUri)
			.setAutoCancel(true)
			.setContentIntent(contentIntent)
			.setStyle(bigPictureStyle).build();
		} else {
			noti = new NotificationCompat.Builder(this)
			.setContentTitle(title)
			.setSmallIcon(R.drawable.ic_launcher)
			.setTicker(title)
			.setLargeIcon(icon)
			.setSound(defaultSoundUri)
			.setAutoCancel(true)
			.setContentIntent(contentIntent)
			.build();
		}
		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// The same id is used for every push, so a later push replaces the earlier notification
		// instead of adding another.
		nm.notify(Constants.updateRequestCode, noti);
	}
    
	/**
	 * A call with notifyWhenDone false is the icon step, and one with true is the banner step that
	 * ends in showNotification. A failure at either step does not stop the chain. A failed icon
	 * still leads on to the banner fetch, and a failed banner gives a notification with no big
	 * picture.
	 */
	private void downloadIcon(final boolean notifyWhenDone, String iconUrl){
		
		GcmToServer serverRequest = new GcmToServer(this, this);
		serverRequest.downloadImage(iconUrl, new GcmToServer.ImageDownloadListener() {
			
			@Override
			public void onError(VolleyError error) {
				if(notifyWhenDone)
					showNotification(null);
				else
				{
					iconBitmap = null;
					// The second step downloads from the banner field, not from the iconUrl
					// parameter.
					downloadIcon(true, banner);
				}
			}
			
			@Override
			public void onBitmapReceived(Bitmap bmp) {
				if(notifyWhenDone)
					showNotification(bmp);
				else
				{
					iconBitmap = bmp;
					downloadIcon(true, banner);
				}
			}
		});
	}
}
