/*
 * Shows the articles of one edition in a pager, with the edition id read from the launching
 * intent. The edition observable from the database drives everything. onCreate subscribes to it on
 * the main thread, and each successful emission sets the date title, rebuilds the id list, creates
 * a new pager adapter and refreshes the section header. getArticleEntry derives the shown article
 * from the same observable. The subscription is closed in onDestroy.
 */
package fi.hs.android.edition.article

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.fenravo.android.ColorAttrOrRes
import com.fenravo.android.ColorAttrWrapper
import com.fenravo.android.FenravoUtils
import com.fenravo.android.HtmlCompat
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.intentString
import com.fenravo.android.runInUi
import fi.hs.android.article.AbstractArticleActivity
import fi.hs.android.article.NestedWebViewAppBarLayout
import fi.hs.android.article.addAds
import fi.hs.android.article.databinding.ArticleToolbarItemsBinding
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.common.api.toEditionId
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.boa.Edition
import fi.hs.android.database.boa.EditionSection
import fi.hs.android.edition.R
import fi.hs.android.edition.databinding.EditionArticleActivityBinding
import fi.hs.android.recyclerviewsegment.bindingInflaterWithComponent
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.lazyWrapper
import kotlin.math.max
import mu.KotlinLogging
import org.koin.android.ext.android.inject

val logger = KotlinLogging.logger {}

/**
 * Returns the first section whose articles contain the id's value, or null when no section holds
 * it.
 */
fun Edition.getSectionForArticle(id: Id): EditionSection? =
    editionSections.find { section -> section.articles.find { article -> article.id == id.value } != null }

open class EditionArticleActivity :
  AbstractArticleActivity<EditionArticleActivityBinding>() {

  private val db: EditionDatabase by inject()
  private val bindingComponentsProvider: DataBindingComponentsProvider by inject()

  override val toolbarIconColorRes: ColorAttrOrRes = ColorAttrWrapper(R.attr.snap_color_brand_1)
  override val statusBarColorAttrOrRes: ColorAttrOrRes = ColorAttrWrapper(R.attr.snap_color_bg_main)

  private var subscription: Subscription? = null

  /**
   * Created on first access, so it needs the intent's edition id to be set by then;
   * getArticleEntry and the onCreate subscription share this one observable.
   */
  val editionEntry: Observable<DbResult<Edition>> by lazy {
    db.getEdition(intent.editionId)
  }
  private val editionObservable by lazy { editionEntry.observable() }
  /**
   * Holds the edition taken from the observable; setSectionHeader and setSectionTitle do nothing
   * with it while it is null.
   */
  private val edition: Edition? by lazyWrapper { editionObservable }

  override var articleIds = listOf<Id>()

  /**
   * The binding component is built for this edition's id, so inflated bindings get
   * edition-specific components.
   */
  override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> EditionArticleActivityBinding by lazy {
    bindingInflaterWithComponent(
      EditionArticleActivityBinding::inflate,
      bindingComponentsProvider.createForEdition(intent.editionId)
    )
  }

  /**
   * The audio intent carries the edition id, the edition title string and the id of the currently
   * shown item.
   */
  override fun createTtsPlayServiceIntent(): Intent =
    componentProvider.createAudioEditionTtsPlayIntent(
      this,
      intent.editionId,
      getString(R.string.edition_title),
      itemId.value,
      null,
      null
    )

  // Picks the currently shown item out of the edition's articles
  override fun getArticleEntry(id: ArticleId): Observable<DbResult<Article>> =
    editionEntry.map { entry ->
      when (entry) {
        is DbResult.Success ->
          entry.value.articles
            .firstOrNull { it.id == itemId.value }
            ?.let { article -> entry.map { article } }
            ?: DbResult.Failure.NoDataError(entry.reload)
        is DbResult.Failure -> entry
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Runs once with the current result and again on each change, on the main thread; failures are
    // ignored, so an earlier adapter stays in place.
    subscription = editionEntry
      .runAndOnChangeOnMain { result ->
        when (result) {
          is DbResult.Success -> if (!isFinishingOrDestroyed) {
            val edition = result.value
            // The title view is a nullable binding field, so a layout without it skips setting the
            // date.
            binding.editionActivityTitle?.title?.text = edition.getDateForCoverOrTitleBar(this)
            // The list returned by addAds becomes articleIds and is handed to the adapter, so
            // pager positions index into the same list.
            articleIds = edition.itemIds.addAds()
            // A fresh adapter is built on every successful emission, replacing the previous one.
            viewPagerAdapter = EditionArticleViewPagerAdapter(
              supportFragmentManager,
              adManager,
              componentProvider,
              adCache,
              articleIds,
              intent.editionId
            )
            // Updates the header for the current item once the edition data is available.
            setSectionHeader(itemId)
          }
          is DbResult.Failure -> Unit
        }
      }
  }

  override fun onDestroy() {
    // Closing the subscription stops callbacks from reaching a destroyed activity; it is cleared
    // before the base class tears down.
    FenravoUtils.close(subscription)
    subscription = null
    super.onDestroy()
  }

  override val toolbar: Toolbar
    get() = binding.toolbar

  /**
   * Shows the item's 1-based position in its section, e.g. the third article of a section of 8
   * gives 3 and 8 in edition_section_header; nothing changes when there is no edition or no
   * section holds the id.
   */
  override fun setSectionHeader(id: Id) {
    edition?.let { edition ->
      runInUi(0) {
        edition.getSectionForArticle(id)
          ?.let { section ->
            val articles = section.articles
            val articleIndex = articles.indexOfFirst { it.id == id.value }
            // indexOfFirst gives -1 when the id is not in the list; this clamps it to 0, so the
            // header then reads position 1.
            val articlePositionInSection = max(articleIndex, 0)
            binding.content.sectionHeader.text =
              String.format(getString(R.string.edition_section_header), articlePositionInSection + 1, articles.size)
            binding.content.sectionHeaderLayout.fadeIn()
          }
      }
    }
  }

  override fun sendAnalyticsInternal(id: Id, isFirstPage: Boolean, isLastPage: Boolean, pagerSize: Int, analyticsTriggeredBy: Long) {
    // Forwards itemId, not the id argument, to the base implementation.
    super.sendAnalyticsInternal(itemId, isFirstPage, isLastPage, pagerSize, analyticsTriggeredBy)
  }

  override fun EditionArticleActivityBinding.getBackButton(): View =
    binding.backButtonLayout.backButton

  /**
   * Null when the app bar layout is not a NestedWebViewAppBarLayout.
   */
  override fun EditionArticleActivityBinding.getBarLayout(): NestedWebViewAppBarLayout? =
    (editionAppBarLayout as? NestedWebViewAppBarLayout)

  override fun EditionArticleActivityBinding.getToolbarWrapper(): View =
    editionAppBarLayout

  override fun EditionArticleActivityBinding.getStatusBarBackground(): View =
    editionStatusBarBackground

  override fun EditionArticleActivityBinding.getArticleToolbarItems(): ArticleToolbarItemsBinding =
    toolbarItemLayout

  override fun EditionArticleActivityBinding.getViewPager(): ViewPager =
    content.pager

  /**
   * The toolbar title prefers the section title, parsed as HTML, and falls back to the article's
   * sectionTitle. With neither, the title stays empty and both the toolbar and the section header
   * fade out.
   */
  override fun setSectionTitle() {
    val resultData = edition?.let { edition ->
      val article = article
      with(binding.editionActivityLeftTitle.title) {

        // Cleared first, so a title from a previously shown item never remains when the lookups
        // below find nothing.
        text = ""
        edition.getSectionForArticle(itemId)
          ?.let {
            text = SpannableString(HtmlCompat.fromHtml(it.title, Html.FROM_HTML_MODE_LEGACY))
            toolbar.fadeIn()
          }
          ?: article?.let {
            text = SpannableString(it.sectionTitle)
            toolbar.fadeIn()
          }
          ?: run {
            // Neither a section nor the article is known, so both the toolbar and the section
            // header fade out.
            fade(false, toolbar)
            fade(false, binding.content.sectionHeaderLayout)
          }
      }

      // The result data uses the same order as the title, section title first and then the
      // article's; with neither, the intent carries no articleSection extra.
      val resultData = Intent()
      edition.getSectionForArticle(itemId)
        ?.let {
          resultData.putExtra("articleSection", it.title)
        }
        ?: article?.let {
          resultData.putExtra("articleSection", it.sectionTitle)
        }
      resultData
    }
    // RESULT_OK is set even when the edition is null, in which case the result data is null.
    setResult(Activity.RESULT_OK, resultData)
  }

  companion object {
    /**
     * Stores the edition id as a string extra on the intent and converts it back with toEditionId
     * when read.
     */
    var Intent.editionId: EditionId by intentString().toEditionId()
  }
}
