package com.brivivel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

public class YouTubeApp {

    public static void openYouTubeVideo(@NonNull Context context, @NonNull String videoId) {
        Uri videoUri = Uri.parse(YouTubeUrlParser.toShortUrl(videoId));
        String youtubeURI = "vnd.youtube:" + videoId;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeURI));

        PackageManager packageManager = context.getPackageManager();

        // MATCH_DEFAULT_ONLY limits matches to activities accepting the default category, the ones
        // an implicit startActivity could launch.
        List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (matches.size() == 0) {//In case the youtube is not installed
            intent = new Intent(Intent.ACTION_VIEW, videoUri);
        }

        context.startActivity(intent);
    }

}
