/*
 * Holds a tags stripe's title, its tags and the providers its items need; its HashCode
 * implementation is built from the title alone.
 */
package fi.hs.android.personal.tags

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

data class PersonalTagsData(
  val title: String,
  val tags: List<Tag>,
  val componentProvider: ComponentProvider,
  val analytics: Analytics,
) : HashCode by hashCodeOf(title)
