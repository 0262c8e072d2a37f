/*
 * Drives sound and motion for the attached view: an ExoPlayer streams a numbered music track over
 * HTTP, a MediaPlayer plays short raw-resource clips on a worker thread, and a rotate-and-scale
 * animation is built for an image and handed to the view. attachView creates the ExoPlayer and
 * replaces any earlier one. detachView releases both players and sets them to null, so playMusic
 * and setPlayWhenReady can only reach a player between those two calls. playRawAudio and
 * detachView lock the same presenter monitor, so a release cannot run halfway through setting up a
 * clip.
 */
package com.zalvabex.yiqu.audio;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.application.MainApplication;
import com.zalvabex.yiqu.audio.contract.AudioContract;
import com.zalvabex.yiqu.cy.base.BasePresenter;

public class AudioPresenter extends BasePresenter<AudioContract.Presenter> implements AudioContract.View2 {

    private SimpleExoPlayer exoPlayer;
    private Context context;
    private DefaultTrackSelector trackSelector;
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet2;
    private MediaPlayer mediaPlayer;

    private boolean enabled = true;
    private Handler handler;
    /**
     * Applied to each new ExoPlayer in attachView; REPEAT_MODE_ONE makes the prepared track loop
     * until it is paused or the player is released.
     */
    private int repeatMode = Player.REPEAT_MODE_ONE;


    /**
     * Builds the animation set but does not start it; the view receives it through setAnimatorSet
     * and decides when to run it. With no view attached, the set is only stored in the field.
     */
    @Override
    public void startRotateAnimation(ImageView imageView) {


        animatorSet = new AnimatorSet();
        // Six evenly spaced keyframes over 2000 ms give five 400 ms steps: a sway to -15 degrees,
        // then 15, -20, 20 and back to 0, repeating forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0F, -15F,15, -20, 20,0);
        animator.setRepeatCount(ObjectAnimator.INFINITE);

        animator.setDuration(2000);


        //细微的放大放小，感觉动了，不会有大的变化错觉了

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.05f, 1.05f, 0.95f, 0.95f, 1f);
        // Keyframes 1, 1.05, 1.05, 0.95, 0.95, 1 hold each extreme for one 400 ms step; X and Y
        // use the same values and duration, so the image scales evenly and in step with the sway.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        scaleX.setDuration(2000);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.05f, 1.05f, 0.95f, 0.95f, 1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        scaleY.setDuration(2000);

        // playTogether starts all three at once, and because they share a 2000 ms period and
        // repeat forever, they stay aligned.
        animatorSet.playTogether(animator, scaleX, scaleY);
        if (view != null) {
            view.setAnimatorSet(animatorSet);
        }


    }

    /**
     * Needs exoPlayer to be set, which holds from attachView until detachView; outside that window
     * this throws a NullPointerException. Each call prepares a fresh source, replacing whatever
     * was loaded before.
     */
    @Override
    public void playMusic(String id) {


        // id must be numeric
        Long.parseLong(id);

        // Long.parseLong above throws NumberFormatException for a non-numeric id, so only numeric
        // ids reach this URL; for id 42 the path ends in /42.mp3.
        String url= "http://cdn.quizgame.example/audio/music/"+id+".mp3";

        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getString(R.string.L0)), null);
// This is the MediaSource representing the media to be played.
        ExtractorMediaSource audioSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(url));

// Prepare the player with the source.
        exoPlayer.prepare(audioSource);
        // prepare is asynchronous, and playWhenReady makes playback begin once enough data has
        // buffered rather than at once.
        exoPlayer.setPlayWhenReady(true);


    }

    /**
     * Returns at once, and the clip is loaded and started on a new thread. The context parameter,
     * not the field, opens the resource.
     */
    @Override
    public void playRawAudio(int audioId, Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {


                // This is the same monitor as the synchronized detachView, so the player cannot be
                // released between the null check and start. Overlapping calls run one at a time,
                // and the later one resets the earlier clip.
                synchronized (AudioPresenter.this) {
                    try {
                        // The player is created lazily and then reused; detachView sets it to
                        // null, so the first call after a detach builds a new one.
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        // reset returns the player to idle from any state, which setDataSource
                        // requires even when a clip is still playing.
                        mediaPlayer.reset();
                        // The descriptor is closed once setDataSource has returned or thrown.
                        try (AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(audioId)) {
                            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        }
                        // Right after reset the player is not playing, so this branch runs;
                        // prepare is synchronous and blocks only this worker thread.
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        }
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mediaPlayer.pause();

                            }
                        });

                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                if (mediaPlayer != null) {
                                    mediaPlayer.reset();
                                }
                                //返回true 系统就不会调用 onCompletion 方法
                                //会导致上层无法测试到已经播放完毕
                                return false;
                            }
                        });

                    } catch (Exception e) {
                        // A missing resource or a failed prepare is only logged: no sound plays
                        // and the caller is not told.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }



    /**
     * Every attach creates a new ExoPlayer and releases the one before it. The application context
     * keeps the player from holding an activity.
     */
    @Override
    public void attachView(AudioContract.Presenter view) {
        super.attachView(view);
        context = MainApplication.getAppContext();
        if (exoPlayer != null) {
            exoPlayer.release();
        }


        // The bandwidth meter feeds adaptive track selection, which chooses among available tracks
        // by measured throughput.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // Each attach builds a new player with default settings, so the stored repeat mode has to
        // be applied again.
        exoPlayer.setRepeatMode(repeatMode);

    }

    /**
     * Releases both players, so a discarded presenter holds none.
     */
    @Override
    public synchronized void detachView() {
        // The presenter lock means a playRawAudio thread either finishes its setup first or later
        // finds a null player and builds a new one.
        super.detachView();
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Null-checked, so before attachView or after detachView this does nothing; false pauses
        // the current track and true resumes it.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }


}
