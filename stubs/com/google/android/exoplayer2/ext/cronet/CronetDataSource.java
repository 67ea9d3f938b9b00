// Stand-in for the unserved ExoPlayer extension-cronet: its factory hands requests on to
// ExoPlayer's own DefaultHttpDataSource.
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.concurrent.Executor;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory extends HttpDataSource.BaseFactory {

        /**
         * Both arguments are ignored, unlike the extension, which sends requests through this
         * Cronet engine.
         */
        public Factory(CronetEngineWrapper cronetEngineWrapper, Executor executor) {
        }

        @Override
        protected HttpDataSource createDataSourceInternal(
                HttpDataSource.RequestProperties defaultRequestProperties) {
            return new DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(defaultRequestProperties.getSnapshot())
                    .createDataSource();
        }
    }
}
