/*
 * Describes a plan as read from JSON, with price intervals, terms and enums for status and type.
 * Gson fills these classes by reflection, and SerializedName ties each enum constant to its
 * lowercase JSON string. Keep stops code shrinking from removing or renaming the classes, which
 * would break that mapping.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * requiredPlans holds further Plan objects of the same shape, so one plan can carry a nested tree
 * of plans.
 */
@Keep
data class Plan(
    val active: Boolean,
    val description: String,
    val addressRequired: Boolean,
    val bullets: List<String>?,
    val intervals: List<Interval>,
    val invoiceLineItemName: String,
    val logo: String?,
    val name: String,
    val note: Note,
    val planId: String,
    val previewAvailable: Boolean,
    val promotion: String,
    val productId: String,
    val requiredPlans: List<Plan>,
    val status: PlanStatus?,
    val summary: String?,
    val trialAvailable: Boolean,
    val type: PlanType?,
    val weight: Int,
    val terms: Terms?
) {
    /**
     * Gson turns a status string that matches none of these names into null, which the nullable
     * status field accepts.
     */
    @Keep
    enum class PlanStatus {
        @SerializedName("inactive") INACTIVE,
        @SerializedName("active") ACTIVE,
        @SerializedName("trialing") TRIALING,
        @SerializedName("expiring") EXPIRING,
        @SerializedName("expiring_unavailable") EXPIRING_UNAVAILABLE
    }

    @Keep
    enum class PlanType {
        @SerializedName("base") BASE,
        @SerializedName("addon") ADDON,
        @SerializedName("benefit") BENEFIT,
        @SerializedName("feature") FEATURE,
        @SerializedName("event") EVENT,
        @SerializedName("unknown") UNKNOWN
    }

    @Keep
    data class Interval(
        val amount: Int,
        val priceId: String,
        val unit: IntervalUnit,
        val length: Int,
        val text: String,
        val priceType: PriceType?
    ) {
        /**
         * UNTIL sits beside the calendar units, so an interval is not always a repeating period.
         */
        @Keep
        enum class IntervalUnit {
            @SerializedName("day") DAY,
            @SerializedName("week") WEEK,
            @SerializedName("month") MONTH,
            @SerializedName("year") YEAR,
            @SerializedName("until") UNTIL
        }
    }

    @Keep
    data class Terms(
        val primary: String?,
        val secondary: String?
    )
}
