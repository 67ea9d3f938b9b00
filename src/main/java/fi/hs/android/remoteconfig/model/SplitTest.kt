/*
 * Picks a split-test variant from a seeded random number: randomizedVariant scales the last of
 * randomIndex + 1 seeded draws by maxRange and returns the first Variant whose inclusive
 * lowerBound..upperBound range holds it.
 */
package fi.hs.android.remoteconfig.model

import androidx.annotation.VisibleForTesting
import fi.hs.android.common.api.AppRandom
import kotlin.random.Random

@VisibleForTesting
internal data class SplitTest(
    val maxRange: Int,
    val name: String,
    val randomIndex: Int,
    val variants: Iterable<Variant>,
) {

    fun randomizedVariant(appRandom: AppRandom): Variant {
        return variants.first { variant ->
            val target = appRandom
                .long
                .let { seed -> Random(seed) }
                .let { random ->
                    // Use the last of randomIndex + 1 draws from the seeded generator
                    (0..randomIndex).map { random.nextDouble() }.last()
                }.let { it * maxRange }
                .toInt()

            // Example: maxRange 100 and a draw of 0.427 give target 42; if no variant's range
            // holds the target, first throws NoSuchElementException.
            target in variant.range
        }
    }

    @VisibleForTesting
    data class Variant(
        val name: String,
        val lowerBound: Int,
        val upperBound: Int,
    ) {
        val range = lowerBound..upperBound
    }
}
