/*
 * Both login methods accept a null Context, and a SafeViewType selects which sign-in or order view
 * opens.
 */
package fi.hs.android.common.api.auth

import android.app.Activity
import android.content.Context

/**
 * Opens the sign-in and ordering screens.
 */
interface SafeLoginManager {

    fun openLogin(context: Context?, type: SafeViewType)

    fun startLoginScreen(context: Context?)

    fun showOrderOptions(activity: Activity, requestCode: Int, type: SafeViewType)
}
