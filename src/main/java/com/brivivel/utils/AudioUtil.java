/*
 * Raises or lowers the media stream volume through an AudioManager cached in a static field. The
 * cache is filled lazily under a private lock, so the first call with a non-null context supplies
 * the manager reused by all later calls.
 */
package com.brivivel.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    private static final Object lock = new Object();

    private static AudioManager audioManager;

    /**
     * A null context is ignored once the cache is filled; before that it leaves the cache empty
     * and returns null.
     */
    private static AudioManager getAudioManager(Context context) {
        synchronized (lock) {
            if (audioManager != null) {
                return audioManager;
            } else if (context != null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            return audioManager;
        }
    }

    /**
     * Adjust media stream volume.
     *
     * @param context  context.
     * @param isUp     Volume change direction.
     * @param isShowUi Whether the system volume UI is shown.
     */
    public static void adjustVolume(Context context, boolean isUp, boolean isShowUi) {
        int direction = isUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        int flags = isShowUi ? AudioManager.FLAG_SHOW_UI : 0;

        // Added in every case, so the adjustment never plays its feedback sound or vibration even
        // when the UI is shown.
        flags |= AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE;

        getAudioManager(context).adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, flags);
    }
}
