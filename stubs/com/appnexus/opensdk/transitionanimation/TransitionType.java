// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk.transitionanimation;

/** How a banner animates to its next ad. */
public enum TransitionType {
    NONE
}
