/*
 * Request body reporting which permissions are about to be requested and at which place in the
 * app.
 */
package com.zalvabex.yiqu.net.request;

/**
 * Body of /userinfo/mbpri: the permissions about to be asked for and where.
 */
public class PermissionRequest extends BaseRequest {

    /**
     * The array is stored as given, so call setPermissionName after the array is complete.
     */
    private String[] permissionName;
    private String permissionPlace;

    public void setPermissionName(String[] permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionPlace(String permissionPlace) {
        this.permissionPlace = permissionPlace;
    }
}
