// Stand-in for the unserved cronet-fallback library: a Cronet request carried out by the served
// OkHttp. Network work runs on the engine's threads; every callback runs on the request's
// executor.
package org.chromium.net.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.chromium.net.CallbackException;
import org.chromium.net.CronetException;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.NetworkException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;
import org.chromium.net.UrlResponseInfo;

/**
 * Carries out a Cronet request with OkHttp: connecting, following a redirect and reading the body
 * run on the engine's network executor, and each callback is posted to the request's executor,
 * where it is skipped once the request is done. A synchronized done flag lets only one final
 * callback through. Unlike Cronet, the methods don't check the request's state, so a second start,
 * or a read before onResponseStarted, is not rejected with IllegalStateException.
 */
final class JavaUrlRequest extends ExperimentalUrlRequest {

    static final class Builder extends ExperimentalUrlRequest.Builder {

        private final JavaCronetEngine engine;
        private final String url;
        private final Callback callback;
        private final Executor executor;
        private final Headers.Builder headers = new Headers.Builder();
        private String method;
        private UploadDataProvider upload;
        private Executor uploadExecutor;

        Builder(JavaCronetEngine engine, String url, Callback callback, Executor executor) {
            this.engine = engine;
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        @Override
        public Builder setHttpMethod(String method) {
            this.method = method;
            return this;
        }

        @Override
        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        @Override
        public Builder disableCache() {
            // Does nothing in this stub, whereas Cronet makes the request bypass its HTTP cache.
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            // The priority is dropped here, whereas Cronet passes it on to its network stack.
            return this;
        }

        @Override
        public Builder setUploadDataProvider(UploadDataProvider upload, Executor executor) {
            this.upload = upload;
            this.uploadExecutor = executor;
            return this;
        }

        @Override
        public Builder allowDirectExecutor() {
            return this;
        }

        @Override
        public ExperimentalUrlRequest build() {
            return new JavaUrlRequest(this);
        }
    }

    private interface CallbackTask {
        void run() throws Exception;
    }

    private final JavaCronetEngine engine;
    private final Callback callback;
    private final Executor executor;
    private final Headers headers;
    private final String method;
    private final UploadDataProvider upload;
    private final Executor uploadExecutor;
    private final List<String> urlChain = new ArrayList<>();

    private String url;
    private String redirectUrl;
    private byte[] body;
    private Response response;
    private ReadableByteChannel responseBody;
    private Info info;
    private long receivedBytes;
    private boolean done;

    private JavaUrlRequest(Builder builder) {
        engine = builder.engine;
        callback = builder.callback;
        executor = builder.executor;
        headers = builder.headers.build();
        method = builder.method != null ? builder.method : builder.upload != null ? "POST" : "GET";
        upload = builder.upload;
        uploadExecutor = builder.uploadExecutor;
        url = builder.url;
    }

    @Override
    public void start() {
        engine.network.execute(this::connect);
    }

    @Override
    public void followRedirect() {
        url = redirectUrl;
        engine.network.execute(this::connect);
    }

    @Override
    public void read(ByteBuffer buffer) {
        engine.network.execute(() -> {
            try {
                int read = responseBody.read(buffer);
                if (read == -1) {
                    finish(() -> callback.onSucceeded(this, info));
                } else {
                    receivedBytes += read;
                    post(() -> callback.onReadCompleted(this, info, buffer));
                }
            } catch (IOException e) {
                fail(new NetworkFailure(e));
            }
        });
    }

    @Override
    public void cancel() {
        finish(() -> callback.onCanceled(this, info));
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public void getStatus(StatusListener listener) {
        // Reports only IDLE or INVALID, whereas Cronet reports the request's current load state,
        // such as connecting or waiting for the response.
        executor.execute(() -> listener.onStatus(isDone() ? Status.INVALID : Status.IDLE));
    }

    private void connect() {
        try {
            // The whole upload is read into memory once and sent again on each redirect, whereas
            // Cronet streams it and calls the provider's rewind before sending it again.
            if (upload != null && body == null) {
                body = readUpload();
            }
            Request.Builder request = new Request.Builder().url(url).headers(headers);
            if (headers.get("User-Agent") == null && engine.userAgent != null) {
                request.header("User-Agent", engine.userAgent);
            }
            RequestBody requestBody = body != null ? RequestBody.create(body)
                    : method.equals("GET") || method.equals("HEAD") ? null
                    : RequestBody.create(new byte[0]);
            Response received = engine.client.newCall(request.method(method, requestBody).build())
                    .execute();
            urlChain.add(url);
            info = new Info(received);
            String location = received.isRedirect() ? received.header("Location") : null;
            HttpUrl target = location != null ? received.request().url().resolve(location) : null;
            if (target != null) {
                received.close();
                redirectUrl = target.toString();
                post(() -> callback.onRedirectReceived(this, info, redirectUrl));
            } else {
                synchronized (this) {
                    response = received;
                    responseBody = Channels.newChannel(received.body().byteStream());
                    if (done) {
                        received.close();
                        return;
                    }
                }
                post(() -> callback.onResponseStarted(this, info));
            }
        } catch (IOException e) {
            fail(new NetworkFailure(e));
        }
    }

    /** Reads the whole upload once, on the upload's executor, so redirects can send it again. */
    private byte[] readUpload() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer buffer = ByteBuffer.allocate(16 * 1024);
        long length = upload.getLength();
        boolean finalChunk = false;
        while (length < 0 ? !finalChunk : out.size() < length) {
            UploadSink sink = new UploadSink();
            uploadExecutor.execute(() -> {
                try {
                    upload.read(sink, buffer);
                } catch (Exception e) {
                    sink.onReadError(e);
                }
            });
            finalChunk = sink.await();
            buffer.flip();
            out.write(buffer.array(), 0, buffer.limit());
            buffer.clear();
        }
        upload.close();
        return out.toByteArray();
    }

    private void post(CallbackTask task) {
        executor.execute(() -> {
            if (isDone()) {
                return;
            }
            try {
                task.run();
            } catch (Exception e) {
                fail(new CallbackFailure(e));
            }
        });
    }

    private void fail(CronetException error) {
        finish(() -> callback.onFailed(this, info, error));
    }

    /** Sends the one last callback, after which the request sends no other. */
    private void finish(Runnable lastCallback) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (response != null) {
                response.close();
            }
        }
        executor.execute(lastCallback);
    }

    private final class Info extends UrlResponseInfo {

        private final Response received;
        private final List<String> chain = new ArrayList<>(urlChain);
        private final Map<String, List<String>> headerMap =
                new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        private final List<Map.Entry<String, String>> headerList = new ArrayList<>();

        Info(Response received) {
            this.received = received;
            Headers headers = received.headers();
            for (int i = 0; i < headers.size(); i++) {
                headerList.add(new AbstractMap.SimpleImmutableEntry<>(headers.name(i), headers.value(i)));
                List<String> values = headerMap.get(headers.name(i));
                if (values == null) {
                    values = new ArrayList<>();
                    headerMap.put(headers.name(i), values);
                }
                values.add(headers.value(i));
            }
        }

        @Override
        public String getUrl() {
            return chain.get(chain.size() - 1);
        }

        @Override
        public List<String> getUrlChain() {
            return Collections.unmodifiableList(chain);
        }

        @Override
        public int getHttpStatusCode() {
            return received.code();
        }

        @Override
        public String getHttpStatusText() {
            return received.message();
        }

        @Override
        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            return Collections.unmodifiableList(headerList);
        }

        @Override
        public Map<String, List<String>> getAllHeaders() {
            return Collections.unmodifiableMap(headerMap);
        }

        @Override
        public boolean wasCached() {
            return false;
        }

        @Override
        public String getNegotiatedProtocol() {
            return received.protocol().toString();
        }

        @Override
        public String getProxyServer() {
            return null;
        }

        @Override
        public long getReceivedByteCount() {
            return receivedBytes;
        }
    }

    private static final class UploadSink extends UploadDataSink {

        private final CountDownLatch called = new CountDownLatch(1);
        private volatile boolean finalChunk;
        private volatile Exception error;

        @Override
        public void onReadSucceeded(boolean finalChunk) {
            this.finalChunk = finalChunk;
            called.countDown();
        }

        @Override
        public void onReadError(Exception error) {
            this.error = error;
            called.countDown();
        }

        @Override
        public void onRewindSucceeded() {
            called.countDown();
        }

        @Override
        public void onRewindError(Exception error) {
            this.error = error;
            called.countDown();
        }

        boolean await() throws IOException {
            try {
                called.await();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            if (error != null) {
                throw new IOException(error);
            }
            return finalChunk;
        }
    }

    private static final class NetworkFailure extends NetworkException {

        NetworkFailure(IOException cause) {
            super(String.valueOf(cause.getMessage()), cause);
        }

        @Override
        public int getErrorCode() {
            // Every network failure gets ERROR_OTHER and internal code 0, whereas Cronet gives
            // failures such as an unresolved host or a timeout their own codes.
            return ERROR_OTHER;
        }

        @Override
        public int getCronetInternalErrorCode() {
            return 0;
        }

        @Override
        public boolean immediatelyRetryable() {
            return false;
        }
    }

    private static final class CallbackFailure extends CallbackException {

        CallbackFailure(Exception cause) {
            super("Exception received from UrlRequest.Callback", cause);
        }
    }
}
