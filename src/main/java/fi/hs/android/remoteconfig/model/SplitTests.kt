/*
 * Builds the RemoteConfig.SplitTests view of the decoded split tests. The raw tests are turned
 * once into SplitTest objects keyed by name, and each variant's range is cut from the running sum
 * of shares. Queries pick a variant per test with randomizedVariant. The exception is the test
 * named by personalizedFrontPageSetting, where the user's personalized front page mode can fix the
 * variant to the opted-in or opted-out name.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.orThrowIfDebug
import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.api.settings.Settings.PersonalizedFrontPageMode.RANDOM
import fi.hs.android.common.api.settings.Settings.PersonalizedFrontPageMode.OPT_IN
import fi.hs.android.common.api.settings.Settings.PersonalizedFrontPageMode.OPT_OUT

internal fun splitTests(
    splitTests: List<SplitTestRaw>,
    personalizedFrontPageSetting: RemoteConfig.PersonalizedFrontPageSetting,
    settings: Settings,
    appRandom: AppRandom,
): RemoteConfig.SplitTests = object : RemoteConfig.SplitTests {

    // Tests without a name are dropped, and if two tests share a name, associateBy keeps the later
    // one.
    private val tests: Map<String, SplitTest> =
        splitTests
            .mapNotNull { splitTestRaw ->
                splitTestRaw.name ?: return@mapNotNull null

                // Example: shares 30 and 70 give maxRange 100, runningFold [0, 30, 100], windows
                // [0, 30] and [30, 100], and so the ranges 0..29 and 30..99.
                val maxRange = splitTestRaw.variants.sumOf { it.share }
                // A missing randomIndex uses the first draw of the seeded generator.
                val randomIndex = splitTestRaw.randomIndex ?: 0
                val names = splitTestRaw.variants.map { it.name }
                // Consecutive pairs of cumulative shares give each variant its range
                val values = splitTestRaw
                    .variants
                    .runningFold(0) { acc, variant -> acc + variant.share }
                    .windowed(2)

                SplitTest(
                    maxRange = maxRange,
                    name = splitTestRaw.name,
                    randomIndex = randomIndex,
                    variants = (names zip values)
                        .map { (name, windowed) ->
                            SplitTest.Variant(
                                name = name,
                                lowerBound = windowed[0],
                                upperBound = windowed[1] - 1,
                            )
                        },
                )
            }
            .associateBy { splitTest -> splitTest.name }

    // The fixed opted-in or opted-out variant replaces the random one only if the setting is
    // enabled, the mode is not RANDOM and this test is the setting's splitTestName.
    override val activeFullyQualifiedVariantNames: List<String> get() =
        tests.map { (testName, splitTest) ->
            val variantName = splitTest
                .takeIf {
                    personalizedFrontPageSetting.enabled
                }?.let {
                    when (settings.personalizedFrontPageMode) {
                        OPT_OUT -> personalizedFrontPageSetting.optedOutVariantName
                        OPT_IN -> personalizedFrontPageSetting.optedInVariantName
                        RANDOM -> null
                    }
                }?.let { variantName ->
                    Name(personalizedFrontPageSetting.splitTestName, variantName)
                }?.takeIf {
                    // A fixed variant only counts for the test it names, and every other test
                    // falls back to the random pick.
                    it.test == testName
                }?.variant ?: splitTest.randomizedVariant(appRandom).name

            "$testName.$variantName"
        }

    // An unknown test gives null on the left, so the result is false for any non-null variant
    // name.
    fun isRandomizedVariantActive(name: Name): Boolean =
        tests[name.test]
            ?.randomizedVariant(appRandom)
            ?.name == name.variant

    override fun isVariantActive(testName: String, variantName: String): Boolean =
        isVariantActive(
            Name(testName, variantName),
        )

    // For the setting's test, OPT_IN and OPT_OUT compare against the configured variant name, and
    // RANDOM uses the seeded pick.
    fun isVariantActive(name: Name): Boolean =
        if (name.test == personalizedFrontPageSetting.splitTestName) {
            when (settings.personalizedFrontPageMode) {
                RANDOM -> isRandomizedVariantActive(name)
                OPT_IN -> personalizedFrontPageSetting.optedInVariantName == name.variant
                OPT_OUT -> personalizedFrontPageSetting.optedOutVariantName == name.variant
            }
        } else {
            isRandomizedVariantActive(name)
        }

    // Example: "frontpage.b" gives test "frontpage" and variant "b". Parts after a second dot are
    // ignored. A name without a dot reaches orThrowIfDebug with the fallback "INVALID VARIANT
    // NAME".
    override fun isVariantActive(fullyQualifiedVariantName: String): Boolean =
        isVariantActive(
            Name(
                fullyQualifiedVariantName.split(".")[0],
                fullyQualifiedVariantName.split(".").getOrNull(1).orThrowIfDebug(
                    "$fullyQualifiedVariantName is invalid fully qualified split test variant name",
                ) { "INVALID VARIANT NAME" },
            ),
        )
}
