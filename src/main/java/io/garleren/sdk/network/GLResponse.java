package io.garleren.sdk.network;

/**
 * The parsed body of a successful request.
 */
public class GLResponse {
    public final Object responseObject;

    public GLResponse(Object responseObject) {
        this.responseObject = responseObject;
    }
}
