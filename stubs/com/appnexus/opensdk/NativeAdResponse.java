// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

/** A loaded native ad; with no ads none is ever made. */
public interface NativeAdResponse {
}
