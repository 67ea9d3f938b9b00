/*
 * Enum of card resubmit actions; @Keep keeps its name through shrinking.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
enum class ResubmitCardAction
