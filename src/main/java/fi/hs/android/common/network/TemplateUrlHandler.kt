/*
 * Turns a template URL into a FinalUrl for one backend flavor. A leading marker such as "boa:"
 * becomes that flavor's base URL, and authenticated markers also get a placeholder SNAP_AUTH query
 * parameter. Brace-wrapped placeholders are then filled from built-in getters and caller params,
 * and any left unfilled are stripped. The remaining params are appended as query parameters.
 */
package fi.hs.android.common.network

import android.content.Context
import android.net.Uri
import android.os.Build
import com.fenravo.android.extensions.logd
import fi.hs.android.common.AdvertisingId
import fi.hs.android.common.R
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.BackendBaseUrls
import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.toFinalUrl
import mu.KotlinLogging
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Lazy match, so "a{x}b{y}" loses "{x}" and "{y}" separately and keeps the "b" between them.
 */
internal val REMOVE_UNSET_TEMPLATE_PARAMS = Regex("\\{.*?\\}")


class TemplateUrlHandler(context: Context) {

	private val siteBrand = context.getString(R.string.site_brand)

	private val backendBaseUrls = BackendBaseUrls(context = context.applicationContext)
	private val domains = run {
		val nativeScheme = context.getString(R.string.deep_link_scheme) + ":/"

		listOf(
			Domain("boa:", authenticated = false, backendBaseUrls::boa),
			Domain("boa+authenticated:", authenticated = true, backendBaseUrls::boa),
			Domain("safe:", authenticated = false, backendBaseUrls::safe),
			Domain("safeV2:", authenticated = false, backendBaseUrls::safeV2),
			Domain("safe+refresh:", authenticated = false, backendBaseUrls::safe),
			Domain("safe+authenticated:", authenticated = true, backendBaseUrls::safe),
			Domain("ua:", authenticated = false, backendBaseUrls::userAnalytics),
			Domain("deeplink:", authenticated = false, { nativeScheme })
		)
	}

	fun formatUrl(
		rawUrl: String,
		params: Set<Pair<String, String>>,
		flavor: BackendFlavor,
		safe: Safe,
		profileIdRetriever: (() -> String)?,
	): FinalUrl {
		val matchingDomain = domains.firstOrNull { rawUrl.startsWith(it.marker) }

		val urlWithReplacedDomains = if (matchingDomain != null) {
			val domain = matchingDomain.marker
			val authenticated = matchingDomain.authenticated
			val replacementDomain = matchingDomain.baseUrl(flavor)

			// Only the first occurrence is replaced, and the match above guarantees it is at the
			// start.
			val newUrl = rawUrl.replaceFirst(domain, replacementDomain)

			// Authenticated domains get a placeholder auth parameter
			safe.isLoggedInOrIsAnonymousUser().takeIf { authenticated }?.let {
				Uri.parse(newUrl).buildUpon()
					.appendQueryParameter("SNAP_AUTH", "temporaryValue")
					.toString()
			} ?: newUrl
		} else {
			rawUrl
		}

		// Brace-wrapped keys fill placeholders; all other pairs become query parameters appended
		// later.
		val (customParams, loggableParams) = params.partition { it.first.startsWith("{") && it.first.endsWith("}") }

		// Custom pairs come after the built-ins, so a custom key equal to a built-in placeholder
		// finds nothing left to replace. Without a Set advertising id, deviceId falls back to "1".
		val replacements = setOf<Pair<String, (() -> String)?>>(
			"{deviceId}" to { AdvertisingId.value.run { this as? AdvertisingId.Set }?.id ?: "1" },
			"{platform}" to { "android" },
			"{profileId}" to profileIdRetriever,
			"{brand}" to { siteBrand },
			"{deviceVendor}" to { Build.BRAND.urlEncode() },
			"{deviceName}" to { Build.MODEL.urlEncode() },
			"{boaBaseUrl}" to { backendBaseUrls.boaDomain(flavor = flavor) },
		) + customParams.map { (key, value) -> key to { value.urlEncode() } }

		val urlWithReplacedParams = urlWithReplacedDomains.replacePairs(replacements.filter { new ->
			urlWithReplacedDomains.contains(new.first)
		})

		// Remove any params that were not replaced
		val urlWithoutUnneededArgs = REMOVE_UNSET_TEMPLATE_PARAMS.replace(urlWithReplacedParams, "")

		// Query parameters are appended after brace stripping, so braces in their values survive.
		val uriWithoutUnset = Uri.parse(urlWithoutUnneededArgs).buildUpon()
			.apply {
				loggableParams.forEach {
					appendQueryParameter(it.first, it.second)
				}
			}
			.build()

		val finalUrl = uriWithoutUnset.toString()
		finalUrl.logd(logger) { "formatUrl $rawUrl -> $this" }
		return finalUrl.toFinalUrl()
	}

	private fun String.replacePairs(pairs: Iterable<Pair<String, (() -> String)?>>): String {
		var result = this
		pairs.forEach { (old, new) ->
			if (result.contains(old)) {
				// A null getter, like a missing profileIdRetriever, leaves the placeholder for the
				// unset-parameter cleanup.
				val replacement = new?.invoke() ?: return@forEach
				// Every occurrence of the placeholder is replaced, not only the first.
				result = result.replace(old, replacement)
			}
		}
		return result
	}
}

private fun String.urlEncode(): String = URLEncoder.encode(this, StandardCharsets.UTF_8.name())
