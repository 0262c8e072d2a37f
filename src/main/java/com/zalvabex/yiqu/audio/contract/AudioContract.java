package com.zalvabex.yiqu.audio.contract;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.ImageView;

import com.zalvabex.yiqu.cy.base.BaseContract;

/**
 * AudioPresenter implements View2. Presenter is the callback side it drives on the attached view.
 */
public interface AudioContract {
    interface View2 extends BaseContract.PresenterContract<Presenter> {


        void startRotateAnimation(ImageView page2);

        void playMusic(String id);

        void playRawAudio(int yiqu, Context context);
        void setPlayWhenReady(boolean playWhenReady) ;

    }

    interface Presenter extends BaseContract.ViewContract {

        void setAnimatorSet(AnimatorSet animatorSet);

        void onStart2();

        void onStop2();
    }
}
