package fi.hs.android.common.api

import java.io.Serializable

/**
 * Serializable, so subclasses must hold only serializable state.
 */
abstract class Id : Serializable {

    abstract val value: String

    object DUMMY : Id() {

        override val value: String
            get() = ""
    }
}
