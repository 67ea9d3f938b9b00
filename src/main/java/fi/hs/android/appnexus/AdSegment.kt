/*
 * Shows one AppNexus ad as a recycler-view segment. When the segment is attached, it finds the
 * hosting AppCompatActivity and runs onAttached to fetch the ad result into adResultObservable.
 * The segment's observable hands that result to update only once hasBeenActive is true, while
 * visibility depends only on whether a result exists. update adds rows bound by adDelegate, which
 * moves the ad's view into the row layout, and the companion functions choose the fetch lambda and
 * slot identifier for each kind of ad.
 */
package fi.hs.android.appnexus

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.extensions.findParentOfType
import com.fenravo.android.extensions.removeFromParent
import com.fenravo.android.isNotNull
import fi.hs.android.appnexus.databinding.AppnexusAdSegmentBinding
import fi.hs.android.appnexus.databinding.AppnexusDummyTopViewBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Ad
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.Visibility
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import mu.KLogger
import mu.KotlinLogging

@Suppress("LongParameterList")
internal class AdSegment(
	mostRecentActive: Observable<Boolean>,
	identifier: String,
	val onAttached: (AppCompatActivity) -> AppNexusProvider.AdResult?
) : Segment<AppNexusProvider.AdResult?>() {

	private val adResultObservable = mutableObservable<AppNexusProvider.AdResult?>(null)
	private var adResult by adResultObservable

	/**
	 * Follows [mostRecentActive] until it has reported true once; the ad is
	 * only exposed after that.
	 */
	private val hasBeenActive = mutableObservable(initial = false)
	/**
	 * The segment counts as visible as soon as a result is non-null, whatever the value of
	 * hasBeenActive.
	 */
	override val visibility: Visibility = Visibility.create(adResultObservable.map { it.isNotNull() })

	private val activeSubscription = mostRecentActive.runAndOnChangeUntilTrue {
		hasBeenActive.value = it
		it
	}

	/**
	 * Emits null until hasBeenActive is true, and after that the latest result, which may itself
	 * be null.
	 */
	override val observable = hasBeenActive.join(adResultObservable) { previousActive, latestAdResult ->
		latestAdResult.takeIf { previousActive }
	}

	override val update: Segment.SegmentTransaction.(data: AppNexusProvider.AdResult?) -> Unit = {
		logger.info { "update ad: ${it?.view}" }
		if (topIndex == 0) {
			add(
				delegate = BindingDelegate.create(AppnexusDummyTopViewBinding::inflate),
				data = 0
			)
		}
		if (it != null) {
			add(
				delegate = adDelegate,
				data = AdViewHolder(it, identifier.hashCode())
			)
		}
	}

	override fun onAttachedToRecyclerView(view: RecyclerView) {
		logger.info { "onAttachedToRecyclerView: $view" }
		super.onAttachedToRecyclerView(view)

		// The activity is searched for from the view's context; if none is found, onAttached is
		// skipped and adResult keeps its previous value.
		val activity = view.context?.findParentOfType<AppCompatActivity>()

		activity?.let {
			// Every attach fetches again and replaces the earlier result, which updates both
			// visibility and observable.
			adResult = onAttached(it)
		}
	}

	companion object {
		/**
		 * A feed ad is shown as soon as its result exists; its position names the slot.
		 */
		fun createNewsFeedAdSegment(ad: Ad, adMetadata: AdMetadata, adProvider: AdProvider) =
			AdSegment(ImmutableObservable(true), ad.position, NewsFeedAdProviderLambda(adProvider, adMetadata, ad))

		/**
		 * Shown once [isActive] has been true; the article, placement and index name the slot.
		 */
		fun createArticleAdSegment(
			context: Context,
			config: RemoteConfig.Ads.AdConfig,
			adIndex: Int?,
			provider: AdProvider,
			article: Article,
			isActive: Observable<Boolean>
		) = AdSegment(
			isActive,
			"${article.id}/${config.placementSuffix}/$adIndex",
			ArticleAdSegmentProviderLambda(provider, article, context, config, adIndex)
		)

		/**
		 * For example, article id 42 with placement suffix top gives the identifier 42/top; the
		 * article variant adds the index, so a null index gives 42/top/null.
		 */
		fun createInArticleAdSegment(
			context: Context,
			config: RemoteConfig.Ads.AdConfig,
			provider: AdProvider,
			article: Article,
			isActive: Observable<Boolean>
		) = AdSegment(
			isActive,
			"${article.id}/${config.placementSuffix}",
			InArticleAdProviderLambda(provider, article, context, config, null)
		)
	}
}

internal val logger: KLogger = KotlinLogging.logger {}

internal val adDelegate: BindingDelegate<AdViewHolder, AppnexusAdSegmentBinding> =
	BindingDelegate.create(AppnexusAdSegmentBinding::inflate) { binding: AppnexusAdSegmentBinding, holder: AdViewHolder ->
		val result: AppNexusProvider.AdResult = holder.adResult

		// onAttach runs on every bind, before the view is placed in the row.
		result.onAttach.invoke()
		binding.layout.run {
			removeAllViews()
			// A View can have only one parent, so it is detached from any earlier row first;
			// otherwise addView would throw.
			result.view.removeFromParent()
			addView(result.view)
		}
	}
