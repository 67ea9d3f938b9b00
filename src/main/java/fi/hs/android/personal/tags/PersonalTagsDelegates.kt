package fi.hs.android.personal.tags

/**
 * The stripe that ends with the item leading to more tags.
 */
object DelegateWithSuggestedTags : PersonalTagsDelegate(true)

object DelegateWithoutSuggestedTags : PersonalTagsDelegate(false)
