/*
 * Open holder for a notification state code, media XML, progress and ad. Each can be reassigned
 * after construction.
 */
package fi.pridarel.googlecast.service

import android.graphics.Bitmap

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress

open class NotificationMetadata(
        var notificationState: Int,
        bitmap: Bitmap?,
        var mediaXml: MediaXml,
        var progress: Progress,
        var ad: Ad)
