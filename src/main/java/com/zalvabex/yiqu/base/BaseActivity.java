/*
 * Abstract base for the app's activities that handles shared lifecycle chores and server-driven
 * account actions. onCreate hides the title bar, registers the activity with ActivityTracker,
 * requests a layout under the status bar and injects views; onResume and onDestroy register and
 * unregister with EventBus only for subclasses whose isRegEventBus returns true, and onDestroy
 * also disposes the Rx subscriptions collected by addDisposable. Both permission callbacks forward
 * to PermissionHelper. handlerLoginAction maps a type string to a dialog, a finish or a toast.
 */
package com.zalvabex.yiqu.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.android.common.utils.LogUtils;
import com.android.common.utils.StringUtils;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.dialog.BanDialog;
import com.zalvabex.yiqu.dialog.MessageDialog;
import com.zalvabex.yiqu.settings.ActivityTracker;
import com.zalvabex.yiqu.utils.AppNavigator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * ================================================
 *  APP页面基类
 * ================================================
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * All four permissions at once; the narrower arrays below are what getPermissionsNeed hands
     * out.
     */
    public String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public String[] CALENDAR_PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };
    public String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public String[] PHONE_STATE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    protected CompositeDisposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The feature request comes first because window features cannot be requested once content
        // has been added.
        super.onCreate(savedInstanceState);
        // Removed again in the finally block of onDestroy, so the tracker drops the activity even
        // if cleanup throws.
        ActivityTracker.addActivity(this);
        //全面屏沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Runs only above M, i.e. API 24 and later; content extends under the status bar and
            // the status icons draw dark.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // xUtils view injection binds annotated fields of the subclass, so those fields are null
        // before this call.
        x.view().inject(this);
    }

    /**
     * The composite is created lazily and never reset; once onDestroy has disposed it, anything
     * added here is disposed at once.
     */
    protected void addDisposable(Disposable disposable) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        try {
            // Unregisters only if registered, matching the guarded register in onResume; since
            // registration happens in onResume, a paused activity still receives events until it
            // is destroyed.
            if (isRegEventBus()) {
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
            }
            /**解除RxJava持有的引用*/
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            /**移除静态引用的Activity*/
            ActivityTracker.removeActivity(this);
        }
        super.onDestroy();
    }

    protected boolean enableStatusBar() {
        return true;
    }

    /**
     * Does nothing if a subclass turns enableStatusBar off; otherwise picks the 5.0+ or 4.4 path
     * by API level.
     */
    protected void setTransparentStateBars() {
        if (!enableStatusBar()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //API 21(5.0)及以上版本
            setTransparentStateBarFor5_0();
        } else {
            //API 21以下，4.4及以上版本
            setTransparentStateBarFor4_4();
        }
    }

    /**
     * Subclasses that subscribe to EventBus override this to return true.
     */
    public boolean isRegEventBus() {
        return false;
    }

    /**
     * API 21(5.0)及以上版本，设置状态栏透明
     */
    private void setTransparentStateBarFor5_0(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            int statusColor = Color.TRANSPARENT;
            // A translucent status bar would ignore the colour below and draw a grey scrim.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            // Letting the first content child ignore system windows makes the layout draw behind
            // the now transparent status bar.
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View firstView=viewGroup.getChildAt(0);
            if (firstView != null){
                ViewCompat.setFitsSystemWindows(firstView,false);
            }
        }
    }

    /**
     * API 21以下，4.4及以上版本，设置状态栏透明
     */
    private void setTransparentStateBarFor4_4() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View v=viewGroup.getChildAt(0);
            if (v != null){
                ViewCompat.setFitsSystemWindows(v,false);
            }
            int statusBarHeight = AppNavigator.getInstance().getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //补充app布局
            if (v != null &&
                    v.getLayoutParams() != null &&
                    v.getLayoutParams().height == statusBarHeight){
                // A first child exactly one status bar tall is treated as a spacer: it is removed
                // and the next child is adjusted instead.
                viewGroup.removeView(v);
                v=viewGroup.getChildAt(0);
            }
            if (v != null){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v
                        .getLayoutParams();
                if (layoutParams != null && layoutParams
                        .topMargin >= statusBarHeight){
                    // Takes back a top margin already reserved for the bar, e.g. margin 80 with a
                    // 24 px bar becomes 56; margins smaller than the bar height stay as they are.
                    layoutParams.topMargin = layoutParams.topMargin - statusBarHeight;
                    v.setLayoutParams(layoutParams);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isRegEventBus()) {
                // The isRegistered check matters because EventBus throws when the same subscriber
                // registers twice, and onResume runs on every return to the activity.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Granted and denied both end in the same notification, so the listener cannot tell them
        // apart from this call.
        com.zalvabex.yiqu.utils.PermissionHelper.notifyPermissionCallback();
    }

    /**
     * 1 gives the calendar pair, 2 the storage permission, and any other value, e.g. 0 or 3, the
     * phone-state permission.
     */
    public String[] getPermissionsNeed(int type){
        if(type==1){
            return CALENDAR_PERMISSIONS;
        }else if(type==2){
            return STORAGE_PERMISSIONS;
        }
        return PHONE_STATE_PERMISSIONS;
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtils.e("onPermissionsDenied " + requestCode);

        com.zalvabex.yiqu.utils.PermissionHelper.notifyPermissionCallback();
    }

    /**
     * 设置状态栏字体颜色
     * @param isDark true 深色 false 白色
     */
    public void setStatusFontColor(boolean isDark){
        //全面屏沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if(isDark) {
                 // setSystemUiVisibility replaces the whole flag set, so either branch also drops
                 // the layout-fullscreen flag set in onCreate.
                 getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Nothing is shown if the activity is finishing; only a click on the r5 view acts, finishing
     * the activity and then ending the process with System.exit(0).
     */
    protected void showNetLessDialogShowMsg(String msg) {
        if(!isFinishing()){
            MessageDialog dialog=new MessageDialog(this, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.r5:
                            finish();
                            System.exit(0);
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * typeName must not be null. "login" and "restart" show a confirm dialog that navigates on,
     * "fenghao" shows a BanDialog, "quick" finishes at once, and "toast" shows msg as a toast or,
     * when msg is empty, an empty message dialog; any other type is ignored.
     */
    public void handlerLoginAction(final Activity activity,final String typeName,final String msg) {
      if(typeName.equals("login")||
               typeName.equals("restart")){
            showNetLessDialogShowMsgAndJump(activity,typeName,msg);
        }else if(typeName.equals("fenghao")){
            BanDialog dialog = new BanDialog(activity,msg);
            // Dismissing the ban dialog finishes this activity, not necessarily the activity
            // passed in.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            if(!isFinishing()){
                dialog.show();
            }
            return;
      }else if(typeName.equals("quick")){
          finish();
          return;
      }else if(typeName.equals("toast")){
          if(!StringUtils.isEmpty(msg)){
              AppNavigator.getInstance().showToast(msg);
          }else {
              showNetLessDialogShowMsg("");
          }

          return;
      }else {
          return;
      }
    }

    /**
     * The r5 click sends "login" to the login screen and every other type to restart; the dialog
     * is built on this activity while navigation uses the one passed in.
     */
    protected void showNetLessDialogShowMsgAndJump(final Activity activity,final String typeName,String msg) {
        if(!isFinishing()){
            MessageDialog dialog=new MessageDialog(this, msg, "确定",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.r5:
                            if("login".equals(typeName)) {
                                AppNavigator.getInstance().toLogin(activity);
                            }else {
                                AppNavigator.getInstance().restart(activity);
                            }
                            break;
                    }

                }
            });

            dialog.show();
        }
    }
}
