/*
 * Enum of consumer services; @Keep keeps its name through code shrinking.
 */
package fi.pridarel.core.history

import androidx.annotation.Keep

@Keep
enum class ConsumerService
