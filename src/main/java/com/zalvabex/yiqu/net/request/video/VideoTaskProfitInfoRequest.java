/*
 * Request body carrying the task code whose reward should be previewed before the claim.
 */
package com.zalvabex.yiqu.net.request.video;

import com.zalvabex.yiqu.net.request.BaseRequest;

/**
 * Body of /answer/task/info: the task code whose reward is previewed.
 */
public class VideoTaskProfitInfoRequest extends BaseRequest {
    private String taskcode;

    public void setTaskcode(String taskcode) {
        this.taskcode = taskcode;
    }
}
