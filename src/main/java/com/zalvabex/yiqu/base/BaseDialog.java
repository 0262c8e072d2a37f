/*
 * Dialog base whose show tolerates dead activities: it dismisses a dialog already on screen, skips
 * showing when its context is a destroyed or finishing Activity, and otherwise posts the real show
 * to the main thread. The check is repeated inside the posted task, because the activity can
 * finish between posting and running.
 */
package com.zalvabex.yiqu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jukan.jhadsdk.common.utils.JHLogUtils;

public class BaseDialog  extends Dialog {

    private Context mBaseContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mBaseContext=context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mBaseContext=context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mBaseContext=context;
    }

    /**
     * Errors from the framework show, such as a window token that is no longer valid, are logged
     * rather than thrown.
     */
    private void baseShow() {
        try {
            super.show();
        }catch (Exception e){
            JHLogUtils.e(e.getMessage());
        }
    }
    /**
     * Bound to the main looper, so show can be called from any thread.
     */
    Handler handler=new Handler(Looper.getMainLooper());
    @Override
    public void show() {
        try {
            if(isShowing()){
                dismiss();
            }
            if(this.mBaseContext!=null&&this.mBaseContext instanceof Activity){
                Activity activity= (Activity) mBaseContext;
                if(activity.isDestroyed()||activity.isFinishing()){
                    return;
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A context that is not an Activity is shown without any lifecycle check.
                    if(!(BaseDialog.this.mBaseContext!=null&&BaseDialog.this.mBaseContext instanceof Activity)){
                        baseShow();
                        return;
                    }else {
                        Activity activity= (Activity) BaseDialog.this.mBaseContext;
                        if(activity.isDestroyed()||activity.isFinishing()){

                        }else {
                            baseShow();
                        }
                    }
                }
            });
        }catch (Exception e){
            JHLogUtils.e(e.getMessage());
        }
    }
}
