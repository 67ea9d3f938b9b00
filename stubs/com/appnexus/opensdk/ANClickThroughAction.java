// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk;

/** What a click on an ad opens; only passed around, never chosen, by the app. */
public enum ANClickThroughAction {
}
