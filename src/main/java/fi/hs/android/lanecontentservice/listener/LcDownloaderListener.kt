package fi.hs.android.lanecontentservice.listener

import fi.hs.android.common.api.model.Issue

/**
 * Interface for publishing status of each single paper [issue] downloading.
 */
interface LcDownloaderListener {

    /**
     * A download has started.
     *
     * @param issue for which download started
     */
    fun onStart(issue: Issue)

    /**
     * The actual data download has started.
     *
     * @param issue for which data download started
     */
    fun onDownloadStart(issue: Issue)

    /**
     * Download progress update.
     *
     * @param issue for which progress was updated
     * @param percent [Float] between `0.0f` and `1.0f` representing progress percentage
     */
    fun onProgress(issue: Issue, percent: Float)

    /**
     * @param issue which was downloaded successfully
     */
    fun onSuccess(issue: Issue)

    /**
     * @param issue for which download is ready for presentation
     */
    fun onReadyForPresentation(issue: Issue)

    /**
     * @param issue for which error occurred
     * @param errorMessage description of the error
     */
    fun onError(
        issue: Issue,
        errorMessage: String
    ) =
        onError(
            issue,
            shouldInformUser = false,
            errorMessage,
            null,
            null
        )

    /**
     * @param issue for which error occurred
     * @param errorMessage description of the error
     * @param throwable cause of the error
     */
    fun onError(
        issue: Issue,
        errorMessage: String,
        throwable: Throwable?
    ) =
        onError(
            issue,
            shouldInformUser = false,
            errorMessage,
            null,
            throwable
        )

    /**
     * @param issue for which error occurred
     * @param errorMessage description of the error
     * @param code error code
     */
    fun onError(
        issue: Issue,
        errorMessage: String,
        code: Int?
    ) =
        onError(
            issue,
            shouldInformUser = false,
            errorMessage,
            code,
            null
        )

    /**
     * @param issue for which error occurred
     * @param shouldInformUser if user should be informed of this error
     */
    fun onError(
        issue: Issue,
        shouldInformUser: Boolean,
        errorMessage: String
    ) =
        onError(
            issue,
            shouldInformUser,
            errorMessage,
            null,
            null
        )

    /**
     * @param issue for which error occurred
     * @param shouldInformUser if user should be informed of this error
     */
    fun onError(
        issue: Issue,
        shouldInformUser: Boolean,
        errorMessage: String,
        code: Int?
    ) =
        onError(
            issue,
            shouldInformUser,
            errorMessage,
            code,
            null
        )

    /**
     * @param issue for which error occurred
     * @param shouldInformUser if user should be informed of this error
     */
    fun onError(
        issue: Issue,
        shouldInformUser: Boolean,
        errorMessage: String?,
        code: Int?,
        throwable: Throwable?
    )
}
