package fi.selbenix.ads

/** One drawn layer of a native ad view. */
internal interface NativeContentLayer {
    fun dispose()
}
