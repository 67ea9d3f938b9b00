/*
 * Callback that receives a loading flag; loadable wraps a plain lambda as one.
 */
package fi.hs.android.common.fragments

interface Loadable {
    fun load(loading: Boolean)
}

fun loadable(load: (Boolean) -> Unit): Loadable = object : Loadable {
    override fun load(loading: Boolean) {
        load.invoke(loading)
    }
}
