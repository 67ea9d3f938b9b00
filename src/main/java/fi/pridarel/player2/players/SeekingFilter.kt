/*
 * Serves two roles through two companion instances: an RxJava predicate passing seek events whose
 * seeking flag is set, and a Crashlytics report JSON object parser.
 */
package fi.pridarel.player2.players

import android.util.JsonReader
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import io.reactivex.functions.Predicate

class SeekingFilter private constructor(): Predicate<Any>, CrashlyticsReportJsonTransform.ObjectParser<Any> {
    companion object {
        val seeking = SeekingFilter()
        val parser = SeekingFilter()
    }

    override fun test(seekEvent: Any): Boolean {
        return (seekEvent as SeekEvent).seeking
    }

    /**
     * Parsing is handed wholly to a static function of CrashlyticsReportJsonTransform with the
     * same reader.
     */
    override fun parse(reader: JsonReader): Any =
        CrashlyticsReportJsonTransform.`$r8$lambda$4s8CoJuYX6GniCnSQ9blv_x0UAE`(reader)
}
