/*
 * Shows a full-screen, top-aligned dialog that cannot be cancelled by an outside touch and
 * explains why a permission is needed, using a fixed title and text chosen by an integer type. The
 * constructor sets the layout and window first, then finds the two text views and fills them.
 * setContent can replace the text afterwards.
 */
package com.zalvabex.yiqu.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseDialog;

public class PermissionTipsDialog extends BaseDialog {
    private int type;
    RelativeLayout container;
    TextView tvTitle;
    TextView tvContent;

    public PermissionTipsDialog(Context context, int type) {
        super(context, R.style.N3);
        setContentView(R.layout.P1);
        setWindowLayout();
        setCanceledOnTouchOutside(false);
        this.type = type;

        // setContent below needs both text views found first, or its setText calls would throw on
        // null.
        container=findViewById(R.id.yo);
        tvTitle=findViewById(R.id.ps);
        tvContent=findViewById(R.id.os);


        // Type 1 selects the calendar text and type 2 the storage text; any other value, including
        // 0 or a negative number, falls through to the device-information text.
        if (type == 1) {
            setContent("日历权限使用说明", "用于读写日历，进行打卡提醒等功能");
        } else if (type == 2) {
            setContent("存储权限使用说明", "用于读写数据，进行成语题库等数据更新");
        } else {
            setContent("设备信息权限使用说明", "用于识别设备，进行信息推送和安全保证等功能");
        }
    }

    private void setWindowLayout() {
        Window window = this.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Decor padding is in raw pixels, not dp, so the 30 px side margins look narrower on
        // denser screens.
        window.getDecorView().setPadding(30, 0, 30, 0);
        windowParams.gravity = Gravity.TOP;
        window.setAttributes(windowParams);
    }

    public void setContent(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
    }
}
