/* Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves: only the members this app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Plays nothing: it keeps the settings and reports ready once a source is prepared. */
public class SimpleExoPlayer implements Player {

    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int playbackState = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        // Jumps straight to ready and decodes nothing, where the library buffers first.
        playbackState = STATE_READY;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        playbackState = STATE_IDLE;
    }
}
