/*
 * Forwards raw-sound playback to SoundPlayer.playRawResource; both public methods make the same
 * call.
 */
package com.zalvabex.yiqu.utils;

import android.content.Context;

import com.zalvabex.yiqu.sound.SoundPlayer;

/**
 * Plays a raw sound through the shared SoundPlayer.
 */
public class SoundUtil {

    public static void play(int rawId, Context context) {
        SoundPlayer.playRawResource(rawId, context);
    }

    public static void playRawResource(int rawId, Context context) {
        play(rawId, context);
    }
}
