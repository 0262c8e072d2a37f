/*
 * Shows a full-screen reward prompt with a shaking icon and a pulsing image, whose label text
 * depends on the reward type, and passes taps on to a RewardListener. The constructor wires views,
 * animations and click handlers in one pass and starts both animations at once; dismiss pauses the
 * pulse set. Each handler drops taps flagged by ClickGuard before calling the listener, which may
 * be null.
 */
package com.zalvabex.yiqu.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;
import com.zalvabex.yiqu.utils.ClickGuard;

/**
 * Both the close icon and the container report onSkip. Only the label reports onWatchVideo. Every path
 * dismisses afterwards.
 */
public class RewardDialog extends BaseDialog {

    public interface RewardListener {
         void onSkip();

         void onWatchVideo();
    }

    ImageView ivIcon;
    ImageView ivCloseIcon;
    ImageView ivPulse;
    TextView tvLabel;
    private final RelativeLayout layoutContainer;

    private Animation shakeAnimation;
    private AnimatorSet animatorSet;
    private RewardListener listener;

    private int rewardType = 0;

    public RewardDialog(@NonNull Context context, int rewardType,RewardListener listener) {
        super(context, R.style.N3);
        setContentView(R.layout.Q1);
        initWindow();
        setCanceledOnTouchOutside(false);

        this.rewardType = rewardType;
        this.listener = listener;
        ivIcon=findViewById(R.id.Fn);
        ivCloseIcon=findViewById(R.id.Gn);
        ivPulse=findViewById(R.id.Hn);
        tvLabel=findViewById(R.id.sn);
        layoutContainer=findViewById(R.id.xo);
        shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.H);
        // The shake comes from an animation resource; replacing its interpolator with a linear one
        // makes it move at constant speed whatever the resource sets.
        shakeAnimation.setInterpolator(new LinearInterpolator());

        // Five 400 ms steps over 2000 ms take the pulse image through 1.05, 0.95, 1.1, 0.9 and
        // back to 1, forever, with X and Y kept equal.
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivPulse, "scaleX", 1f, 1.05f, 0.95f, 1.1f, 0.9f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setDuration(2000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivPulse, "scaleY", 1f, 1.05f, 0.95f, 1.1f, 0.9f, 1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setDuration(2000);
        animatorSet.playTogether(scaleX, scaleY);

        // Only types 1 and 2 set the label text; any other type keeps the text from the layout.
        if (rewardType == 1) {
            tvLabel.setText("不要奖励了，开始下一题");
        }else if (rewardType==2){
            tvLabel.setText("不要奖励了");
        }
        // The lambdas capture the constructor's listener argument rather than reading the field,
        // so each handler calls the listener given at construction.
        ivCloseIcon.setOnClickListener((v) -> onCloseClick(rewardType, listener, v));
        layoutContainer.setOnClickListener((v) -> onContinueClick(rewardType, listener, v));
        tvLabel.setOnClickListener((v) -> onAnswerClick(rewardType, listener, v));


        // Both animations start in the constructor, before show, so they are already running when
        // the dialog first becomes visible.
        ivIcon.startAnimation(shakeAnimation);
        animatorSet.start();

        // The label is made visible here whatever its state in the layout.
        tvLabel.setVisibility(View.VISIBLE);


    }

    /**
     * 点击关闭按钮
     */
    private void onCloseClick(int rewardType, RewardListener listener, View v) {
        // When isFastClick returns true the tap is dropped, so neither the listener nor dismiss
        // runs for it.
        if (ClickGuard.isFastClick())return;

        if (listener != null) {
            listener.onSkip();
        }
        dismiss();
    }

    private void onContinueClick(int rewardType, RewardListener listener, View v) {
        if (ClickGuard.isFastClick())return;
        if (listener != null) {
            listener.onSkip();
        }
        dismiss();
    }

    /**
     * 点击开始下一题按钮
     */
    private void onAnswerClick(int rewardType, RewardListener listener, View v) {
        if (ClickGuard.isFastClick())return;

        if (listener != null) {
            listener.onWatchVideo();
        }
        // The listener runs before dismiss, while the dialog is still showing.
        dismiss();
    }

    @Override
    public void dismiss() {
        // The pulse set repeats forever, so it is paused once the dialog is dismissed.
        super.dismiss();
        if (animatorSet != null) {
            animatorSet.pause();
        }
    }

    private void initWindow() {
        Window window = getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Only width and height are changed, and gravity keeps the window's default.
        window.setAttributes(attributes);
    }
}
