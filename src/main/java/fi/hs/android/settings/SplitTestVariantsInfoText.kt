/*
 * Formats the config's active fully qualified split test variant names one per line, so names a
 * and b give "a\nb".
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig

internal object SplitTestVariantsInfoText : (Long, RemoteConfig) -> String {
    override fun invoke(randomValue: Long, config: RemoteConfig): String {
        return config.splitTests.activeFullyQualifiedVariantNames.joinToString(
            separator = "\n"
        )
    }
}
