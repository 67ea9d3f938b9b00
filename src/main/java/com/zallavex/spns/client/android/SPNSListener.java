package com.zallavex.spns.client.android;

/**
 * Receives the outcome of a background task, on the main thread.
 */
public interface SPNSListener<T> {

    void onSuccess(T result);

    void onFailure(Throwable error);
}
