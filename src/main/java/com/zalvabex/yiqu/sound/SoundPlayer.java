/*
 * Plays short clips from raw resources through one MediaPlayer shared across the process. Each
 * call starts a new thread that locks on the class, lazily creates the player, resets it, loads
 * the resource, prepares it synchronously and starts it. Calls therefore run one after another,
 * and a later one replaces an earlier clip. Failures are logged, and an error during playback
 * resets the player so the next call starts from idle.
 */
package com.zalvabex.yiqu.sound;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class SoundPlayer {

    /**
     * Created on the first playRawResource call and reused after that.
     */
    public static MediaPlayer player;


    public static void checkFinishing(Activity activity, int count) {
        activity.isFinishing();
    }

    //从raw资源播放
    public static void playRawResource(final int audioId, final Context context) {

        // The method returns at once; prepare blocks only the worker thread, never the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {


                synchronized (SoundPlayer.class) {
                    try {
                        if (player == null) {
                            player = new MediaPlayer();
                        }
                        // reset returns the player to idle from any state, which setDataSource
                        // requires, and stops any clip still playing from an earlier call.
                        player.reset();
                        // try-with-resources closes the descriptor once setDataSource returns or
                        // throws.
                        try (AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(audioId)) {
                            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        }
                        if (!player.isPlaying()) {
                            player.prepare();
                            player.start();
                        }
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                player.pause();

                            }
                        });

                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Resetting on error puts the player back in idle, so the next
                                // call can load a new clip.
                                if (player != null) {
                                    player.reset();
                                }
                                //返回true 系统就不会调用 onCompletion 方法
                                //会导致上层无法测试到已经播放完毕
                                return false;
                            }
                        });

                    } catch (Exception e) {
                        // A missing resource or a failed prepare is only logged: nothing plays and
                        // the caller is not told.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
}
