/*
 * Pairs the two sides of the audio feature: View2 lists what the presenter does (animation,
 * streamed music, raw clips, play or pause), and Presenter lists the callbacks the attached view
 * implements, including receiving the built animator set.
 */
package com.zalvabex.yiqu.audio.contract;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.ImageView;

import com.zalvabex.yiqu.cy.base.BaseContract;

public interface AudioContract {
    interface View2 extends BaseContract.PresenterContract<Presenter> {


        void startRotateAnimation(ImageView imageView);

        void playMusic(String id);

        void playRawAudio(int audioId, Context context);
        void setPlayWhenReady(boolean playWhenReady) ;

    }

    interface Presenter extends BaseContract.ViewContract {

        void setAnimatorSet(AnimatorSet animatorSet);

        void rewindQuestion();

        void showCurrentQuestion();
    }
}
