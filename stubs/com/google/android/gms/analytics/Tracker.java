// Stand-in for the unserved play-services-analytics library: it takes its calls and sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }
}
