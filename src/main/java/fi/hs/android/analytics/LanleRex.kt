package fi.hs.android.analytics

import android.content.Context
import com.lanlerex.userreport.UserReportSurvey
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.providers.ConsentProvider
import mu.KLogger
import mu.KotlinLogging

private val logger: KLogger = KotlinLogging.logger {}

/**
 * Reports screen views to the user report survey, for sections that take part in it and only
 * with the user's consent to measurement.
 */
class LanleRex(context: Context, private val consentProvider: ConsentProvider) {

    private val survey = UserReportSurvey(context.applicationContext)

    fun trackScreenView(metadata: AnalyticsMetadata) {
        val sectionId = metadata.lanleRexSectionIdAndroid ?: return
        if (!consentProvider.spma || survey.surveyInProgress) return
        logger.debug { "trackScreenView($sectionId, ${metadata.pageTitle})" }
    }
}
