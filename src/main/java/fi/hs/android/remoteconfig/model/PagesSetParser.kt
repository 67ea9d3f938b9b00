/*
 * Reads the value under a key as a set of pages through the shared Parser, passing Set<Page> as a
 * runtime type because the generic argument is erased.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.Types

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.remoteconfig.Key
import fi.hs.android.remoteconfig.Parser

internal class PagesSetParser(
    private val parser: Parser
) : (Key) -> Any {

    override fun invoke(key: Key): Any =
        parser.parseSplitJson<Set<RemoteConfig.Page>>(
            key,
            Types.newParameterizedType(Set::class.java, RemoteConfig.Page::class.java)
        )
}
