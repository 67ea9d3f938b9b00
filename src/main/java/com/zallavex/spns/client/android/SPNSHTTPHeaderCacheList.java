package com.zallavex.spns.client.android;

import java.util.ArrayList;

/**
 * The stored header cache entries, one per URL.
 */
public class SPNSHTTPHeaderCacheList extends ArrayList<SPNSHTTPHeaderCache> {
    private static final long serialVersionUID = 1L;
}
