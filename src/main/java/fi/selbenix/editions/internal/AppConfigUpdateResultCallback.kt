package fi.selbenix.editions.internal

import fi.selbenix.common.networking.EtagDownload

/**
 * Reports whether the app config update succeeded, i.e. the download result was not [EtagDownload.Result.FAILED].
 */
private class AppConfigUpdateResultCallback(private val callback: (Boolean) -> Unit) :
    (EtagDownload.Result) -> Unit {

    /**
     * Every download result other than FAILED is reported to the callback as success.
     */
    override fun invoke(result: EtagDownload.Result) {
        callback(result != EtagDownload.Result.FAILED)
    }
}
