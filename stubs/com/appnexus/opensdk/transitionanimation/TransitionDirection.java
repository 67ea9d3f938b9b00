// Stand-in for the AppNexus SDK, which no registry here serves: ad requests end with no ad.
package com.appnexus.opensdk.transitionanimation;

public enum TransitionDirection {
    UP
}
