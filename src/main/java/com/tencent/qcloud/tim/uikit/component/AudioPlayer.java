/*
 * Process-wide single player holding at most one MediaPlayer at a time.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/** Player of voice messages. The chat is text-only here, so nothing starts one yet. */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();
    private MediaPlayer mPlayer;

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    /** Stops and frees what plays, if anything. */
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Clearing the field makes a second stopPlay a no-op instead of touching a released
            // player.
            mPlayer = null;
        }
    }
}
