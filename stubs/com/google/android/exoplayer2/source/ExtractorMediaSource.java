/* Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves: only the members this app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** Media read from a URI. */
public class ExtractorMediaSource implements MediaSource {

    /**
     * The URI is dropped, whereas the library reads media from it.
     */
    ExtractorMediaSource(Uri uri) {
    }

    public static class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
