/*
 * Builds a composition view model from a book library and publishes it through a behavior subject.
 * It then fetches recommendations for the composition's members and publishes an enriched model
 * when any arrive. viewModel stores the subject as latestViewModel and sets
 * waitingForRecommendations while the fetch runs, and getViewModel reads that subject's current
 * value. A repeated viewModel call made while a fetch is pending, with an unchanged composition,
 * returns the same subject instead of starting another fetch.
 */
package fi.selbenix.booklibraryui.viewmodel

import fi.selbenix.booklibrary.feed.CompositionMember
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.recommendations.CompositionRecommendationsFetch
import fi.selbenix.booklibraryui.recommendations.RecommendationsResult
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.rx.CurrentValueObservable
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.BehaviorSubject

private typealias CompositionMemberRecommendations = Map<CompositionMember, RecommendationsResult>

class CompositionViewModelProvider(private val compositionName: String) {
    // Subject from the latest viewModel call that produced a model; stays null until such a call.
    private var latestViewModel: BehaviorSubject<CompositionViewModel>? = null
    // True from the start of a fetch until its callback runs, whether it succeeds or fails.
    private var waitingForRecommendations = false

    private val recommendationsFetch: ProviderSingleWrapper<Optional<CompositionRecommendationsFetch?>> =
        Provider.recommendationsFetch

    // When the provider yields no fetch object, resolves to an empty map, so callers see no
    // recommendations rather than an error.
    private fun fetchRecommendations(members: List<CompositionMember>): Single<CompositionMemberRecommendations> {
        return recommendationsFetch.single.flatMap { optionalFetch ->
            val fetchObject = optionalFetch.value

            if (fetchObject != null) {
                fetchObject.fetchRecommendations(members)
            } else {
                Single.just(emptyMap<CompositionMember, RecommendationsResult>())
            }
        }
    }

    // True only if at least one member has a non-empty list: null, an empty map or all-empty lists
    // give false, while {a: [], b: [x]} gives true.
    private fun hasRecommendations(recommendations: CompositionMemberRecommendations?): Boolean {
        if (recommendations.isNullOrEmpty()) {
            return false
        }

        for (memberRecommendations in recommendations.values) {
            if (memberRecommendations.recommendations.isNotEmpty()) {
                return true
            }
        }

        return false
    }

    fun getViewModel(): CompositionViewModel? = latestViewModel?.value

    fun viewModel(
        bookLibrary: BookLibrary,
        isPodcastItemEnabled: Boolean = false,
        addHeaderItem: Boolean = false
    ): CurrentValueObservable<CompositionViewModel> {
        val initialViewModel =
            CompositionViewModel.fromLibrary(bookLibrary, compositionName, isPodcastItemEnabled, addHeaderItem)
        val latestViewModel = latestViewModel

        if (latestViewModel != null) {
            // Otherwise a new subject and fetch are created; the earlier subject still receives
            // its own fetch's result but is no longer what getViewModel reads.
            if (waitingForRecommendations && initialViewModel?.composition == latestViewModel.value.composition) {
                return CurrentValueObservable(latestViewModel)
            }
        }

        val viewModelObservableSubject = BehaviorSubject.create<CompositionViewModel>()

        // When fromLibrary returns null, nothing is stored and the returned observable holds no
        // value.
        if (initialViewModel != null) {
            this.latestViewModel = viewModelObservableSubject

            viewModelObservableSubject.onNext(initialViewModel)

            waitingForRecommendations = true

            // The fetch starts here, not when the returned observable is first observed.
            fetchRecommendations(initialViewModel.composition.members)
                .subscribe({ recommendations: CompositionMemberRecommendations?, throwable: Throwable? ->
                    waitingForRecommendations = false

                    // hasRecommendations is true only for a non-null map, which makes the !! below
                    // hold.
                    if (hasRecommendations(recommendations)) {
                        val updatedViewModel =
                            CompositionViewModel.fromLibrary(
                                bookLibrary,
                                initialViewModel.composition,
                                recommendations!!,
                                isPodcastItemEnabled,
                                addHeaderItem
                            )

                        viewModelObservableSubject.onNext(updatedViewModel)
                    } else if (throwable is CompositionRecommendationsFetch.NoRequestsException) {
                        Log.debug { "no recommendations requests" }
                    } else throwable?.let { Log.warn(it) }
                })
        }

        return CurrentValueObservable(viewModelObservableSubject)
    }
}
