package fi.hs.android.common.api.location

import info.ljungqvist.yaol.Observable

interface LocationProvider {

    val defaultLocation: NamedLocation

    /**
     * The name of the city nearest to the device, or of the default location.
     */
    val nearestCityObservable: Observable<String>
}
