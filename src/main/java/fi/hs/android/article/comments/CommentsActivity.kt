/*
 * Web view activity for article comments; its companion builds the launch intent and picks the
 * activity class from the device type and a rotation setting.
 */
package fi.hs.android.article.comments

import android.content.Context
import android.content.Intent
import fi.hs.android.article.R
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.webview.GenericWebViewActivity
import fi.hs.android.common.DeviceType
import fi.hs.android.common.deviceType
import fi.hs.android.common.webview.putGenericWebViewActivityExtras

open class CommentsActivity : GenericWebViewActivity(R.layout.article_comments_activity) {

    companion object {
        /**
         * JvmStatic lets Java callers reach createIntent without the Companion qualifier.
         */
        @JvmStatic
        fun createIntent(context: Context, settings: Settings, url: String): Intent {

            // Tablets always get CommentsActivity; phones get it only when
            // rotatePhoneActivities is on, otherwise CommentsActivityPortrait.
            val cls: Class<*> = when {
                context.deviceType == DeviceType.TABLET -> CommentsActivity::class.java
                settings.rotatePhoneActivities -> CommentsActivity::class.java
                else -> CommentsActivityPortrait::class.java
            }
            // Passes the URL through the shared web view extras, with the second value set to
            // null.
            return Intent(context, cls).putGenericWebViewActivityExtras(url, null)
        }
    }
}
