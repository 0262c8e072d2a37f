/*
 * Holds the reply that says whether the permission prompt should be shown.
 */
package com.zalvabex.yiqu.net.response;

/**
 * Reply of /userinfo/mbpri: isshow "1" means the permission prompt should be shown.
 */
public class PermissionResponse extends BaseResponse {

    /**
     * This is a string, so compare it with "1" using "1".equals(isshow), which also handles a
     * missing field (null).
     */
    private String isshow;

    public String getIsshow() {
        return isshow;
    }
}
