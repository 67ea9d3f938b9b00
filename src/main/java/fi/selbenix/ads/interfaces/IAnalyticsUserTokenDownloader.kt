package fi.selbenix.ads.interfaces

/**
 * Fetches the analytics user token and tells the listener the outcome.
 */
interface IAnalyticsUserTokenDownloader {
    interface TokenListener {
        fun onReceivedToken(userToken: String)

        fun onFailedTokenDownload()
    }

    fun fetchUserToken()

    fun setTokenListener(listener: TokenListener)
}
