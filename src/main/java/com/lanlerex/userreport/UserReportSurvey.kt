package com.lanlerex.userreport

import android.content.Context
import com.lanlerex.userreport.interfaces.SurveyErrorCallback
import mu.KotlinLogging

/**
 * One user survey: the invitation it got and whether it is still in progress.
 */
class UserReportSurvey(context: Context) {
    val logger = KotlinLogging.logger {}
    val customTabLauncher = CustomTabLauncher(context)
    var userId: String? = null
    var invitationId: String? = null
    var surveyInProgress = false
    var surveyErrorCallback: SurveyErrorCallback? = null

    /** The callback of this survey's invitation request. */
    class InviteHandler(val survey: UserReportSurvey) : InviteCallback
}
