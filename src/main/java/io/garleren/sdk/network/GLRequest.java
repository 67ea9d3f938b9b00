package io.garleren.sdk.network;

/**
 * One POST request: the payload sent as JSON, the service URL and the class the answer is parsed
 * into (null parses it into a map).
 */
public class GLRequest {
    public final Object payloadObject;
    public final String url;
    public final Class<?> expectedClass;

    public GLRequest(Object payloadObject, String url, Class<?> expectedClass) {
        this.payloadObject = payloadObject;
        this.url = url;
        this.expectedClass = expectedClass;
    }
}
