/*
 * Holds the guide bar counts; task_num sets the task-tab badge, and clockin_num and clockin_guide
 * describe check-in.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

/**
 * Reply of /answer/guidebar/info: task_num is the task-tab badge count.
 */
public class VideoGuideInfoResponse extends BaseResponse {
    private int task_num;
    private int clockin_num;
    private String clockin_guide;

    public int getTask_num() {
        return task_num;
    }

    public int getClockin_num() {
        return clockin_num;
    }

    public String getClockin_guide() {
        return clockin_guide;
    }
}
