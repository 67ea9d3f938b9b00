/*
 * Shows one book, chosen by a guid string in the launch intent, inside a drawer layout that holds
 * a page area, a floating toolbar and a table-of-contents list. onCreate resolves the book through
 * the library and builds the views, then loads the book model asynchronously. A successful load
 * reads the stored position and then creates the ReadingInteractor, the page swiper and the page
 * number label, in that order. Layout passes, configuration changes and font size changes turn the
 * swiper's drawing size into a BookLayoutSpec for the interactor, and StyleManager's theme is
 * pushed to every view. Rx subscriptions are collected in mDisposeBag and cleared in onDestroy,
 * and a synced reading position may be offered to the user after the first layout and after
 * foreground updates.
 */
package fi.selbenix.books

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import fi.selbenix.ads.Ad
import fi.selbenix.ads.AdManager
import fi.selbenix.common.Assertions.assertTrue
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.IntSize
import fi.selbenix.common.Log.debug
import fi.selbenix.common.Log.info
import fi.selbenix.common.Log.warn
import fi.selbenix.rxjava.disposables.CompositeDisposable
import fi.selbenix.rxjava.subjects.PublishSubject
import fi.selbenix.swiper.SwiperView

import java.io.File

@Suppress("LargeClass")
class ReadingActivity : AppCompatActivity(), RichieAdsAdProvider {
  companion object {
    private const val INTENT_EXTRA_GUID_KEY = "guid"
    private const val PAGE_NUMBER_BOTTOM_PADDING = 15
  }

  private var mLibrary: Library? = null
  /**
   * Emits once for each layout change the interactor reports through forwardingEventListener;
   * createInteractor listens only for the first emission.
   */
  private var mLayoutChangedObservable: PublishSubject<Boolean>? = null
  private var mBook: Book? = null
  private var mContentLayout: FrameLayout? = null
  private var mTocViewManager: TocViewManager? = null
  private var mReadingInteractor: ReadingInteractor? = null
  private var mStyleManager: StyleManager? = null
  private var mPageContentLayout: FrameLayout? = null
  private var mPageNumberLabel: TextView? = null
  private var mPageSwiper: SwiperView? = null
  private var mSpinner: ProgressBar? = null
  private var mActionBarViewHolder: ActionBarViewHolder? = null
  private var mSettingsDialogViewHolder: SettingsDialogViewHolder? = null
  private var mBookEventReceiver: BookEventReceiver? = null
  private var mAdManager: AdManager? = null
  /**
   * Directory of this book in the library, used both for loading ad containers and in getAd.
   */
  private var mAdContainerDirectory: File? = null
  private var mDisposeBag: CompositeDisposable? = null
  private var mAdPlacementsStore: AdPlacementProvider? = null
  private var mSyncedPositionController: SyncedPositionController? = null
  /**
   * Gate for the synced position prompt: set true on create and resume, cleared whenever the
   * interactor reports a position change, and after a prompt the user actually saw.
   */
  private var mMayShowPositionAlert: Boolean = false

  /**
   * Whatever event BookEventReceiver reports for this guid, the activity simply finishes.
   */
  private val mBookEventListener = BookEventReceiver.Listener { finish() }

  @SuppressLint("RtlHardcoded")
  private fun createView() {
    val drawerLayout = DrawerLayout(this)

    val contentLayout = FrameLayout(this)
    mContentLayout = contentLayout

    // Single taps anywhere on the page area toggle the toolbar; the detector is fed from
    // onInterceptTouchEvent below rather than from a touch listener.
    val tapDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
      @SuppressWarnings("RestrictedAPI")
      override fun onSingleTapUp(e: MotionEvent): Boolean {
        mActionBarViewHolder?.toggleActionBarVisibility()
        return super.onSingleTapUp(e)
      }
    })

    val pageContentLayout = object : FrameLayout(this) {
      @Suppress("ALL")
      @SuppressWarnings("RestrictedAPI")
      override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Every event bound for the children, including the swiper, passes through here first, so
        // taps are seen without consuming them; the default return leaves swipes to the children.
        tapDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
      }
    }
    mPageContentLayout = pageContentLayout
    pageContentLayout.layoutParams = matchParentLayoutParams()
    contentLayout.addView(pageContentLayout)
    drawerLayout.addView(contentLayout)

    val tocView = ListView(this)
    tocView.dividerHeight = 0
    // A phone-style resource makes the drawer fill the screen; otherwise 384 dp is converted to
    // pixels for the current density.
    val tocWidth: Int = if (resources.getBoolean(R.bool.fullWidthTocView)) {
      ViewGroup.LayoutParams.MATCH_PARENT
    } else {
      Helpers.convertDpToPixels(this, 384.0f).toInt()
    }
    val tocLayoutParams = DrawerLayout.LayoutParams(tocWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    tocLayoutParams.gravity = Gravity.LEFT
    tocView.layoutParams = tocLayoutParams
    drawerLayout.addView(tocView)

    // Choosing a TOC entry jumps the interactor to that marker; before the book has loaded the
    // interactor is null and the choice is ignored.
    val tocViewManager = TocViewManager(tocView, drawerLayout) { destinationPositionMarker: PositionMarker ->
      mReadingInteractor?.setCurrentPositionMarker(destinationPositionMarker)
    }
    mTocViewManager = tocViewManager
    drawerLayout.addDrawerListener(tocViewManager)

    setContentView(drawerLayout, matchParentLayoutParams())

    configureActionBar()

    // mBook was set by initLibraryAndBook; the spinner and the global layout listener both attach
    // to mPageContentLayout, so they must come after it exists.
    if (mBook != null) {
      createLoadingSpinner()
      startListeningToLayout()
    }
  }

  private fun configureActionBar() {
    val actionBarHeight = resources.getDimension(R.dimen.books_action_bar_height).toInt()
    val actionBar = Toolbar(this)
    actionBar.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight)

    val actionBarLayout = LayoutInflater.from(this).inflate(R.layout.reading_activity_action_bar_layout, null)
    actionBarLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    val elevation = resources.getDimension(R.dimen.books_action_bar_elevation)
    actionBar.elevation = elevation
    actionBar.addView(actionBarLayout)

    val tocButton = actionBarLayout.findViewById<ImageButton>(R.id.tocButton)
    tocButton.setOnClickListener { view ->
      onClickedTocButton(view)
    }

    val bookTitleLabel = actionBarLayout.findViewById<TextView>(R.id.bookTitleLabel)
    // INVISIBLE rather than GONE keeps the label's space in the toolbar layout.
    if (resources.getBoolean(R.bool.showTitleInActionBar)) {
      bookTitleLabel.visibility = View.VISIBLE
    } else {
      bookTitleLabel.visibility = View.INVISIBLE
    }

    val themeButton = actionBarLayout.findViewById<TextView>(R.id.themeButton)
    themeButton.setOnClickListener { view ->
      onClickedThemeButton(view)
    }
    mActionBarViewHolder = ActionBarViewHolder(actionBar, tocButton, bookTitleLabel, themeButton)
    // Added after the page area, so the toolbar is drawn on top of the pages within the same
    // FrameLayout.
    mContentLayout?.addView(actionBar)
  }

  private fun createLoadingSpinner() {
    assertTrue(mPageContentLayout != null)
    // Idempotent, because the interactor's onStartLoading can ask for a spinner while one is
    // already showing.
    if (mSpinner != null) {
      return
    }
    mSpinner = ProgressBar(this, null, android.R.attr.progressBarStyleLarge).apply {
      isIndeterminate = true
      layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }
    mPageContentLayout!!.addView(mSpinner)
  }

  private fun createPageNumberLabel() {
    assertTrue(mPageContentLayout != null)
    mPageNumberLabel = TextView(this)
    // updatePageNumber asserts that mReadingInteractor exists, so this label can only be created
    // after createInteractor.
    updatePageNumber()
    mPageNumberLabel!!.apply {
      textSize = 18.0f
      setPadding(0, 0, 0, PAGE_NUMBER_BOTTOM_PADDING)
      gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
      layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
      mPageContentLayout!!.addView(this)
    }
  }

  private fun createPageSwiper() {
    assertTrue(mReadingInteractor != null)
    assertTrue(mPageContentLayout != null)
    // The swiper draws from the interactor's data source and reports to its delegate, and the
    // interactor is given the swiper back so it can drive it.
    mPageSwiper = SwiperView(this, mReadingInteractor!!.dataSource, mReadingInteractor!!.delegate).apply {
      mReadingInteractor!!.setPageSwiper(this)
      // Inserted at index 0 so the spinner and the page number label, added to the same layout,
      // stay above the pages.
      mPageContentLayout!!.addView(this, 0, matchParentLayoutParams())
    }
  }

  /////////////////
  // Orientation //
  /////////////////

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // A rotation changes the swiper's size; the new spec is pushed only when the interactor and a
    // non-empty page area exist.
    checkLayoutSpecChange()
  }

  /////////////////////
  // Life cycle methods
  /////////////////////

  override fun onCreate(savedInstanceState: Bundle?) {
    // Saved state is not restored; finish() marks the activity, but super.onCreate must still run,
    // and the isFinishing check below then skips all setup.
    if (savedInstanceState != null) {
      debug("Restoring the activity is not currently supported. Finishing.")
      finish()
    }

    super.onCreate(savedInstanceState)

    if (isFinishing) {
      return
    }

    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    // Throws if the intent guid cannot be parsed, and asserts the library actually holds the book.
    initLibraryAndBook()
    val preferences = getPreferences(Context.MODE_PRIVATE)
    mStyleManager = StyleManager(preferences, this)

    mLayoutChangedObservable = PublishSubject.create()
    mDisposeBag = CompositeDisposable()
    mMayShowPositionAlert = true

    // createView needs mBook to decide on the spinner and layout listener, and updateUIWithTheme
    // asserts the page area that createView builds, so this order is required.
    createView()
    updateUIWithTheme()

    startLoadingBook()

    // Each foreground position update from the sync controller re-runs the position prompt, still
    // subject to mMayShowPositionAlert.
    mSyncedPositionController?.let { sync ->
      mDisposeBag!!.add(sync.afterForegroundPositionUpdate().subscribe {
        askUserForPositionChoice()
      })
    }
  }

  private fun initLibraryAndBook() {
    val guidString = intent.getStringExtra(INTENT_EXTRA_GUID_KEY)
    info("Opening book $guidString")

    mLibrary = LibraryProvider.getInstance()
    // A guid that Guid.newGuid cannot parse stops the launch with an exception.
    val guid = Guid.newGuid(guidString) ?: throw IllegalStateException("Guid is null.")
    mAdManager = mLibrary!!.adManager()
    mAdContainerDirectory = mLibrary!!.pathForGuid(guid)
    mBook = mLibrary!!.getBook(guid)
    mBookEventReceiver = BookEventReceiver(this, guid).apply {
      setListener(mBookEventListener)
    }
    assertTrue(mBook != null)
    mAdPlacementsStore = AdPlacementProviderHolder.get(mBook!!.guid)
    // Without a synced reading position provider the controller stays null and
    // askUserForPositionChoice always returns early.
    mLibrary!!.syncedReadingPositionProvider()?.let { syncedReadingPositionProvider ->
      mSyncedPositionController = SyncedPositionController(syncedReadingPositionProvider)
    }
    mAdPlacementsStore?.adPlacements(mBook!!.guid) { adPlacements, exception ->
      debug("")
    }
  }

  override fun onDestroy() {
    mBookEventReceiver?.onDestroy()

    // The interactor is told about the dismissal before it is destroyed, so the dismiss event can
    // still reach the library listener.
    mReadingInteractor?.let { interactor ->
      interactor.onDismissed()
      interactor.destroy()
    }
    // The ad placement provider is held per guid and is released when this screen goes away.
    mBook?.run { AdPlacementProviderHolder.remove(guid) }
    // clear() disposes the synced position, first-layout and position-choice subscriptions so none
    // of them calls back into a destroyed activity.
    mDisposeBag?.let { it.clear() }
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // Coming back to the foreground allows a new position prompt, but only when syncing is
    // configured.
    mSyncedPositionController?.let {
      mMayShowPositionAlert = true
      it.onResume()
    }
  }

  ////////////
  // Actions
  ////////////

  private fun onClickedTocButton(view: View) {
    mTocViewManager?.run {
      // The drawer manager decides whether the drawer can open at all, for example before a TOC is
      // available.
      if (!canDrawerOpen()) {
        return
      }
      if (!isDrawerOpen()) {
        // Before the interactor exists the drawer opens as if on page 0.
        val pageIndex: Int = mReadingInteractor?.currentPageIndex ?: 0
        openDrawer(pageIndex)
      } else {
        closeDrawer()
      }
    }
  }

  private fun onClickedThemeButton(view: View) {
    assertTrue(mActionBarViewHolder != null)

    // Theme choices are stored and then reflected in the dialog and the whole screen; a font size
    // choice updates the dialog at once, is stored as a font size derived from its index, and
    // triggers a new layout spec.
    val result = SettingsDialogCreator.createSettingsDialog(this, Theme.getThemes(resources), mActionBarViewHolder!!.actionBarHeight, 11, resources.getBoolean(R.bool.centerThemeDialog), object : SettingsDialogCreator.Listener {
      override fun onSelectedTheme(theme: Theme) {
        assertTrue(mSettingsDialogViewHolder != null)
        assertTrue(mStyleManager != null)
        mStyleManager!!.setTheme(theme)
        updateSettingsDialog()
        updateUIWithTheme()
      }

      override fun onSelectedFontSize(sizeIndex: Int) {
        assertTrue(mSettingsDialogViewHolder != null)
        assertTrue(mStyleManager != null)
        mSettingsDialogViewHolder!!.updateViews(sizeIndex, mStyleManager!!.theme, true)
        mStyleManager!!.setFontSize(BookLayoutSpec.fontSizeFromSizeIndex(sizeIndex))
        checkLayoutSpecChange()
      }
    })
    // Stored before updateSettingsDialog, which asserts this holder.
    mSettingsDialogViewHolder = result.viewHolder
    updateSettingsDialog()
    result.dialog.show()
  }

  //////////////
  // Other Events
  //////////////

  private fun onViewLayoutChanged() {
    // Called on every global layout pass: label visibility is rechecked first, then the layout
    // spec.
    updatePageNumberVisibility()
    checkLayoutSpecChange()
  }

  private fun onBookLoadingFailed() {
    // Clearing mBook makes askUserForPositionChoice return early; the activity stays open behind
    // the failure dialog.
    mBook?.run { AdPlacementProviderHolder.remove(guid) }
    mBook = null
    removeLoadingSpinner()

    val dialogBuilder = AlertDialog.Builder(this)
    dialogBuilder.setTitle(R.string.book_loading_failed_dialog_title)
    dialogBuilder.setCancelable(true)

    dialogBuilder.setPositiveButton(R.string.book_loading_failed_dialog_ok_button) { _, _ ->
      // Nothing to do; the dialog just closes.
    }
    dialogBuilder.show()
  }

  private fun onBookLoadingSuccess(result: ModelReader.LoadingResult) {
    assertTrue(mLibrary != null)
    assertTrue(mBook != null)

    val positionPersister = mLibrary!!.getReadingPositionPersister()
    // The ad provider fetches placements on demand and completes with two nulls when no placement
    // store exists for this book.
    val adProvider = PositionedAdProvider({ completion ->
      val adPlacementsStore = mAdPlacementsStore
      if (adPlacementsStore != null) {
        adPlacementsStore.adPlacements(mBook!!.guid, completion)
      } else {
        completion.onCompletion(null, null)
      }
    }, result.toc)

    // All reading UI is built only once the stored position is known: the interactor first,
    // because the swiper and the page number label both read it.
    positionPersister.readStoredPosition(mBook!!.guid, result.positionConverter) { position ->
      updateTitleFromBook(result.bookInfo)
      createInteractor(result.layouter, result.toc, positionPersister, position, adProvider)
      createPageSwiper()
      createPageNumberLabel()
      updateUIWithTheme()
    }
  }

  ////////////
  // Internal utilities
  ////////////

  private fun updateSettingsDialog() {
    assertTrue(mSettingsDialogViewHolder != null)
    assertTrue(mStyleManager != null)
    // Refreshes the dialog from the stored font size and theme; the third argument is false here
    // and true when the user has just picked a size.
    mSettingsDialogViewHolder!!.updateViews(BookLayoutSpec.indexFromFontSize(mStyleManager!!.fontSize), mStyleManager!!.theme, false)
  }

  private fun createInteractor(layouter: Layouter, toc: Toc, positionPersister: ReadingPositionPersister, storedPosition: PositionMarker?,
                               positionedAdProvider: PositionedAdProvider) {
    assertTrue(mBook != null)
    assertTrue(mStyleManager != null)
    assertTrue(mAdContainerDirectory != null)
    assertTrue(mAdManager != null)
    assertTrue(mLayoutChangedObservable != null)
    assertTrue(mDisposeBag != null)

    val adLoader = AdManagerAdLoader(mAdContainerDirectory!!, mAdManager!!)
    // With no stored position the book opens at the beginning marker.
    mReadingInteractor = ReadingInteractor(this, layouter, toc, mBook!!, forwardingEventListener(), storedPosition ?: PositionMarker.beginningPositionMarker(), positionedAdProvider, this, adLoader,
        object : ReadingInteractor.ViewDelegate {
          override fun onStartLoading() {
            createLoadingSpinner()
            updateSpinnerTheming()
          }

          override fun onEndLoading() {
            removeLoadingSpinner()
          }

          override fun onPageNumberChanged() {
            updatePageNumber()
          }

          // Every position change is persisted under the book's guid and withdraws any pending
          // synced position prompt.
          override fun onPositionChanged(position: PositionMarker) {
            positionPersister.storePosition(mBook!!.guid, position)
            mMayShowPositionAlert = false
          }

          override fun onTocChanged() {
            assertTrue(mReadingInteractor != null)
            mTocViewManager?.setTocList(mReadingInteractor!!.tocList)
          }
        })

    // firstElement means only the first layout change after loading offers the synced position;
    // later layout changes do not.
    mDisposeBag!!.add(mLayoutChangedObservable!!.firstElement().subscribe { _ ->
      askUserForPositionChoice()
    })

    // The theme is applied right away because updateUIWithTheme ran before the interactor existed.
    mReadingInteractor!!.setTheme(mStyleManager!!.theme)
  }

  private fun askUserForPositionChoice() {
    assertTrue(mDisposeBag != null)
    // No book, no interactor or no sync controller means there is nothing to offer, so the prompt
    // is skipped silently.
    val book = mBook ?: return
    val readingInteractor = mReadingInteractor ?: return

    val syncedPositionController = mSyncedPositionController ?: return
    if (!mMayShowPositionAlert) {
      return
    }

    // The chosen marker is applied either way; the gate stays open only if no dialog was shown,
    // e.g. didAskUser true leaves mMayShowPositionAlert false until the next resume.
    mDisposeBag!!.add(syncedPositionController.position(readingInteractor, book.guid, this).subscribe({ positionChoiceResult ->
      readingInteractor.setCurrentPositionMarker(positionChoiceResult.positionMarker)
      mMayShowPositionAlert = !positionChoiceResult.didAskUser
    }, { throwable ->
      warn("Failed to get position: $throwable")
    }))
  }

  private fun removeLoadingSpinner() {
    // Safe to call repeatedly: the spinner is removed from whatever parent it has and forgotten,
    // so createLoadingSpinner can make a fresh one.
    mSpinner ?: return
    (mSpinner!!.parent as ViewGroup).removeView(mSpinner)
    mSpinner = null
  }

  private fun updateTitleFromBook(bookInfo: BookInfo) {
    // The activity title is read again by updateUIWithTheme to fill the toolbar title label.
    title = bookInfo.title
  }

  private fun updatePageNumber() {
    assertTrue(mReadingInteractor != null)
    assertTrue(mPageNumberLabel != null)
    // The interactor supplies the finished text, so the activity does no page arithmetic itself.
    mPageNumberLabel!!.text = mReadingInteractor!!.pageNumberText
  }

  /**
   * Wraps the library's listener: every call is passed on unchanged, while layout changes also
   * feed mLayoutChangedObservable and page navigation also hides the toolbar.
   */
  private fun forwardingEventListener(): ReaderUiEventListener {
    assertTrue(mLibrary != null)
    assertTrue(mLayoutChangedObservable != null)
    val libraryEventListener: ReaderUiEventListener = mLibrary!!.getReaderUiEventListener()
    val layoutChangedObservable = mLayoutChangedObservable!!

    return object : ReaderUiEventListener {

      override fun onLayoutChanged(book: Book, orientation: ReaderUiEventListener.Orientation, pageNumber: Int, pageCount: Int) {
        libraryEventListener.onLayoutChanged(book, orientation, pageNumber, pageCount)
        // This emission is what createInteractor waits for before offering a synced position.
        layoutChangedObservable.onNext(true)
      }

      override fun onPresented(book: Book, themeIdentifier: String, orientation: ReaderUiEventListener.Orientation) {
        libraryEventListener.onPresented(book, themeIdentifier, orientation)
      }

      override fun onDismissed(book: Book) {
        libraryEventListener.onDismissed(book)
      }

      override fun onFontSizeChanged(book: Book, fontSize: Int) {
        libraryEventListener.onFontSizeChanged(book, fontSize)
      }

      override fun onThemeChanged(book: Book, themeIdentifier: String) {
        libraryEventListener.onThemeChanged(book, themeIdentifier)
      }

      override fun onTocOpened(book: Book) {
        libraryEventListener.onTocOpened(book)
      }

      override fun onTocClosed(book: Book) {
        libraryEventListener.onTocClosed(book)
      }

      override fun onNavigatedToPage(activity: Activity, book: Book, pageNumber: Int, pageCount: Int) {
        libraryEventListener.onNavigatedToPage(activity, book, pageNumber, pageCount)
        // Turning a page hides the toolbar, while a single tap toggles it.
        mActionBarViewHolder?.toggleActionBarVisibility(false)
      }
    }
  }

  private fun startListeningToLayout() {
    assertTrue(mPageContentLayout != null)
    // Fires on every layout pass of the view tree, including ones triggered by showing or hiding
    // the page number label.
    mPageContentLayout!!.viewTreeObserver.addOnGlobalLayoutListener {
      debug("Global on layout change")
      onViewLayoutChanged()
    }
  }

  private fun startLoadingBook() {
    assertTrue(mBook != null)
    val density = getDisplayDpiScale()
    val reader = mBook!!.modelReader()
    // A null loading result means failure; anything else is handed on as the loaded model.
    reader.startLoadingModel(density) { loadingResult ->
      loadingResult ?.run { onBookLoadingSuccess(this) } ?: onBookLoadingFailed()
    }
  }

  /**
   * Example: 900 px at a scale of 2.0 gives 450 density-independent points.
   */
  private fun convertPxToDpiPoints(pxWidth: Int): Float = pxWidth / getDisplayDpiScale()

  private fun getDisplayDpiScale(): Float = Helpers.getDisplayDpiScale(this)

  private fun updateSpinnerTheming() {
    assertTrue(mStyleManager != null)
    val theme = mStyleManager!!.theme
    assertTrue(mSpinner != null)
    // MULTIPLY tints the spinner with the theme's inactive color so it matches the page number
    // label.
    mSpinner!!.indeterminateDrawable.setColorFilter(theme.inactiveColor, PorterDuff.Mode.MULTIPLY)
  }

  private fun updateUIWithTheme() {
    assertTrue(mStyleManager != null)
    val theme = mStyleManager!!.theme

    assertTrue(mPageContentLayout != null)
    // Before the book has loaded there is no interactor, and only the surrounding views are
    // themed.
    if (mReadingInteractor != null) {
      mReadingInteractor!!.setTheme(theme)
    }
    mPageContentLayout!!.setBackgroundColor(theme.pageColor)
    if (mSpinner != null) {
      updateSpinnerTheming()
    }

    mPageNumberLabel?.setTextColor(theme.inactiveColor)
    mPageSwiper?.setBackgroundColor(theme.pageColor)

    // The status bar stays black whatever theme is chosen.
    window.statusBarColor = Color.BLACK
    mActionBarViewHolder?.updateViews(theme, title.toString())

    mTocViewManager?.updateViews(theme)
  }

  /**
   * Hands the current page area size and font size to the interactor as a new layout spec,
   * as long as the page area has a non-empty size.
   */
  private fun checkLayoutSpecChange() {
    // Also the only guard for the swiper and label that currentBookLayoutSpec asserts, since both
    // are created right after the interactor.
    if (mReadingInteractor == null) {
      return
    }
    val newLayoutSpec = currentBookLayoutSpec() ?: return
    mReadingInteractor!!.setLayoutSpec(newLayoutSpec)
  }

  private fun currentBookLayoutSpec(): BookLayoutSpec? {
    assertTrue(mPageSwiper != null)
    assertTrue(mPageNumberLabel != null)
    assertTrue(mStyleManager != null)

    val boundRect = Rect()
    mPageSwiper!!.getDrawingRect(boundRect)
    // Starts from the swiper's full drawing size in pixels.
    var newLayoutSize = IntSize(boundRect.width(), boundRect.height())

    if (showBottomBar()) {
      val pageNumberRect = Rect()
      mPageNumberLabel!!.getDrawingRect(pageNumberRect)
      // Example: a 1080x1800 swiper with a 60 px high label gives a 1080x1740 layout area.
      newLayoutSize = newLayoutSize.copy(height = newLayoutSize.height - pageNumberRect.height())
    }

    // A zero or negative size, such as before the first layout or with a label taller than the
    // page, produces no spec and is ignored by the caller.
    return if (newLayoutSize.width > 0 && newLayoutSize.height > 0) {
      BookLayoutSpec(newLayoutSize, mStyleManager!!.fontSize)
    } else {
      null
    }
  }

  private fun showBottomBar(): Boolean {
    assertTrue(mPageSwiper != null)

    val boundRect = Rect()
    mPageSwiper!!.getDrawingRect(boundRect)
    // An unmeasured swiper never shows the bar.
    return if (boundRect.width() > 0 && boundRect.height() > 0) {
      // Example: 800 px at a scale of 2.0 is 400 points, below 450, so no bar; 1000 px is 500
      // points, so the bar shows.
      !(convertPxToDpiPoints(boundRect.height()) < 450.0f)
    } else {
      false
    }
  }

  private fun updatePageNumberVisibility() {
    if (mPageNumberLabel != null) {
      // Ad pages hide the page number even when the page area is tall enough.
      val shouldHideAdPage = mReadingInteractor?.isOnAdPage ?: false
      if (showBottomBar() && !shouldHideAdPage) {
        mPageNumberLabel!!.visibility = View.VISIBLE
      } else {
        mPageNumberLabel!!.visibility = View.INVISIBLE
      }
    }
  }

  private fun matchParentLayoutParams(): FrameLayout.LayoutParams =
      FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

  // RichieAdsAdProvider
  override fun getAd(richieAd: RichieAd): Ad? {
    // Ads can only be served once initLibraryAndBook has set both the ad manager and the book
    // directory; otherwise the call throws.
    val adManager = mAdManager
    if (adManager != null) {
      val adContainerDirectory = mAdContainerDirectory
      if (adContainerDirectory != null) {
        return adManager.getAd(richieAd.identifier, adContainerDirectory)
      }
    }
    throw IllegalStateException("Ad loading not set up correctly.")
  }
}
