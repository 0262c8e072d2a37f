package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.AnswerTaskInfo;

/**
 * Reply of /answer/task/info: AnswerTaskInfo (amount, resultid, double_resultid, pop_style).
 */
public class VideoTaskProfitInfoResponse extends AnswerTaskInfo {
}
