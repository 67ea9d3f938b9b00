/*
 * Reads and writes UserProfileModel as a JSON object through Moshi, using one adapter per property
 * type built once from the Moshi instance. fromJson gathers each known name into a local variable
 * and records in a bit mask which defaulted constructor arguments appeared. It then builds the
 * model through the plain constructor or through the Kotlin synthetic defaults constructor, which
 * it finds by reflection and caches. toJson writes every property back under the same JSON names.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class UserProfileModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProfileModel>() {
  /**
   * The order of these names fixes the indexes that selectName returns in fromJson, so adding or
   * reordering a name means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userName", "odcValue",
      "hashedAccountId", "accountIdEncoded", "adId", "entitlements", "subscribedFeatures",
      "subscriptionDetails", "articlePermissions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "odcValue")

  private val listOfEntitlementModelAdapter: JsonAdapter<List<EntitlementModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EntitlementModel::class.java),
      emptySet(), "entitlements")

  private val mapOfStringSubscribedFeatureModelAdapter: JsonAdapter<Map<String, SubscribedFeatureModel>>
      = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      SubscribedFeatureModel::class.java), emptySet(), "_subscribedFeatures")

  private val subscriptionDetailsModelAdapter: JsonAdapter<SubscriptionDetailsModel> =
      moshi.adapter(SubscriptionDetailsModel::class.java, emptySet(), "subscriptionDetails")

  private val mapOfStringSetOfStringAdapter: JsonAdapter<Map<String, Set<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(Set::class.java, String::class.java)), emptySet(),
      "articlePermissions")

  @Volatile
  private var constructorRef: Constructor<UserProfileModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(UserProfileModel)"

  /**
   * Names may arrive in any order, and a repeated name keeps its last value because each branch
   * overwrites its variable.
   */
  override fun fromJson(reader: JsonReader): UserProfileModel {
    var userName: String? = null
    var odcValue: String? = null
    var hashedAccountId: String? = null
    var accountIdEncoded: String? = null
    var adId: String? = null
    var entitlements: List<EntitlementModel>? = null
    var _subscribedFeatures: Map<String, SubscribedFeatureModel>? = null
    var subscriptionDetails: SubscriptionDetailsModel? = null
    var articlePermissions: Map<String, Set<String>>? = null
    // Each bit stands for one constructor parameter in declaration order, and a set bit tells the
    // synthetic constructor to use that parameter's default; all bits start set and a bit is
    // cleared when its defaulted property is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userName = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 even when the JSON value is null, since an explicit null still replaces
          // the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // odcValue has no default, so its bit 1 is never cleared; a JSON null fails here at once,
        // while an absent name fails later at construction.
        1 -> odcValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("odcValue",
            "odcValue", reader)
        2 -> {
          hashedAccountId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          accountIdEncoded = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          adId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // This and the other collection and object properties have no default, so a null value
        // throws here and the mask is left alone.
        5 -> entitlements = listOfEntitlementModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("entitlements", "entitlements", reader)
        6 -> _subscribedFeatures = mapOfStringSubscribedFeatureModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("_subscribedFeatures", "subscribedFeatures", reader)
        7 -> subscriptionDetails = subscriptionDetailsModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subscriptionDetails", "subscriptionDetails", reader)
        8 -> articlePermissions = mapOfStringSetOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("articlePermissions", "articlePermissions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe2 has bits 0, 2, 3 and 4 cleared, meaning userName, hashedAccountId,
    // accountIdEncoded and adId all appeared. If adId was absent, bit 4 stays set, the mask is
    // 0xfffffff2, and the reflective branch runs so adId takes its default.
    if (mask0 == 0xffffffe2.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UserProfileModel(
          userName = userName,
          odcValue = odcValue ?: throw Util.missingProperty("odcValue", "odcValue", reader),
          hashedAccountId = hashedAccountId,
          accountIdEncoded = accountIdEncoded,
          adId = adId,
          entitlements = entitlements ?: throw Util.missingProperty("entitlements", "entitlements",
              reader),
          _subscribedFeatures = _subscribedFeatures ?:
              throw Util.missingProperty("_subscribedFeatures", "subscribedFeatures", reader),
          subscriptionDetails = subscriptionDetails ?:
              throw Util.missingProperty("subscriptionDetails", "subscriptionDetails", reader),
          articlePermissions = articlePermissions ?:
              throw Util.missingProperty("articlePermissions", "articlePermissions", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserProfileModel> = this.constructorRef ?:
          UserProfileModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java, Map::class.java,
          SubscriptionDetailsModel::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter order passed to getDeclaredConstructor, with the mask and a
      // null marker at the end.
      return localConstructor.newInstance(
          userName,
          odcValue ?: throw Util.missingProperty("odcValue", "odcValue", reader),
          hashedAccountId,
          accountIdEncoded,
          adId,
          entitlements ?: throw Util.missingProperty("entitlements", "entitlements", reader),
          _subscribedFeatures ?:
              throw Util.missingProperty("_subscribedFeatures", "subscribedFeatures", reader),
          subscriptionDetails ?:
              throw Util.missingProperty("subscriptionDetails", "subscriptionDetails", reader),
          articlePermissions ?:
              throw Util.missingProperty("articlePermissions", "articlePermissions", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserProfileModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the options list; whether a null string value appears
    // in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("userName")
    nullableStringAdapter.toJson(writer, value_.userName)
    writer.name("odcValue")
    stringAdapter.toJson(writer, value_.odcValue)
    writer.name("hashedAccountId")
    nullableStringAdapter.toJson(writer, value_.hashedAccountId)
    writer.name("accountIdEncoded")
    nullableStringAdapter.toJson(writer, value_.accountIdEncoded)
    writer.name("adId")
    nullableStringAdapter.toJson(writer, value_.adId)
    writer.name("entitlements")
    listOfEntitlementModelAdapter.toJson(writer, value_.entitlements)
    // The _subscribedFeatures property goes out under the JSON name subscribedFeatures, the same
    // name fromJson reads it from.
    writer.name("subscribedFeatures")
    mapOfStringSubscribedFeatureModelAdapter.toJson(writer, value_._subscribedFeatures)
    writer.name("subscriptionDetails")
    subscriptionDetailsModelAdapter.toJson(writer, value_.subscriptionDetails)
    writer.name("articlePermissions")
    mapOfStringSetOfStringAdapter.toJson(writer, value_.articlePermissions)
    writer.endObject()
  }
}
