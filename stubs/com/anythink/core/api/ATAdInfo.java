/* Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: only the members this app calls. It plays no ad. */
package com.anythink.core.api;

import java.util.UUID;

/** What an ad reports about itself: its position id, a made-up show id and an eCPM of 0. */
public class ATAdInfo {

    private final String networkPlacementId;
    private final String showId = UUID.randomUUID().toString();

    public ATAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    /** The id of this showing of the ad (the request id). */
    public String getShowId() {
        return showId;
    }

    public double getEcpm() {
        return 0;
    }
}
