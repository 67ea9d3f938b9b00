/*
 * A search screen built on the news page: the user types into an edit-text view, and each change
 * updates queryObservable and stateObservable. The state chooses what the history/tags list shows,
 * either autocomplete tags filtered by the query or the search history. runSearch copies the text
 * into searchQueryObservable, which the search segment built in createNewsSegment reads. Its
 * results come back through onSegmentCreated's subscription as a new SearchMode. The text watcher
 * is detached around programmatic text changes so that they don't rewrite the state.
 */
package fi.hs.android.search

import mu.KLogger
import mu.KotlinLogging
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravo.android.FenravoUtils
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.argumentStringOpt
import com.fenravo.android.extensions.getActivity
import com.fenravo.android.extensions.inputMethodManager
import com.fenravo.android.extensions.isAttachedToActivityAndViewIsCreated
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.runInUi
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.news.NewsFragment
import fi.hs.android.news.NewsPageSegment
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.search.databinding.SearchEdittextLayoutBinding
import fi.hs.android.search.databinding.SearchLayoutBinding
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.runAndOnChangeOnMain
import info.ljungqvist.yaol.mutableObservable

/**
 * Everything that touches searchViewBinding or searchHistory needs onAttach and onViewCreated to
 * have run first, because both are lateinit.
 */
class SearchFragment : NewsFragment() {

    enum class SearchMode {
        DEFAULT, HISTORY, TAGS, IN_PROGRESS, RESULTS, NO_RESULTS
    }

    /**
     * Wraps the two observables as fields so the search layout binding can read the current mode
     * and query.
     */
    class ViewModel(stateObservable: Observable<SearchMode>, observable: Observable<String>) {
        val stateObservable: Observable<SearchMode> = stateObservable
        val state = stateObservable.observableField()
        val searchQuery = observable.observableField()
    }

    // CONTEXT DEPENDENT
    private lateinit var searchViewBinding: SearchEdittextLayoutBinding
    private lateinit var searchHistory: SearchHistory

    /**
     * The inner factory binds the search segment to searchQueryObservable, so every new value
     * written by runSearch becomes a new query. segmentListener routes the created segment to
     * onSegmentCreated, where the result-to-state subscription is made.
     */
    override fun createNewsSegment(context: Context): Segment<*> {
        return NewsPageSegment(
            componentProvider,
            onboardingCardUtils,
            remoteConfigComponent,
            context.getActivity() as SnapActivity,
            pageObservable,
            refreshObservableForSegments,
            emptyList(),
            null,
            { _, segmentFactory ->
                segmentProvider.createSearchSegment(
                    pageObservable,
                    segmentFactory,
                    R.dimen.match_parent,
                    searchQueryObservable,
                    onTeaserClicked
                )
            },
            singleArticlePlaylist = true,
            segmentListener = ::onSegmentCreated
        )
    }

    override val scrollToTop: Boolean
        get() = false

    /**
     * A null suggestions record from the database becomes an empty list, so the TAGS filter always
     * gets a list.
     */
    private val searchAutocompleteSuggestions by lazy {
        db.getSearchAutocompleteSuggestions().observable()
            .map { searchAutocompleteSuggestions -> searchAutocompleteSuggestions?.tags ?: emptyList() }
    }
    /**
     * Holds the last query actually submitted, not the live text; runSearch compares against it to
     * skip repeats.
     */
    val searchQueryObservable = "".mutableObservable()
    /**
     * Set by createFragment; a non-empty value fills the field and starts a search in
     * onViewCreated.
     */
    var intentQuery by argumentStringOpt()

    // OBSERVABLE
    private val queryObservable = "".mutableObservable()
    private val stateObservable = SearchMode.DEFAULT.mutableObservable()
    private var viewModel = ViewModel(stateObservable, searchQueryObservable)

    /**
     * Lazy because it reads searchHistory, which exists only after onAttach.
     */
    private val searchDataSegment by lazy {
        searchDataSegment(
            viewModel,
            stateObservable.flatMap {
                when (it) {
                    // Keeps the tags containing the query, ordered by rank and then
                    // alphabetically. For query "ka": "kala" ranks 0 (prefix), "iso kala" ranks 1
                    // (a word starts with it), and "aika" ranks 2.
                    SearchMode.TAGS -> searchAutocompleteSuggestions.join(queryObservable) { suggestions, query ->
                        suggestions.filter { it.contains(query) }.sortedWith(
                            compareBy(
                                { if (it.startsWith(query)) 0 else if (it.contains(" $query")) 1 else 2 },
                                { it })
                        )
                    }
                    else -> searchHistory.history
                }
            }
        ) {
            // A tapped item sets the text with the watcher detached, so the watcher doesn't switch
            // to TAGS. The watcher is then re-attached before runSearch submits the query.
            removeListeners()
            setSearchQuery(it ?: "")
            addListeners()
            runSearch()
            // Puts the results back at the top after a new query.
            binding?.recyclerView?.scrollToPosition(0)
        }
    }

    override val isPageLoadingObservable: Observable<Boolean> = ImmutableObservable(false)

    private val searchQuery: String
        get() = searchViewBinding.searchView.text.toString()
    /**
     * True only with a created view and at least one character, so an empty field never triggers a
     * search or load.
     */
    private val canSearch: Boolean
        get() = isAttachedToActivityAndViewIsCreated()
                && searchViewBinding.searchView.text?.run { length >= 1 }.isTrue()
    /**
     * An empty history falls back to DEFAULT, so the clear-history button and an empty query never
     * show an empty HISTORY list.
     */
    private val defaultSearchMode
        get() = if (searchHistory.value.isEmpty()) SearchMode.DEFAULT else SearchMode.HISTORY

    // SUBSCRIPTION
    private var stateUpdateSubscription: Subscription? = null

    /**
     * The history object is created before super.onAttach, so it already exists when later steps
     * read defaultSearchMode or the lazy searchDataSegment.
     */
    override fun onAttach(context: Context) {
        searchHistory = SearchHistory(context)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.frameInternalLayout?.apply {
            // Both addView calls insert at index 0, so the edit-text view ends up first among the
            // children and the search layout second.
            val searchLayoutBinding = SearchLayoutBinding.inflate(layoutInflater, this, false)
            searchLayoutBinding.viewModel = viewModel
            with(searchLayoutBinding.searchModeHistoryTagsLayout.historyTagsRecyclerView) {
                addItemDecoration(DividerItemDecoration(this@SearchFragment.activity, LinearLayoutManager.VERTICAL).apply {
                    setDrawable(ColorDrawable(context.colorFromAttr(R.attr.snap_color_divider_1)))
                })
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = searchDataSegment.adapter()
            }
            searchLayoutBinding.searchModeHistoryTagsLayout.searchClearHistoryButton.setOnClickListener {
                // Clearing also forces DEFAULT, because HISTORY would now show nothing.
                searchHistory.value = emptyList()
                stateObservable.value = SearchMode.DEFAULT
            }
            addView(searchLayoutBinding.root, 0)

            searchViewBinding = SearchEdittextLayoutBinding.inflate(layoutInflater, this, false)
            addView(searchViewBinding.root, 0)

            searchViewBinding.searchView.setDrawableClickListener { where ->
                when (where) {
                    // Index 0 submits the search; index 2 empties the field, and the watcher then
                    // resets the mode.
                    0 -> runSearch()
                    2 -> searchViewBinding.searchView.setText("")
                }
            }

            searchViewBinding.searchView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    runSearch()
                    true
                } else {
                    false
                }
            }

            requestLayout()
        }

        // Called before addListeners, so this text doesn't reach the watcher; onSearchQueryChanged
        // is invoked by hand below to sync the drawables and the mode.
        setSearchQuery(intentQuery ?: "")

        if (intentQuery.isNullOrEmpty()) {
            // Open soft keyboard
            activity?.apply {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }

        addListeners()
        onSearchQueryChanged(searchQuery)
        // A non-empty intent query is searched at once, and the keyboard request above is skipped.
        if ((intentQuery?.length ?: 0) > 0) {
            runSearch()
        }
    }

    /**
     * Removes the watcher and closes the result subscription so neither outlives the view.
     */
    override fun onDestroyView() {
        removeListeners()
        FenravoUtils.close(stateUpdateSubscription)

        super.onDestroyView()
    }

    /**
     * The load only runs when there is text to search, but the refresh spinner is always stopped.
     */
    override fun load(refresh: Boolean) {
        if (canSearch) {
            loadFunction(refresh)
        }
        runInUi {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    fun onSearchQueryChanged(query: String) {
        setSearchQueryDrawables()
        queryObservable.value = query
        // An empty query falls back to HISTORY or DEFAULT; any text switches to TAGS.
        stateObservable.value = if (query.isEmpty()) defaultSearchMode else SearchMode.TAGS
    }

    override fun onSegmentCreated(segment: Segment<*>) {
        super.onSegmentCreated(segment)
        (segment as? SearchSegment)?.apply {
            // Maps each result value to a mode. A NoDataError failure keeps the current mode,
            // NoResults falls back to the default mode, and other failures or an empty result show
            // NO_RESULTS.
            stateUpdateSubscription = pageEntry.runAndOnChangeOnMain { searchResults ->
                val newState = when (searchResults) {
                    SearchSegment.SearchResults.NoResults -> defaultSearchMode
                    is SearchSegment.SearchResults.Results -> SearchMode.RESULTS
                    is SearchSegment.SearchResults.NotReady -> when (searchResults.failure) {
                        is DbResult.Failure.NotReady -> SearchMode.IN_PROGRESS
                        is DbResult.Failure.NoDataError -> stateObservable.value
                        else -> SearchMode.NO_RESULTS
                    }
                    SearchSegment.SearchResults.Empty -> SearchMode.NO_RESULTS
                }
                stateObservable.value = newState
                // The spinner is on only while IN_PROGRESS.
                binding?.swipeRefresh?.isRefreshing = when (stateObservable.value) {
                    SearchMode.IN_PROGRESS -> true
                    else -> false
                }
            }
        }
    }

    private fun addListeners() {
        // Removing first keeps the same watcher from being registered twice.
        removeListeners()
        searchViewBinding.searchView.addTextChangedListener(searchViewTextWatcher)
    }

    private fun removeListeners() {
        searchViewBinding.searchView.removeTextChangedListener(searchViewTextWatcher)
    }

    private val searchViewTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            onSearchQueryChanged(editable.toString())
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * It does nothing without text. Repeating the submitted query skips the text, observable and
     * history updates, but the mode still becomes RESULTS.
     */
    private fun runSearch() {
        if (canSearch) {
            activity?.apply {
                inputMethodManager?.hideSoftInputFromWindow(searchViewBinding.searchView.windowToken, 0)
            }
            val queryString = searchQuery.let {
                when (searchQueryObservable.value == it) {
                    true -> null
                    false -> it
                }
            }
            queryString?.let {
                // With the watcher attached, this setText fires onSearchQueryChanged and sets
                // TAGS. The RESULTS assignment below must come last to override it.
                searchViewBinding.searchView.setText(it)
                searchQueryObservable.value = it
                searchHistory.add(it)
            }
            stateObservable.value = SearchMode.RESULTS
        }
    }

    private fun setSearchQuery(query: String) {
        logger.debug { "setSearchQuery $query" }
        searchViewBinding.searchView.apply {
            setText(query)
            // Puts the cursor at the end of the new text.
            setSelection(query.length)
            setSearchQueryDrawables()
        }
    }

    private fun setSearchQueryDrawables() {
        searchViewBinding.searchView.apply {
            // With text present, a clear icon goes in the end slot beside the search icon; when
            // empty, only the search icon stays.
            if (text?.run { length > 0 }.isTrue()) {
                setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.snap_icon_search),
                    null,
                    AppCompatResources.getDrawable(context, R.drawable.snap_icon_cross_circled_filled),
                    null
                )
            } else {
                setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.snap_icon_search),
                    null,
                    null,
                    null
                )
            }
        }
    }

    companion object {
        /**
         * Stores the page id through setArguments and the optional query through intentQuery,
         * which onViewCreated reads.
         */
        fun createFragment(pageId: String, query: String?): Fragment {
            return SearchFragment().apply {
                setArguments(pageId)
                intentQuery = query
            }
        }
    }

}

/**
 * File-level logger used by setSearchQuery for debug output.
 */
private val logger: KLogger = KotlinLogging.logger(SearchFragment::class.java.name)
