/*
 * Plain holder for the values an ad show reports, all kept as unparsed strings; each getter
 * returns what its setter last stored, and null before that.
 */
package com.zalvabex.yiqu.utils;

/**
 * What an ad show reports: the network placement id, its eCPM and the ad request id.
 */
public class XzAdCallbackModel {
    private String adPosId;
    private String mEcpm;
    private String mRequestId;

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getmEcpm() {
        return mEcpm;
    }

    public void setmEcpm(String mEcpm) {
        this.mEcpm = mEcpm;
    }

    public String getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }
}
