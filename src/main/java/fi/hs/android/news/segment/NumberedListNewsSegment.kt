/*
 * Shows a teaser list as numbered items without pictures. It reuses all of GenericListNewsSegment
 * and passes false for its flag. It replaces only how a single list item is added. Each item goes
 * through a shared numberedDelegate chosen by the list's theme resource and the layout width.
 */
package fi.hs.android.news.segment

import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.model.TeaserList
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.database.Database
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.databinding.NewsListNumberedItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.bindingInflaterWithTheme
import fi.hs.android.common.themeRes

class NumberedListNewsSegment(
	private val analytics: Analytics,
	private val componentProvider: ComponentProvider,
	db: Database,
	private val dialogProvider: DialogProvider,
	private val safeLoginManager: SafeLoginManager,
	private val safe: Safe,
	private val savedArticlesService: SavedArticlesService,
	private val articleSource: ArticleSource.Builder,
	private val layoutWidth: Int,
	private val page: RemoteConfig.Page?,
	private val teaserList: TeaserList,
	onTeaserClicked: (String) -> Unit
) : GenericListNewsSegment(
		analytics,
		componentProvider,
		db,
		dialogProvider,
		safeLoginManager,
		safe,
		savedArticlesService,
		articleSource,
		layoutWidth,
		page,
		teaserList,
		false,
		onTeaserClicked
	) {
	override fun addListItemDelegate(
			transaction: SegmentTransaction,
			index: Int,
			teasers: List<Teaser>,
			teaser: Teaser
	) {
		// Adds one item per call. Each call maps the whole teaser list to article ids, so every
		// teaser must be a TeaserModel or the cast throws ClassCastException.
		transaction.add(
			numberedDelegate(teaserList.themeRes to layoutWidth),
			GenericListItemDelegate.Data(
				analytics,
				componentProvider,
				dialogProvider,
				safeLoginManager,
				safe,
				savedArticlesService,
				page,
				teasers.map { ArticleId((it as TeaserModel).id) },
				articleSource,
				position = index,
				teaser = teaser,
				showPicture = false,
				onTeaserClicked = onTeaserClicked
			)
		)
	}
}

/**
 * Takes a pair of theme resource and layout width. It builds a NumberedListItemDelegate that
 * inflates the numbered item binding with that theme, and the theme may be null.
 */
val numberedDelegate by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    NumberedListItemDelegate(layoutWidth, bindingInflaterWithTheme(NewsListNumberedItemBinding::inflate, themeRes))
}
