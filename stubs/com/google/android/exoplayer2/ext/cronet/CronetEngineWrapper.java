// Stand-in for the unserved ExoPlayer extension-cronet: it only holds the engine, since
// CronetDataSource.Factory hands its requests on to ExoPlayer's own DefaultHttpDataSource.
package com.google.android.exoplayer2.ext.cronet;

import org.chromium.net.CronetEngine;

public final class CronetEngineWrapper {

    public CronetEngineWrapper(CronetEngine cronetEngine) {
    }
}
