/*
 * Connects MainQuizFragment's view fields to the views in its layout and releases them again. The
 * constructor looks up each of the 21 views by id in the given root and stores it on the fragment,
 * and unbind clears the same fields and forgets the fragment. A binding instance therefore
 * supports only one bind and one unbind.
 */
package com.zalvabex.yiqu.cy.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.yiqu.R;

public class MainQuizFragment_ViewBinding implements Unbinder {
  private MainQuizFragment target;

  @UiThread
  public MainQuizFragment_ViewBinding(MainQuizFragment target, View source) {
    // target is kept so that unbind can reach the same fragment.
    this.target = target;

    // The fields fall into groups: three scrolling tip rows (with image and text for rows one and
    // two), the user header, the quiz count, the tips switch and the daily progress, the interval
    // reward panel, and finally the question and answer RecyclerViews.
    target.mTopScrollTips1 = Utils.findRequiredViewAsType(source, R.id.Sn, "field 'mTopScrollTips1'", RelativeLayout.class);
    target.quiz_top_scroll_dm_img1 = Utils.findRequiredViewAsType(source, R.id.Pn, "field 'quiz_top_scroll_dm_img1'", ImageView.class);
    target.quiz_top_scroll_dm_content1 = Utils.findRequiredViewAsType(source, R.id.Nn, "field 'quiz_top_scroll_dm_content1'", TextView.class);
    target.mTopScrollTips2 = Utils.findRequiredViewAsType(source, R.id.Tn, "field 'mTopScrollTips2'", RelativeLayout.class);
    target.quiz_top_scroll_dm_img2 = Utils.findRequiredViewAsType(source, R.id.Qn, "field 'quiz_top_scroll_dm_img2'", ImageView.class);
    target.quiz_top_scroll_dm_content2 = Utils.findRequiredViewAsType(source, R.id.On, "field 'quiz_top_scroll_dm_content2'", TextView.class);
    target.mTopScrollTips3 = Utils.findRequiredViewAsType(source, R.id.Un, "field 'mTopScrollTips3'", RelativeLayout.class);
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.Vn, "field 'mUserImg'", ImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.Rn, "field 'mNickname'", TextView.class);
    target.mQuizNumberTv = Utils.findRequiredViewAsType(source, R.id.yn, "field 'mQuizNumberTv'", TextView.class);
    target.mTipsSwitch = Utils.findRequiredViewAsType(source, R.id.Jn, "field 'mTipsSwitch'", CheckBox.class);
    target.pro_daily_withdraw = Utils.findRequiredViewAsType(source, R.id.gn, "field 'pro_daily_withdraw'", ProgressBar.class);
    target.rl_daily_withdraw = Utils.findRequiredViewAsType(source, R.id.no, "field 'rl_daily_withdraw'", RelativeLayout.class);
    target.mIntervalRewardRl = Utils.findRequiredViewAsType(source, R.id.U7, "field 'mIntervalRewardRl'", RelativeLayout.class);
    target.mIntervalRewardBg = Utils.findRequiredViewAsType(source, R.id.P7, "field 'mIntervalRewardBg'", ImageView.class);
    target.mIntervalRewardLl = Utils.findRequiredViewAsType(source, R.id.R7, "field 'mIntervalRewardLl'", LinearLayout.class);
    target.mIntervalRewardHead = Utils.findRequiredViewAsType(source, R.id.Q7, "field 'mIntervalRewardHead'", ImageView.class);
    target.mIntervalRewardName = Utils.findRequiredViewAsType(source, R.id.S7, "field 'mIntervalRewardName'", TextView.class);
    target.mIntervalRewardPrice = Utils.findRequiredViewAsType(source, R.id.T7, "field 'mIntervalRewardPrice'", TextView.class);
    target.cyRcQuestionList = Utils.findRequiredViewAsType(source, R.id.H5, "field 'cyRcQuestionList'", RecyclerView.class);
    target.cyRcAnswerList = Utils.findRequiredViewAsType(source, R.id.G5, "field 'cyRcAnswerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the null check and the clearing below use one reference.
    MainQuizFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views after its view is
    // gone.
    target.mTopScrollTips1 = null;
    target.quiz_top_scroll_dm_img1 = null;
    target.quiz_top_scroll_dm_content1 = null;
    target.mTopScrollTips2 = null;
    target.quiz_top_scroll_dm_img2 = null;
    target.quiz_top_scroll_dm_content2 = null;
    target.mTopScrollTips3 = null;
    target.mUserImg = null;
    target.mNickname = null;
    target.mQuizNumberTv = null;
    target.mTipsSwitch = null;
    target.pro_daily_withdraw = null;
    target.rl_daily_withdraw = null;
    target.mIntervalRewardRl = null;
    target.mIntervalRewardBg = null;
    target.mIntervalRewardLl = null;
    target.mIntervalRewardHead = null;
    target.mIntervalRewardName = null;
    target.mIntervalRewardPrice = null;
    target.cyRcQuestionList = null;
    target.cyRcAnswerList = null;
  }
}
