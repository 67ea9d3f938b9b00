package io.garleren.sdk.network;

/**
 * Empty marker. GLPostReqAsync casts any non-null instance to GLAudienceManager$1.
 */
public interface GLRequestDone {
}
