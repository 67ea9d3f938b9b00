/*
 * Reads and writes FeedPage objects as JSON for Moshi, turning each of ten object keys into one
 * constructor argument. fromJson collects values in local variables, rejects explicit JSON nulls
 * for non-null properties, and tracks in a bit mask which of the three defaulted properties
 * actually appeared. If all three appeared, it calls the constructor directly. Otherwise it calls
 * the Kotlin defaults constructor through reflection, found once and cached in constructorRef.
 * toJson writes the same keys back, each through the same child adapter that reads it.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedPageJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<FeedPage>()
 {
  
 /**
  * The position of each key in this list is the index selectName returns, so it must match the
  * branch numbers in fromJson's when.
  */
 val options: com.squareup.moshi.JsonReader.Options = 
             com.squareup.moshi.JsonReader.Options.of(
                 "name",
                 "description",
                 "id",
                 "topBarWidgets",
                 "splitTestVariant",
                 "feedType",
                 "url",
                 "onboardingCardStack",
                 "sendPersonalizedAnalytics",
                 "articleImpressionSource"
             )
  
 /**
  * Shared by name, id and url, which must all be non-null; the last argument only labels the
  * property in error messages.
  */
 val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
        moshi.adapter(String::class.java, emptySet(), "name")
  
 /**
  * Shared by description, splitTestVariant and articleImpressionSource, the properties that may be
  * null.
  */
 val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
  
 val listOfTopBarWidgetAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget>> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget::class.java), emptySet(), "topBarWidgets")
  
 val feedTypeAdapter: com.squareup.moshi.JsonAdapter<fi.hs.android.common.api.config.RemoteConfig.Page.FeedType> =
        moshi.adapter(fi.hs.android.common.api.config.RemoteConfig.Page.FeedType::class.java, emptySet(), "feedType")
  
 val listOfStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<kotlin.String>> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, String::class.java), emptySet(), "onboardingCardStack")
  
 /**
  * Requested through the boxed Boolean class so a JSON null reaches fromJson as null and can be
  * rejected there.
  */
 val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "sendPersonalizedAnalytics")

  /**
   * Gives a fixed label for debugging that names only the target type.
   */
  override fun toString(): kotlin.String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FeedPage").append(')')
    }
  override fun fromJson(reader: com.squareup.moshi.JsonReader): fi.hs.android.remoteconfig.model.FeedPage {
    var name: kotlin.String? = null
    var description: kotlin.String? = null
    var id: kotlin.String? = null
    var topBarWidgets: kotlin.collections.List<fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget>? = null
    var splitTestVariant: kotlin.String? = null
    var feedType: fi.hs.android.common.api.config.RemoteConfig.Page.FeedType? = null
    var url: kotlin.String? = null
    var onboardingCardStack: kotlin.collections.List<kotlin.String>? = null
    // This starting value is only passed on when the key is missing, and the mask bit still set
    // then makes the constructor use its own default.
    var sendPersonalizedAnalytics: kotlin.Boolean? = false
    var articleImpressionSource: kotlin.String? = null
    // Starts with every bit set (-1); bits 3, 7 and 8 match the argument positions of
    // topBarWidgets, onboardingCardStack and sendPersonalizedAnalytics, and each is cleared only
    // when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails here; a key absent altogether fails later with
        // missingProperty.
        0 -> name = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "id", reader)
        3 -> {
          topBarWidgets = listOfTopBarWidgetAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("topBarWidgets", "topBarWidgets", reader)
          // Clears bit 3 (0x8), the index of topBarWidgets, so the constructor will not swap in
          // its default.
          mask0 = mask0 and 0x8.inv()
        }
        4 -> splitTestVariant = nullableStringAdapter.fromJson(reader)
        5 -> feedType = feedTypeAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("feedType", "feedType", reader)
        6 -> url = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("url", "url", reader)
        7 -> {
          onboardingCardStack = listOfStringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("onboardingCardStack", "onboardingCardStack", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          sendPersonalizedAnalytics = booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("sendPersonalizedAnalytics", "sendPersonalizedAnalytics", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> articleImpressionSource = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the key and skipValue drops its whole value,
          // including nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    // Fails if the object is not fully consumed, so all checks below run only after the closing
    // brace.
    reader.endObject()
    // Example: all three defaulted keys present gives -1 & ~0x8 & ~0x80 & ~0x100 = 0xfffffe77, so
    // the unchecked casts cannot meet a null; a missing onboardingCardStack leaves 0xfffffef7 and
    // takes the reflective branch.
    return if (mask0 == 0xfffffe77.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      FeedPage(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        topBarWidgets = topBarWidgets as kotlin.collections.List<fi.hs.android.common.api.config.RemoteConfig.Page.TopBarWidget>,
        splitTestVariant = splitTestVariant,
        feedType = feedType ?: throw Util.missingProperty("feedType", "feedType", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        onboardingCardStack = onboardingCardStack as kotlin.collections.List<kotlin.String>,
          sendPersonalizedAnalytics = sendPersonalizedAnalytics ?: false,
        articleImpressionSource = articleImpressionSource
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantArrayConstructor")
      val localConstructor: Constructor<fi.hs.android.remoteconfig.model.FeedPage> = this.constructorRef ?:
          fi.hs.android.remoteconfig.model.FeedPage::class.java.getDeclaredConstructor(kotlin.String::class.java,
              kotlin.String::class.java, kotlin.String::class.java, kotlin.collections.List::class.java,
              kotlin.String::class.java, fi.hs.android.common.api.config.RemoteConfig.Page.FeedType::class.java,
              kotlin.String::class.java, kotlin.collections.List::class.java, Boolean::class.java, kotlin.String::class.java,
              kotlin.Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask comes after the ten values, followed by a null marker argument; each parameter
      // whose bit is still set gets the constructor's default instead of the value passed.
      localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          description,
          id ?: throw Util.missingProperty("id", "id", reader),
          topBarWidgets,
          splitTestVariant,
          feedType ?: throw Util.missingProperty("feedType", "feedType", reader),
          url ?: throw Util.missingProperty("url", "url", reader),
          onboardingCardStack,
          sendPersonalizedAnalytics,
          articleImpressionSource,
          mask0,
          null
      )
    }
  }@Volatile
  /**
   * Volatile so a constructor found by one thread is visible to others; threads racing on the
   * first lookup may each find it, and the last write is kept.
   */
  var constructorRef: Constructor<fi.hs.android.remoteconfig.model.FeedPage>? = null

  /**
   * A null value is rejected rather than written, so callers needing nullable output must wrap
   * this adapter.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: fi.hs.android.remoteconfig.model.FeedPage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, even those whose value is null.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("topBarWidgets")
    listOfTopBarWidgetAdapter.toJson(writer, value_.topBarWidgets)
    writer.name("splitTestVariant")
    nullableStringAdapter.toJson(writer, value_.splitTestVariant)
    writer.name("feedType")
    feedTypeAdapter.toJson(writer, value_.feedType)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("onboardingCardStack")
    listOfStringAdapter.toJson(writer, value_.onboardingCardStack)
    writer.name("sendPersonalizedAnalytics")
    booleanAdapter.toJson(writer, value_.sendPersonalizedAnalytics)
    writer.name("articleImpressionSource")
    nullableStringAdapter.toJson(writer, value_.articleImpressionSource)
    writer.endObject()
  }
}
