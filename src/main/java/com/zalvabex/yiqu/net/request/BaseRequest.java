/*
 * Request body holding the fields that every API call shares. Subclasses add their own fields and
 * setters, and serialisation writes all of these fields under their own names. The constructor
 * fills every shared field from the AppConfig singleton, so any subclass built with new is ready
 * to send after its own setters run.
 */
package com.zalvabex.yiqu.net.request;

import com.zalvabex.yiqu.settings.AppConfig;

/**
 * Common fields of every request body. They are filled in the constructor, so callers only
 * create the request, set their own fields and serialise it. Field names are the JSON keys.
 */
public class BaseRequest {

    private String sysname;
    private String token;
    private int vc;
    private String vn;
    private String os;
    private String osversion;
    private String channel;
    private String mobilebrand;
    private String mobilemodel;
    private long optime;
    private String equipmentid;

    /**
     * The constructor reads AppConfig on every new instance. A token or device value that changes
     * later is picked up only by requests built after the change.
     */
    public BaseRequest() {
        AppConfig config = AppConfig.getInstance();
        sysname = "yiqu";
        // A null user code becomes an empty string, so the token key is always present; for
        // example, before login the body carries "token":"" rather than null.
        token = nonNull(config.getUserCode());
        vc = config.getVersionCode();
        vn = nonNull(config.getVersionName());
        os = "android";
        osversion = nonNull(config.getOsVersion());
        channel = nonNull(config.getChannel());
        mobilebrand = nonNull(config.getMobileBrand());
        mobilemodel = nonNull(config.getMobileModel());
        // The operation time is taken when the request object is built, not when it is sent, so
        // build the request right before the call.
        optime = System.currentTimeMillis();
        equipmentid = nonNull(config.getEquipmentId());
    }

    /**
     * Maps null to the empty string so that no shared string field is ever null; the result for
     * any non-null input is the input itself.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public String getSysname() {
        return sysname;
    }

    public String getToken() {
        return token;
    }

    public int getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }

    public String getOs() {
        return os;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getChannel() {
        return channel;
    }

    public String getMobilebrand() {
        return mobilebrand;
    }

    public String getMobilemodel() {
        return mobilemodel;
    }

    public long getOptime() {
        return optime;
    }

    public String getEquipmentid() {
        return equipmentid;
    }
}
