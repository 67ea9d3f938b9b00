// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

/** An ad unit that can join an {@link ANMultiAdRequest}. */
public interface Ad {
}
