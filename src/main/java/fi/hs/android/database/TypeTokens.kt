/*
 * Declares Gson TypeToken subclasses, one per stored response type. Subclassing keeps the full
 * generic type, such as Map<String, QuoteModel>, which a plain Class loses to erasure.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken
import fi.hs.android.database.boa.ArchiveAvailabilityRaw
import fi.hs.android.database.boa.ArticleModel
import fi.hs.android.database.boa.CommentsModel
import fi.hs.android.database.boa.FeedModel
import fi.hs.android.database.boa.PapersRaw
import fi.hs.android.database.boa.QuoteModel
import fi.hs.android.database.boa.SearchAutocompleteSuggestions
import fi.hs.android.database.boa.TagLane
import fi.hs.android.database.boa.TagListWrapper
import fi.hs.android.database.boa.UserTags

// The JSON types stored for each kind of response, by its URL.

internal class ArchiveAvailabilityTypeToken : TypeToken<ArchiveAvailabilityRaw>()

internal class ArchivePageTypeToken : TypeToken<PapersRaw>()

internal class ArticleInternalTypeToken : TypeToken<ArticleModel>()

internal class CommentsTypeToken : TypeToken<CommentsModel>()

/**
 * This token and SuggestedTagsTypeToken capture the same TagListWrapper type and differ only as
 * classes.
 */
internal class PersonalTagsTypeToken : TypeToken<TagListWrapper>()

internal class SuggestedTagsTypeToken : TypeToken<TagListWrapper>()

/**
 * Each key of the JSON object becomes a map key, and each value is parsed as a QuoteModel.
 */
internal class QuotesTypeToken : TypeToken<Map<String, QuoteModel>>()

internal class SearchAutocompleteSuggestionsTypeToken : TypeToken<SearchAutocompleteSuggestions>()

internal class SearchPageTypeToken : TypeToken<FeedModel>()

internal class TagLaneTypeToken : TypeToken<TagLane>()

internal class UserTagsTypeToken : TypeToken<UserTags>()
