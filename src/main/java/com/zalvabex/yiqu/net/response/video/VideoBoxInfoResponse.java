/*
 * Holds the treasure box state. The box is shown only when is_show is 1, and resultid must be kept
 * for the box-profit call when the box is opened.
 */
package com.zalvabex.yiqu.net.response.video;

import com.zalvabex.yiqu.net.response.BaseResponse;

/**
 * Reply of /answer/box/info. is_show 1 shows the box; resultid is the box token that BoxDialog
 * hands back on open (first item of the box-profit payload); coin is the most coins the box gives.
 */
public class VideoBoxInfoResponse extends BaseResponse {
    private int is_show;
    /**
     * The box's countdown as sent in the reply; the class itself does not tick it.
     */
    private int count_down;
    private String resultid;
    private int coin;

    public int getIs_show() {
        return is_show;
    }

    public int getCount_down() {
        return count_down;
    }

    public String getResultid() {
        return resultid;
    }

    public int getCoin() {
        return coin;
    }
}
