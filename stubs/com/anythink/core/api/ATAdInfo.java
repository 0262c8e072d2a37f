/* Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: only the members this app calls. It plays no ad. */
package com.anythink.core.api;

/** What an ad reports about itself: its position id and an eCPM of 0. */
public class ATAdInfo {

    private final String networkPlacementId;

    public ATAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    /**
     * Always 0 here; TopOn's reports the ad's eCPM.
     */
    public double getEcpm() {
        return 0;
    }
}
