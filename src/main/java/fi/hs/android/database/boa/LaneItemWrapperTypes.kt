package fi.hs.android.database.boa

import com.google.gson.reflect.TypeToken

/**
 * One lane item in JSON: an object whose single key names the kind of item.
 */
interface LaneItemWrapper {
    val laneItem: LaneItemRaw?
}

internal class LaneItemWrapperTypeToken : TypeToken<LaneItemWrapper>()

/**
 * Gives [UnknownModelWrapper] for a lane item of a kind the app doesn't know.
 */
typealias LaneItemWrapperFactory = DefaultOnDataMismatchFactory
