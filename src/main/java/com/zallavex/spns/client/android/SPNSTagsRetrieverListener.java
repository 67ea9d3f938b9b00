package com.zallavex.spns.client.android;

import java.util.Set;

/**
 * Receives the tags the back-end holds for this device.
 */
public interface SPNSTagsRetrieverListener extends SPNSListener<Set<String>> {
}
