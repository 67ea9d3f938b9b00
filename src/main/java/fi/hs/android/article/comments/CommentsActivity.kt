package fi.hs.android.article.comments

import android.content.Context
import android.content.Intent
import fi.hs.android.article.R
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.webview.GenericWebViewActivity
import org.joda.time.field.FieldUtils
import org.koin.core.context.putGenericWebViewActivityExtras

open class CommentsActivity : GenericWebViewActivity(R.layout.article_comments_activity) {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, settings: Settings, url: String): Intent {

            // Device type 2 always gets CommentsActivity; other devices get it only when
            // rotatePhoneActivities is on, otherwise CommentsActivityPortrait.
            val cls: Class<*> = when {
                FieldUtils.getDeviceType(context) == 2 -> CommentsActivity::class.java
                settings.rotatePhoneActivities -> CommentsActivity::class.java
                else -> CommentsActivityPortrait::class.java
            }
            return Intent(context, cls).putGenericWebViewActivityExtras(url, null)
        }
    }
}
