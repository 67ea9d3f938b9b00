/*
 * Fetches a JSON download-info document for a book, album or playlist and hands the parsed
 * DownloadInfo to a Listener. The URL is a per-kind prefix plus "<guid>.json". Content that isn't
 * freely available first asks the TokenProvider for a bearer token. On a 403 or another 4xx reply,
 * the code asks the TokenProvider for access once and then repeats the same download with the new
 * token. A second such reply, or a null token, ends with onDownloadFailed carrying a
 * FailureReason.
 */
package fi.selbenix.booklibrary.download

import android.net.Uri
import com.google.gson.Gson
import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.booklibrary.feed.BookDownloadInfoResponse
import fi.selbenix.booklibrary.feed.DownloadInfo
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.common.Guid
import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.urldownload.URLDownload
import java.net.URL
import java.util.UUID

/**
 * All collaborators come from DownloadRequirements. Any of the three prefix URLs may be null,
 * which disables that media kind.
 */
internal class BookDownloadInfoDownload(downloadRequirements: BookDownload.DownloadRequirements) {
  private val bookPrefixUrl = downloadRequirements.bookPrefixUrl
  private val albumPrefixUrl = downloadRequirements.albumPrefixUrl
  private val playlistPrefixUrl = downloadRequirements.playlistPrefixUrl
  private val downloadFactory = downloadRequirements.downloadFactory
  private val downloadQueue = downloadRequirements.downloadQueue
  private val tokenProvider = downloadRequirements.tokenProvider
  private val gson = GsonProvider.defaultGson

  interface Listener {
    fun onDownloadCompleted(
      downloadInfo: DownloadInfo,
      token: String?,
    )

    fun onDownloadFailed(failureReason: FailureReason)
  }

  /**
   * Entry point. For non-free content the request runs inside the token callback, so the download
   * starts only after the token provider answers. Even a null token still leads to a download
   * without authorization.
   */
  fun downloadInfoForGuid(
    guid: Guid,
    kind: MediaKind,
    isFreelyAvailable: Boolean,
    listener: Listener,
  ) {
    if (!isFreelyAvailable) {
      tokenProvider.token(
        reason = TokenProvider.RequestReason.NoToken(guid.uuid),
        trigger = TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD,
      ) { maybeBearerToken ->
        downloadInfoForGuid(guid, kind, maybeBearerToken, listener)
      }
      return
    }

    downloadInfoForGuid(guid, kind, null, listener)
  }

  /**
   * Converts the token callback into a (hasAccess, failureReason, token) triple. A failureReason
   * is built only when hasAccess is false.
   */
  private fun checkAccess(
    requestReason: TokenProvider.RequestReason,
    completion: (Boolean, FailureReason?, String?) -> Unit,
  ) {
    // A non-null token counts as access. The token is handed to the completion.
    tokenProvider.token(
      reason = requestReason,
      trigger = TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD,
    ) { maybeBearerToken: String? ->
      if (maybeBearerToken != null) {
        // User has a token.
        completion(true, null, maybeBearerToken)
      } else {
        // User still lacks access for some reason.
        val failureReason = FailureReason.fromRequestReason(requestReason)
        completion(false, failureReason, null)
      }
    }
  }

  /**
   * Picks the prefix for the media kind, builds the JSON URL and starts the first attempt.
   * hasCheckedForAccess is false, so one access retry is still allowed.
   */
  private fun downloadInfoForGuid(
    guid: Guid,
    mediaKind: MediaKind,
    maybeBearerToken: String?,
    listener: Listener,
  ) {
    val prefixUrl =
      when (mediaKind) {
        MediaKind.BOOK -> bookPrefixUrl
        MediaKind.ALBUM -> albumPrefixUrl
        MediaKind.PLAYLIST -> playlistPrefixUrl
      }

    // There is no endpoint configured for this kind, so the request fails at once without any
    // network call.
    if (prefixUrl == null) {
      listener.onDownloadFailed(FailureReason.Other)
      return
    }

    // Appending "<guid>.json" as a path segment lets Uri.Builder encode it and add the separating
    // slash after the prefix path.
    val uri = Uri.parse(prefixUrl.toString())
    val bookFilUri =
      uri.buildUpon()
        .appendPath(guid.toString() + ".json")
        .build()
    val url = URL(bookFilUri.toString())

    performDownload(
      url = url,
      bearerToken = maybeBearerToken,
      contentId = guid.uuid,
      hasCheckedForAccess = false,
      listener = listener,
    )
  }

  /**
   * Runs one HTTP attempt. hasCheckedForAccess limits the access-and-retry loop to a single retry.
   */
  private fun performDownload(
    url: URL,
    bearerToken: String?,
    contentId: UUID?,
    hasCheckedForAccess: Boolean,
    listener: Listener,
  ) {
    val downloadInfoDownload = downloadFactory.downloadToMemory(url)
    if (bearerToken != null) {
      downloadInfoDownload.setBearerToken(bearerToken)
    }
    downloadInfoDownload.setListener(
      object : URLDownload.Listener() {
        override fun onCompletion(
          download: URLDownload,
          success: Boolean,
          e: Exception?,
        ) {
          // success false means the transfer itself failed, so no HTTP status is examined.
          if (!success) {
            listener.onDownloadFailed(FailureReason.Network)
            return
          }

          // 404 is checked before the 4xx mapping below, so a missing book never triggers an
          // access request.
          if (download.httpStatusCode == 404) {
            // Backend doesn't know about this book.
            listener.onDownloadFailed(FailureReason.NotFound)
            return
          }

          // Integer division gives the status class, for example 204 / 100 = 2 and 403 / 100 = 4.
          val httpStatusClass = download.httpStatusCode / 100

          val failureReason =
            when {
              // Only 4xx replies map to a RequestReason. 5xx and other classes give null and end
              // in FailureReason.Other.
              download.httpStatusCode == 403 -> TokenProvider.RequestReason.NoEntitlements(contentId)
              download.httpStatusCode in 400 until 500 -> TokenProvider.RequestReason.NoAccess
              else -> null
            }

          if (httpStatusClass == 2) {
            // Success Response
            val json = download.responseAsUTF8String
            // A 2xx reply with an empty or blank body counts as missing metadata, not as a network
            // error.
            if (json.isNullOrBlank()) {
              listener.onDownloadFailed(FailureReason.MissingMetadata("Download info response JSON missing"))
              return
            }
            val downloadInfo =
              try {
                // Both a parse exception and a response without downloadInfo end up as null, and
                // both are reported as invalid JSON.
                gson.fromJson(json, BookDownloadInfoResponse::class.java)?.downloadInfo
              } catch (e: Exception) {
                null
              }
            if (downloadInfo == null) {
              listener.onDownloadFailed(FailureReason.MissingMetadata("Download info response JSON invalid"))
              return
            }
            listener.onDownloadCompleted(downloadInfo, bearerToken)
          } else if (failureReason != null) {
            // Determine if user needs to open access or if we should check for bearer token.
            if (!hasCheckedForAccess) {
              // Ask for access, then retry the download once.
              checkAccess(
                url = url,
                bearerToken = bearerToken,
                contentId = contentId,
                requestReason = failureReason,
                listener = listener,
              )
            } else {
              // Access was already requested once, so the second rejection is final.
              val serializedFailureReason = FailureReason.fromRequestReason(failureReason)
              listener.onDownloadFailed(serializedFailureReason)
            }
          } else {
            listener.onDownloadFailed(FailureReason.Other)
          }
        }
      },
    )
    // Nothing runs until the queue starts the download, and all outcomes arrive through the
    // listener set above.
    downloadQueue.queueDownload(downloadInfoDownload)
  }

  /**
   * Bridges a rejected attempt to the token provider. On success it retries the same URL with
   * hasCheckedForAccess true, replacing the old token with the new one.
   */
  private fun checkAccess(
    url: URL,
    bearerToken: String?,
    contentId: UUID?,
    requestReason: TokenProvider.RequestReason,
    listener: Listener,
  ) {
    checkAccess(requestReason) { hasAccess, maybeFailureReason, maybeNewToken ->
      if (hasAccess) {
        performDownload(
          url = url,
          bearerToken = maybeNewToken,
          contentId = contentId,
          hasCheckedForAccess = true,
          listener = listener,
        )
      } else {
        // When access is denied, the reason comes from the other checkAccess overload, which
        // builds it from the same requestReason.
        listener.onDownloadFailed(maybeFailureReason!!)
      }
    }
  }
}
