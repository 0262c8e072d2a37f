/* Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves: only the members this app calls. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    public static class Factory implements TrackSelection.Factory {

        /**
         * Ignores the meter, unlike the library.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
