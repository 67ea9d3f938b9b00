// Stand-in for the unserved cronet-fallback library: a Cronet engine that hands its requests on
// to the served OkHttp. Public key pins are kept; QUIC, HTTP/2, Brotli and cache settings are
// left to OkHttp's own defaults.
package org.chromium.net.impl;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Executor;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okio.ByteString;

import org.chromium.net.ApiVersion;
import org.chromium.net.BidirectionalStream;
import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.ICronetEngineBuilder;
import org.chromium.net.UrlRequest;

/**
 * Builds an OkHttp client from the collected pins, with redirects off, and hands each URL request
 * to JavaUrlRequest, which runs on a pool of daemon threads.
 */
final class JavaCronetEngine extends ExperimentalCronetEngine {

    static final class Builder extends ICronetEngineBuilder {

        private final CertificatePinner.Builder pins = new CertificatePinner.Builder();
        private String userAgent = getDefaultUserAgent();

        @Override
        public ICronetEngineBuilder addPublicKeyPins(String hostName, Set<byte[]> pinsSha256,
                boolean includeSubdomains, Date expirationDate) {
            // Unlike Cronet's builder, this does not check that the host name is valid or that
            // each pin is 32 bytes long; pins whose expiry date has passed are dropped.
            if (expirationDate.after(new Date())) {
                for (byte[] pin : pinsSha256) {
                    String hash = "sha256/" + ByteString.of(pin).base64();
                    pins.add(hostName, hash);
                    if (includeSubdomains) {
                        pins.add("**." + hostName, hash);
                    }
                }
            }
            return this;
        }

        @Override
        public ICronetEngineBuilder addQuicHint(String host, int port, int alternatePort) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableHttp2(boolean value) {
            return this;
        }

        /**
         * Cronet's builder throws when a disk cache mode is asked for without a storage path; here
         * the call is ignored.
         */
        @Override
        public ICronetEngineBuilder enableHttpCache(int cacheMode, long maxSize) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableQuic(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder enableSdch(boolean value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setExperimentalOptions(String options) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setLibraryLoader(CronetEngine.Builder.LibraryLoader loader) {
            return this;
        }

        /**
         * The path is ignored; Cronet's builder throws IllegalArgumentException when it is not an
         * existing directory.
         */
        @Override
        public ICronetEngineBuilder setStoragePath(String value) {
            return this;
        }

        @Override
        public ICronetEngineBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public String getDefaultUserAgent() {
            return System.getProperty("http.agent");
        }

        @Override
        public ExperimentalCronetEngine build() {
            OkHttpClient client = new OkHttpClient.Builder()
                    .certificatePinner(pins.build())
                    // Redirects go to the request's callback, which decides whether to follow.
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .build();
            return new JavaCronetEngine(client, userAgent);
        }
    }

    final OkHttpClient client;
    final String userAgent;
    final ExecutorService network = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "JavaCronetEngine");
        thread.setDaemon(true);
        return thread;
    });

    private JavaCronetEngine(OkHttpClient client, String userAgent) {
        this.client = client;
        this.userAgent = userAgent;
    }

    @Override
    public String getVersionString() {
        return "Cronet/" + ApiVersion.getCronetVersion();
    }

    /** Requests already started run to their end. */
    @Override
    public void shutdown() {
        network.shutdown();
    }

    @Override
    public void startNetLogToFile(String fileName, boolean logAll) {
    }

    @Override
    public void stopNetLog() {
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return new byte[0];
    }

    /** The platform's own connection, outside OkHttp and its pins. */
    @Override
    public URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url,
            UrlRequest.Callback callback, Executor executor) {
        return new JavaUrlRequest.Builder(this, url, callback, executor);
    }

    @Override
    public ExperimentalBidirectionalStream.Builder newBidirectionalStreamBuilder(String url,
            BidirectionalStream.Callback callback, Executor executor) {
        throw new UnsupportedOperationException();
    }
}
