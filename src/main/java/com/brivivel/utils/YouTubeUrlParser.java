/*
 * Builds a short youtu.be web link by appending the video id unchanged.
 */
package com.brivivel.utils;

import android.support.annotation.NonNull;

public class YouTubeUrlParser {

    public static String toShortUrl(@NonNull String videoId) {
        return "http://youtu.be/" + videoId;
    }
}
