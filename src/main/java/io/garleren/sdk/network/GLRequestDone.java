package io.garleren.sdk.network;

/**
 * Receives the outcome of a GLPostReqAsync: true with the parsed answer, or false with the error
 * message.
 */
public interface GLRequestDone {
    void processFinished(boolean result, Object data);
}
