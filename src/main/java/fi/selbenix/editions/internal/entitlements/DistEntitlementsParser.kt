/*
 * Turns an entitlements JSON object into IssueAccessEntitlements. parseEntitlements returns null
 * when there is no object, grants full access when "everything" is true, and otherwise hands the
 * "guids" and "products" arrays to two helpers. Each helper returns null when its array is absent,
 * and logs and skips any entry it cannot read instead of failing the whole parse.
 */
package fi.selbenix.editions.internal.entitlements

import fi.selbenix.common.DateFormatProvider
import fi.selbenix.common.Log
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

internal object DistEntitlementsParser {

  private fun parseGuids(guidsJson: JSONArray?): List<String>? {
    val list: MutableList<String> = if (guidsJson != null) {
      mutableListOf()
    } else {
      return null
    }

    for (i in 0 until guidsJson.length()) {
      // JSON null entries are skipped. Any other value is kept as its string form through
      // optString.
      val guid = if (guidsJson.isNull(i)) null else guidsJson.optString(i)
      if (guid == null) {
        Log.warn { "Invalid guid at index $i" }
        continue
      }
      list += guid
    }

    return list
  }

  private fun parseProducts(productsJson: JSONArray?): List<IssueProductAccessEntitlement>? {
    val list: MutableList<IssueProductAccessEntitlement> = if (productsJson != null) {
      mutableListOf()
    } else {
      return null
    }

    for (i in 0 until productsJson.length()) {
      val productJson = productsJson.optJSONObject(i)
      if (productJson == null) {
        Log.warn { "Invalid product json at index $i" }
        continue
      }

      val productTag = productJson.optString("product_tag")
      val rangesJson = productJson.optJSONArray("ranges")
      // Each range is kept as a [from, to] pair of dates.
      var rangesList: MutableList<List<Date>>? = null

      // A single bad range drops the whole product rather than keeping only the ranges that
      // parsed.
      var valid = true
      if (rangesJson != null) {
        for (j in 0 until rangesJson.length()) {
          val rangeJson = rangesJson.optJSONObject(j)
          if (rangeJson == null) {
            Log.warn { "Invalid range json at index $j" }
            valid = false
            break
          }
          val rangeFrom = rangeJson.optString("from")
          val rangeTo = rangeJson.optString("to")
          if (rangeFrom == null || rangeTo == null) {
            Log.warn { "Missing from and/or to fields: $rangeJson" }
            valid = false
            break
          }
          val dateFrom = DateFormatProvider.parseWithoutTimeZone(rangeFrom)
          val dateTo = DateFormatProvider.parseWithoutTimeZone(rangeTo)
          if (dateFrom == null || dateTo == null) {
            Log.warn { "Could not parse dates: $rangeJson" }
            valid = false
            break
          }

          val range = listOf(dateFrom, dateTo)
          // rangesList stays null when "ranges" is missing or empty, so such a product carries
          // null instead of an empty list.
          if (rangesList != null) {
            rangesList.add(range)
          } else {
            rangesList = mutableListOf(range)
          }
        }
      }

      if (!valid) {
        Log.warn { "Invalid dict range: $productJson" }
        continue
      }

      list += IssueProductAccessEntitlement(productTag, rangesList)
    }

    return list
  }

  fun parseEntitlements(entitlementsJson: JSONObject?): IssueAccessEntitlements? {
    if (entitlementsJson == null) {
      Log.warn { "No entitlements" }
      return null
    }

    // A missing or false "everything" reads as false. When it is true, it overrides any guids or
    // products, and extra keys only cause a warning.
    if (entitlementsJson.optBoolean("everything")) {
      if (entitlementsJson.length() > 1)
        Log.warn { "Unexpected amount of entitlements values when 'everything: true': $entitlementsJson" }
      return IssueAccessEntitlements.accessToEverything()
    }

    // Either value may be null when its key is absent, and both are passed on as they are.
    val guids = parseGuids(entitlementsJson.optJSONArray("guids"))
    val products = parseProducts(entitlementsJson.optJSONArray("products"))

    return IssueAccessEntitlements.access(guids, products)
  }
}
