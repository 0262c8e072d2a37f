/* Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves: only the members this app calls. */
package com.google.android.exoplayer2.source;

/** Media a player can prepare. */
public interface MediaSource {
}
