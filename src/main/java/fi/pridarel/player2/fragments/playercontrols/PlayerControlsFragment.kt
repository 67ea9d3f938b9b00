/*
 * Builds the player controls overlay and connects its views to a PlayerControlsViewModel, which is
 * made from the player, environment and gatlingRepository of the hosting activity. View events
 * such as clicks, seek bar drags, taps, double taps and pinches are pushed into view model
 * subjects. Player state, progress, ad and recommendation streams are combined, observed on the
 * main thread and written into the views, and animateToggleVisibility shows or hides views with a
 * slide and fade. Subscriptions are kept either through the fragment's unsubscribeOnDestroyView or
 * through the view model's own holders, which onPause and onDestroyView clear. The controls start
 * hidden, and a 3-second timer restarts each time they become visible; they are hidden when it
 * runs out, unless a seek bar drag or ended content still holds them.
 */
package fi.pridarel.player2.fragments.playercontrols

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import com.jakewharton.rxbinding2.view.RxView
import fi.pridarel.core.base.rx2.RxFragment
import fi.pridarel.core.base.rx2.RxUtils
import fi.pridarel.player.R
import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.data.SeekBarState
import fi.pridarel.player2.fragments.PlayerEnvironmentProvider
import fi.pridarel.player2.players.StateOrRemainingTimeFunction
import fi.pridarel.player2.players.domain.PridarelPlayer
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates
import fi.pridarel.player2.view.AdBreaksDrawable
import fi.pridarel.player2.view.AnimatedSeekBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import java.util.EnumSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

open class PlayerControlsFragment : RxFragment() {

    /**
     * Assigned in onViewCreated; onPause, onDestroyView and both bind methods read it, so reaching
     * them before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PlayerControlsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching (attachToRoot false), because the fragment framework adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.controls_overlay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // The hosting activity must implement PlayerEnvironmentProvider; a failed cast is
            // rethrown as an Error with a setup message, so nothing below runs in that case.
            val provider = activity as PlayerEnvironmentProvider

            viewModel = PlayerControlsViewModel(
                provider.player,
                provider.environment,
                provider.gatlingRepository
            )

        } catch (e: ClassCastException) {
            throw Error("Please implement PlayerEnvironmentProvider interface in your Activity")
        }

        val playButton = view.findViewById<ToggleButton>(R.id.playButton)
        val vpaidPlayButton = view.findViewById<ToggleButton>(R.id.vpaidPlayButton)

        // Both play buttons feed the same view model subjects, so either one can toggle playback.
        bindPlayButton(playButton)
        bindPlayButton(vpaidPlayButton)

        // The spinner is visible while the player state is in PlayerStates.loading; the mapping
        // runs on the computation scheduler, and subscribeToggleVisibility moves the result to the
        // main thread.
        subscribeToggleVisibility(
            viewModel.playerState
                .map { state -> PlayerStates.loading.contains(state) }
                .subscribeOn(Schedulers.computation()),
            view.findViewById(R.id.progressBar)
        )

        // The regular play button's visibility combines three conditions through RxUtils.and: a
        // loaded video, the controls-visible state and the absence of a VPAID ad.
        val playButtonSingleObservable = RxUtils.and(
            viewModel.playerState.map { state -> PlayerStates.videoLoaded.contains(state) },
            RxUtils.and(viewModel.controlsVisibleState, viewModel.vpaidAd().map { ad -> !ad })
        )

        subscribeToggleVisibility(playButtonSingleObservable, playButton, 0f)

        val fullscreenButton = view.findViewById<ToggleButton>(R.id.fullscreen)
        // The checked flag is set from fullScreenState; the click subscription below only forwards
        // clicks and does not change that state itself.
        unsubscribeOnDestroyView(viewModel
            .fullScreenState
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fullScreen: Boolean -> fullscreenButton.isChecked = fullScreen }
        )

        unsubscribeOnDestroyView(RxView
            .clicks(fullscreenButton)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(viewModel.fullScreenButtonClicks::onNext)
        )

        val seekBar = view.findViewById<AnimatedSeekBar>(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so programmatic progress writes made while following
                // playback also emit CHANGE, which moves the seek indicator and refreshes its
                // text.
                viewModel.seekBarStates.onNext(SeekBarState(SeekBarState.Type.CHANGE, seekBar.progress, seekBar.max))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // The cast holds because this listener is set only on the AnimatedSeekBar found
                // above; any running progressBarAnimator is canceled and dropped before START is
                // reported, so it stops moving the progress during the drag.
                val animatedSeekBar = seekBar as AnimatedSeekBar

                if (animatedSeekBar.progressBarAnimator != null) {
                    animatedSeekBar.progressBarAnimator!!.cancel()
                    animatedSeekBar.progressBarAnimator = null
                }

                viewModel.seekBarStates.onNext(SeekBarState(SeekBarState.Type.START, animatedSeekBar.progress, animatedSeekBar.max))
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // END is the only type that the subscription further down turns into a player
                // seek.
                viewModel.seekBarStates.onNext(SeekBarState(SeekBarState.Type.END, seekBar.progress, seekBar.max))
            }
        })

        // the seek bar follows playback only while it is not being dragged
        unsubscribeOnDestroyView(viewModel.seekBarDrags()
            .switchMap { dragging ->
                if (dragging) Observable.never() else viewModel.progress()
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress ->
                seekBar.max = progress.max
                // Max is set before progress because SeekBar clamps progress to the current max;
                // with old max 100, writing progress 500 for a new max of 1000 first would clamp
                // it to 100.
                seekBar.progress = progress.current
            }
        )

        // Seeking is meant for these three content states; SeekableStateCombiner combines them
        // with playerState and duration, and the bar is enabled only when its result equals true.
        val inStates = EnumSet.of(PlayerState.PlayingContent, PlayerState.PausedContent, PlayerState.EndedContent)
        unsubscribeOnDestroyView(Observable.combineLatest(
            viewModel.playerState,
            viewModel.duration(),
            SeekableStateCombiner(inStates)
        )
            .distinctUntilChanged()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show -> seekBar.isEnabled = show == true }
        )

        // The seek bar follows isProgressVisible, the same flag that gates the time labels and the
        // double-tap rewinds.
        subscribeToggleVisibility(viewModel.isProgressVisible(), seekBar)

        // init ad break indicator
        val seekBarDrawable = seekBar.progressDrawable
        // Ad break markers exist only when the progress drawable is a LayerDrawable with an
        // R.id.ad_breaks layer; otherwise no wrapper and no ad break subscription are made.
        if (seekBarDrawable is LayerDrawable) {
            val layerDrawable = seekBarDrawable
            val adBreaksLayer = layerDrawable.findDrawableByLayerId(R.id.ad_breaks)
            if (adBreaksLayer != null) {
                // The original layer is wrapped in AdBreaksDrawable and put back under the same
                // id, so the layer list draws the wrapper.
                val adBreaksDrawable = AdBreaksDrawable(adBreaksLayer)
                layerDrawable.setDrawableByLayerId(R.id.ad_breaks, adBreaksDrawable)
                // Half of 8 dp in pixels, using integer division after rounding, with a floor of
                // 1: at density 0.75, 8 dp rounds to 6 px, giving 3; at density 0.1 it rounds to 1
                // px, 1 / 2 is 0, and the floor makes it 1.
                adBreaksDrawable.halfAdLength = Math.max(
                    Math.round(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            resources.displayMetrics
                        )
                    ) / 2, 1
                )

                // subscribe to player and ad break updates
                val noAdBreaks = DoubleArray(0)
                // A change in state, in duration or in the current player's adBreaks recomputes
                // the markers; switchMap on behaviorSubject follows a replaced player and drops
                // the old player's break stream.
                unsubscribeOnDestroyView(
                    Observable
                        .combineLatest(
                            viewModel.playerState,
                            viewModel.duration(),
                            viewModel.player.behaviorSubject.switchMap { player -> player.adBreaks },
                            // Break positions become fractions of the duration; the shared
                            // empty array hides all markers until content plays with a
                            // positive duration.
                            VisibleAdBreaksCombiner(viewModel, noAdBreaks)
                        )
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { adBreaks: DoubleArray -> adBreaksDrawable.update(adBreaks) }
                )
            }
        }

        // While dragging, the indicator fades in; on release it moves down half its own height,
        // fades and shrinks to scale 0, then becomes GONE.
        val loadingIndicator = view.findViewById<TextView>(R.id.seekIndicator)
        unsubscribeOnDestroyView(viewModel.seekBarDrags()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { drag: Boolean -> animateToggleVisibility(drag, loadingIndicator, 0.5f, 0f) }
        )

        // The live flag is deduplicated, so that side re-emits only on live/non-live switches,
        // while every seek bar state re-emits a new text from FormattedSeekBarStateCombiner.
        unsubscribeOnDestroyView(Observable.combineLatest(
            viewModel.progress()
                .map { progress -> progress.live }
                .distinctUntilChanged(),
            viewModel.seekBarStates,
            FormattedSeekBarStateCombiner(viewModel)
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                loadingIndicator.text = text
            }
        )

        // Only START and CHANGE move the indicator, so on END it stays where the drag left it
        // while it fades out.
        unsubscribeOnDestroyView(viewModel.seekBarStates
            .subscribeOn(Schedulers.computation())
            .filter { state: SeekBarState ->
                state.type === SeekBarState.Type.START ||
                        state.type === SeekBarState.Type.CHANGE
            }
            .map { state: SeekBarState ->
                val windowOffset = IntArray(2)
                // If the fragment view is gone, windowOffset stays at 0,0 and the bar's position
                // is used relative to the window itself.
                val parent = this.view
                parent?.getLocationInWindow(windowOffset)
                val barOffset = IntArray(2)
                seekBar.getLocationInWindow(barOffset)
                val barRealOffset = barOffset[0] - windowOffset[0]
                val leftOffset = barRealOffset + seekBar.paddingLeft - loadingIndicator.width / 2
                // Worked example: the fragment view is at x 0, the bar at x 40 with paddingLeft
                // 16, the indicator is 60 wide, and the bar is 1032 wide with 16 padding on each
                // side, so the track is 1000; leftOffset is 40 + 16 - 30 = 26, and progress 250 of
                // 1000 gives x = 26 + 250 = 276, which centres the indicator over the thumb.
                val seekBarWidth = seekBar.width - seekBar.paddingStart - seekBar.paddingEnd
                (leftOffset + 1f * state.progress / state.max * seekBarWidth).toFloat()
            }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { x: Float -> loadingIndicator.x = x }
        )

        // bindTitle is open, so a subclass can replace how the title label is filled.
        bindTitle(view)

        val progressTextView = view.findViewById<TextView>(R.id.progressLabel)
        // The elapsed-time label gets viewModel.videoTime for each progress value.
        unsubscribeOnDestroyView(viewModel.progress()
            .map { progress -> viewModel.videoTime(progress) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text -> progressTextView.text = text }
        )

        subscribeToggleVisibility(viewModel.isProgressVisible(), progressTextView)

        val lengthTextView = view.findViewById<TextView>(R.id.lengthLabel)
        // Progress first passes through progressAndAnimate and AnimatedProgressFunction; the cast
        // to String holds only if StateOrRemainingTimeFunction returns text.
        unsubscribeOnDestroyView(viewModel.progressAndAnimate(viewModel.progress())
            .switchMap(AnimatedProgressFunction)
            // remaining time, e.g. "-1:00"
            .map { duration -> StateOrRemainingTimeFunction(viewModel).apply(duration) as String }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text -> lengthTextView.text = text }
        )
        subscribeToggleVisibility(viewModel.isProgressVisible(), lengthTextView)

        val liveLabel = view.findViewById<TextView>(R.id.liveLabel)
        // distinctUntilChanged matters because each emission cancels and restarts the label's
        // animation; without it, every progress tick would restart the animation.
        subscribeToggleVisibility(viewModel.progress()
            .map { progress -> progress.live }
            .distinctUntilChanged(), liveLabel)
        // Activation is computed only for live progress, so the label keeps its last activated
        // state after the stream stops being live.
        unsubscribeOnDestroyView(viewModel.progress()
            .filter { progress -> progress.live }
            .map { progress -> viewModel.isAtLiveEdge(progress) }
            .subscribeOn(Schedulers.computation())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { active: Boolean -> liveLabel.isActivated = active }
        )
        // Tapping the live label asks the view model to seek to the live position.
        liveLabel.setOnClickListener { viewModel.seekToLive() }

        // Shows only while a sponsored ad is shown
        val sponsoredIndicator = view.findViewById<TextView>(R.id.sponsoredIndicator)
        subscribeToggleVisibility(
            Observable.combineLatest(
                viewModel.adVisible(),
                viewModel.player.behaviorSubject.switchMap { player -> player.currentAd.map { ad -> ad.sponsored } },
                BiFunction { visible: Boolean, sponsored: Boolean -> visible && sponsored }
            ),
            sponsoredIndicator
        )

        val innerProgressBar = view.findViewById<ProgressBar>(R.id.adProgressBarInner)
        val innerShadowProgressBar = view.findViewById<ProgressBar>(R.id.adProgressBarInnerShadow)
        val outerProgressBar = view.findViewById<ProgressBar>(R.id.adProgressBarOuter)
        val outerShadowProgressBar = view.findViewById<ProgressBar>(R.id.adProgressBarOuterShadow)
        // All four ad progress bars share normalAdVisible and fade in place with slide direction
        // 0.
        subscribeToggleVisibility(viewModel.normalAdVisible(), innerProgressBar, 0f)
        subscribeToggleVisibility(viewModel.normalAdVisible(), innerShadowProgressBar, 0f)
        subscribeToggleVisibility(viewModel.normalAdVisible(), outerProgressBar, 0f)
        subscribeToggleVisibility(viewModel.normalAdVisible(), outerShadowProgressBar, 0f)

        // Current ad observables
        unsubscribeOnDestroyView(Observable.combineLatest(
            viewModel.progressAndAnimate(
                viewModel.player.behaviorSubject
                    .switchMap { player -> player.currentAdProgress }
                    .filter { adProgress -> adProgress.current >= 0 })
                .switchMap(AnimatedProgressFunction).map { progress -> progress.current },
            viewModel.player.behaviorSubject
                .switchMap { player -> player.currentAd.map { ad -> ad.instanceDuration } }
                .filter { adDuration -> adDuration.toLong() > 0 },
            // derive the progress of the current ad
            BiFunction { adProgress: Number, adDuration: Number ->
                adProgress.toFloat() / adDuration.toFloat()
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress ->
                outerProgressBar.progress = (outerProgressBar.max * progress).toInt()
                // The outer bars show the fraction of the current ad: 7.5 played of a 30 duration
                // gives 0.25, so a bar with max 1000 gets 250. Negative progress and non-positive
                // durations are filtered out first, which keeps the divisor above zero.
                outerShadowProgressBar.progress = (outerShadowProgressBar.max * progress).toInt()
            })

        // Total ad observables
        unsubscribeOnDestroyView(Observable.combineLatest(
            viewModel.progressAndAnimate(
                viewModel.player.behaviorSubject
                    .switchMap { player -> Observables.combineLatest(player.currentAdProgress, player.currentAd) { p, ad ->
                        // played part of the slot: earlier ads plus the current one
                        Progress(Math.min(p.current, ad.instanceDuration) + ad.slotPreWatched, ad.slotDuration, false) } }
                    .filter { adProgress -> adProgress.current >= 0 })
                .switchMap(AnimatedProgressFunction).map { progress -> progress.current },
            viewModel.player.behaviorSubject
                .switchMap { player -> player.currentAd.map { ad -> ad.slotDuration } }
                .filter { adDuration -> adDuration.toLong() > 0 },
            // derive the progress of the whole ad break
            BiFunction { adProgress: Number, adDuration: Number ->
                adProgress.toFloat() / adDuration.toFloat()
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress ->
                innerProgressBar.progress = (innerProgressBar.max * progress).toInt()
                // The inner bars show the whole slot: progress is capped at the ad's own duration
                // and slotPreWatched is added, so 40 played of a 30 ad with 15 pre-watched in a 90
                // slot gives (30 + 15) / 90 = 0.5.
                innerShadowProgressBar.progress = (innerShadowProgressBar.max * progress).toInt()
            })

        // Next in sequence button
        val nextInSequence = view.findViewById<RelativeLayout>(R.id.nextInSequence)
        val nextInSequenceThumbnail = view.findViewById<ImageView>(R.id.nextInSequenceThumbnail)
        val nextInSequenceTitle = view.findViewById<TextView>(R.id.nextInSequenceTitle)
        // Each distinct metadata triggers a recommendations lookup and then a media lookup for
        // next_in_sequence ids that pass NextInSequencePredicate; any error completes this stream
        // quietly instead of failing the subscribers below.
        val nextInSequenceMetadata = viewModel.videoMetadata
            .distinctUntilChanged()
            .switchMap { metadata -> viewModel.gatlingRepository.getNextInSequenceRecommendations(metadata.mediaId) }
            .map { recommendations -> recommendations.next_in_sequence }
            .filter(NextInSequencePredicate)
            .switchMap { mediaId -> viewModel.gatlingRepository.getMediaXml(mediaId) }
            .onErrorResumeNext(Observable.empty())
        // The banner shows once the player is at the end credits, unless it was closed or the
        // player already shows the next clip. startWith(false) lets this emit before either has.
        val nextInSequenceShown = Observables.combineLatest(
            viewModel.player.behaviorSubject
                .switchMap { player -> player.isContentAtEndCredits }
                .distinctUntilChanged()
                .startWith(false),
            viewModel.nextInSequenceClosed,
            nextInSequenceMetadata.take(1)
                .switchMap { mediaObject ->
                    viewModel.videoMetadata
                        .map { playerMetadata -> playerMetadata.mediaId == mediaObject.mediaId }
                        .startWith(false)
                }
        )
            .map { (shown, closed, onLastClip) -> shown && !closed && !onLastClip }
        // combineLatest waits for both a shown flag and a media object, so the banner is left as
        // laid out until a next item resolves; errors reaching here are only printed.
        unsubscribeOnDestroyView(Observables.combineLatest(nextInSequenceShown, nextInSequenceMetadata)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (shown, mediaObject) ->
                    if (shown) {
                        // Only the title is filled here; the thumbnail is cleared when the banner
                        // hides.
                        nextInSequenceTitle.text = mediaObject.programName
                        nextInSequence.visibility = View.VISIBLE
                    } else {
                        // hide
                        nextInSequence.visibility = View.GONE
                        nextInSequenceThumbnail.setImageDrawable(null)
                    }
                },
                { throwable -> throwable.printStackTrace() }
            )
        )

        val closeButton = view.findViewById<ImageView>(R.id.nextInSequenceCloseButton)
        // Close and banner clicks are only forwarded here; the view model subscriptions below act
        // on them.
        unsubscribeOnDestroyView(RxView.clicks(closeButton)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(viewModel.nextInSequenceCloseClicks::onNext)
        )
        unsubscribeOnDestroyView(RxView.clicks(nextInSequence)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(viewModel.nextInSequenceBannerClicks::onNext)
        )

        // tap events toggle the controls
        val controlToggler = view.findViewById<FrameLayout>(R.id.controlToggler)
        controlToggler.setOnTouchListener { touchedView, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewModel.controlTogglerTaps.onNext(event)
                touchedView.performClick()
            } else {
                return@setOnTouchListener false
            }
        }

        // The tap area is hidden whenever the RxUtils.and of controls visibility and ad visibility
        // is true.
        subscribeToggleVisibility(
            RxUtils
                .and(viewModel.controlsVisibleState, viewModel.adVisible())
                .map { ad: Boolean -> !ad }
                .subscribeOn(Schedulers.computation()), controlToggler
        )
        val controlsContainers = intArrayOf(R.id.bottomControls, R.id.topControls)
        // Hiding slides the bottom controls down by their own height (direction 1) and the top
        // controls up (direction -1); for example, a 120 px bottom bar ends at translationY 120.
        val directions = floatArrayOf(1f, -1f)
        var i = 0
        while (i < controlsContainers.size) {
            val controlsContainer = controlsContainers[i]
            val direction = directions[i]
            subscribeToggleVisibility(
                viewModel
                    .controlsVisibleState
                    .subscribeOn(Schedulers.computation()), view.findViewById(controlsContainer), direction
            )
            ++i
        }
        // The normal controls are hidden while a VPAID ad plays.
        subscribeToggleVisibility(viewModel
            .vpaidAd()
            .map { ad: Boolean -> !ad }
            .subscribeOn(Schedulers.computation()),
            view.findViewById(R.id.normalControls)
        )

        // The dimming background fades with the controls, but never while a VPAID ad plays.
        subscribeToggleVisibility(RxUtils.and(
            viewModel.controlsVisibleState,
            viewModel.vpaidAd().map { ad: Boolean -> !ad }
        )
            .subscribeOn(Schedulers.computation()), view.findViewById(R.id.controlsBackground), 0f
        )
        // The VPAID play button appears only when the video is loaded and the VPAID ad stream
        // reports an ad, as combined by RxUtils.and.
        subscribeToggleVisibility(RxUtils.and(
            viewModel.playerState
                .map { state: PlayerState -> PlayerStates.videoLoaded.contains(state) },
            viewModel.vpaidAd()
        )
            .subscribeOn(Schedulers.computation()), view.findViewById(R.id.vpaidPlayButton))

        // Every event on controlToggler is fed to both detectors, and returning true consumes the
        // whole gesture, so the detectors also get the move and up events they need to recognise
        // taps and pinches.
        val gestureToggler = view.findViewById<FrameLayout>(R.id.controlToggler)
        val decorView = activity?.window?.decorView
        val detectorListener: GestureDetector.SimpleOnGestureListener =
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    // double taps on the left or right edge of the screen rewind or fast forward
                    val widthMed = (decorView?.width ?: 0) * 0.3
                    // Only the outer 30 % bands react: on a 1080 px wide decor view, x below 324
                    // rewinds, x above 756 fast forwards, and taps in between do nothing.
                    val widthOff = (decorView?.width ?: 0) * 0.7
                    if (e.x < widthMed) {
                        viewModel.rewinds
                            .onNext(RewindTouches(e.x, e.y, Rewind.BACK))
                    } else if (e.x > widthOff) {
                        viewModel.rewinds
                            .onNext(RewindTouches(e.x, e.y, Rewind.FORWARD))
                    }
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // A confirmed single tap, meaning one not followed by a second tap, toggles
                    // the controls the same way.
                    viewModel.controlTogglerTaps.onNext(e)
                    return super.onSingleTapConfirmed(e)
                }
            }
        val detectorListenerScale: ScaleGestureDetector.SimpleOnScaleGestureListener =
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor
                    // Pinches that push past a limit that is already reached are ignored: growing
                    // at 0.7 or shrinking at 0.0.
                    if (!(scaleFactor > 1 && viewModel.currentScaleFactor == 0.7f ||
                                (scaleFactor < 1 && viewModel.currentScaleFactor == 0.0f))
                    ) {
                        // Each scale step shifts the factor by scaleFactor - 1 and clamps it to
                        // 0.0 to 0.7; from 0.6, a step of 1.2 gives 0.8, which is clamped to 0.7
                        // and expands the video, while reaching 0.0 returns it to NORMAL.
                        viewModel.currentScaleFactor = viewModel.currentScaleFactor - (1 - scaleFactor)
                        if (viewModel.currentScaleFactor < 0.0f) viewModel.currentScaleFactor = 0.0f else if (viewModel.currentScaleFactor > 0.7f) viewModel.currentScaleFactor = 0.7f
                        if (viewModel.currentScaleFactor == 0.0f) (viewModel.player.value as? PridarelPlayer)
                            ?.expandVideo(ExpandedScreen.NORMAL)
                        else if (viewModel.currentScaleFactor == 0.7f) (viewModel.player.value as? PridarelPlayer)
                            ?.expandVideo(ExpandedScreen.EXPANDED)
                    }
                    // Returning true makes ScaleGestureDetector measure the next scaleFactor from
                    // this event, so each step is incremental rather than measured from the start
                    // of the pinch.
                    return true
                }
            }
        val gestureDetector = GestureDetector(activity, detectorListener)
        val scaleDetector = ScaleGestureDetector(context, detectorListenerScale)
        gestureToggler.setOnTouchListener { touchedView, event ->
            gestureDetector.onTouchEvent(event)
            scaleDetector.onTouchEvent(event)
            true
        }

        // double taps in quick succession are collected and applied as one rewind
        val rewindCount = AtomicInteger(0)
        // withLatestFrom drops taps until playerState and isProgressVisible have each emitted
        // once; after that, only taps made while progress is visible and the video is loaded pass.
        unsubscribeOnDestroyView(viewModel.rewinds
            .withLatestFrom(
                viewModel.playerState,
                viewModel.isProgressVisible(),
                Function3 { rewindTouches: RewindTouches, playerState: PlayerState, progressVisible: Boolean ->
                    if (progressVisible && PlayerStates.videoLoaded.contains(playerState))
                        // distinctUntilChanged on the x and direction pair drops a tap that
                        // repeats both exactly.
                        Observable.just(Pair(rewindTouches.x, rewindTouches.rewind))
                    else
                        Observable.empty<Pair<Float, Rewind>>()
                }
            )
            .flatMap { rewindEffect -> rewindEffect }
            .distinctUntilChanged()
            .subscribeOn(Schedulers.newThread())
            .map { coordinates: Pair<Float, Rewind> -> Pair(coordinates.second, rewindCount.incrementAndGet()) }
            .buffer(viewModel.rewinds
                .debounce(1000, TimeUnit.MILLISECONDS, Schedulers.computation())
            )
            .filter { list: List<Pair<Rewind, Int>> -> list.size > 0 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { rewindEvents: List<Pair<Rewind, Int>> ->
                val rewind = rewindEvents.first().first
                // The buffer closes one second after the last raw rewind tap, so three quick
                // forward double taps become rewind(FORWARD, 3); a mixed buffer uses the first
                // tap's direction with the total count.
                viewModel.rewind(rewind, rewindCount.getAndSet(0))
            }
        )
        // Each click reads one playerState value from a new subscription, so togglePlayback
        // decides from the state at the time of the click.
        viewModel.unsubscribeOnDestroyView(viewModel.playButtonClicks
            .switchMap { viewModel.playerState.take(1) }
            .subscribe { clickState: PlayerState -> viewModel.togglePlayback(clickState) }
        )
        // The player only seeks when the drag ends.
        viewModel.unsubscribeOnDestroyView(
            viewModel.seekBarStates
                .filter { state ->
                    state
                        .type === SeekBarState.Type.END
                }
                .subscribe { state -> viewModel.player.value.seek(state.progress) }
        )
        // Ended content forces the controls visible, and the hide timer also holds them while it
        // stays ended.
        viewModel.unsubscribeOnDestroyView(
            viewModel.isPlayerStateEndedContent()
                .filter { ended -> ended }
                .subscribe { viewModel.toggleControls(true) }
        )

        // Each tap reads one controls-visibility value and sets the opposite.
        viewModel.unsubscribeOnDestroyView(
            viewModel.controlTogglerTaps
                .switchMap { viewModel.controlsVisibleState.take(1) }
                .subscribe { t: Boolean ->
                    viewModel.toggleControls(
                        !t
                    )
                }
        )

        // hide the controls once nothing holds them visible
        viewModel.unsubscribeOnDestroyView(
            Observable.combineLatest(
                listOf(
                    viewModel.seekBarDrags(),
                    viewModel.isPlayerStateEndedContent(),
                    viewModel.controlsVisibleState
                        .filter { visible -> visible }
                        .switchMap { Observable.timer(3, TimeUnit.SECONDS).map { false }.startWith(true) }
                )
            ) { holding ->
                holding.any { it as Boolean }
            }
                .distinctUntilChanged()
                .map(Boolean::not)
                .distinctUntilChanged()
                .filter { hide -> hide }
                .subscribe { viewModel.toggleControls(false) }
        )

        viewModel.unsubscribeOnDestroyView(
            viewModel.nextInSequenceBannerClicks.subscribe { viewModel.playNextInSequence() }
        )

        viewModel.unsubscribeOnDestroyView(
            viewModel.nextInSequenceCloseClicks.subscribe { viewModel.closeNextInSequence() }
        )

        // combineLatest re-emits on either change, so playNextInSequence runs whenever ended
        // content and an unclosed banner hold at the same time, including again if the closed flag
        // returns to false.
        viewModel.unsubscribeOnDestroyView(
            Observables.combineLatest(
                viewModel.isPlayerStateEndedContent(),
                viewModel.nextInSequenceClosed
            )
                .filter { (ended, closed) -> ended && !closed }
                .subscribe { viewModel.playNextInSequence() }
        )

        // The controls start hidden until a tap shows them.
        viewModel.toggleControls(false)
        val playButtonView = view.findViewById<ToggleButton>(R.id.playButton)
        // Removing the state list animator stops pressed and checked state changes from running
        // property animations on this button.
        playButtonView?.stateListAnimator = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the controls and clears the view model's onPauseDisposables.
        viewModel.toggleControls(false)
        viewModel.onPauseDisposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view model's onDestroyViewDisposables after the superclass has handled the
        // view's destruction.
        viewModel.onDestroyViewDisposables.clear()
    }

    /**
     * Routes clicks to playButtonClicks and checked changes to playButtonCheckedStates, and keeps
     * the button checked except while the state is in PlayerStates.tryingToPlay. CompoundButton
     * calls its checked-change listener for programmatic setChecked too, so state-driven changes
     * also reach playButtonCheckedStates.
     */
    open fun bindPlayButton(playButton: ToggleButton) {
        unsubscribeOnDestroyView(
            RxView.clicks(playButton)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel.playButtonClicks::onNext)
        )

        playButton.setOnCheckedChangeListener { _, isChecked -> viewModel.playButtonCheckedStates.onNext(isChecked) }

        unsubscribeOnDestroyView(
            viewModel.playerState
                .map { state -> PlayerStates.tryingToPlay.contains(state) }
                .subscribeOn(Schedulers.computation())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { buffering ->
                    playButton.isChecked = !buffering
                }
        )

    }

    /**
     * Writes the programName of each distinct videoMetadata value into the title label; open, so
     * subclasses can bind it differently.
     */
    open fun bindTitle(view: View) {
        val titleTextView = view.findViewById<TextView>(R.id.titleLabel)
        unsubscribeOnDestroyView(
            viewModel.videoMetadata
                .distinctUntilChanged()
                .map { metadata -> metadata.programName }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { title -> titleTextView.text = title }
        )
    }

    /**
     * Animates a view for every Boolean the stream emits, on the main thread with scale 1, so only
     * the slide and the fade change. The disposable is both registered for onDestroyView and
     * returned. With the default slide direction 0, the view fades in place.
     */
    fun subscribeToggleVisibility(
        observable: Observable<Boolean>,
        view: View,
        slideDirection: Float = 0f
    ): Disposable {
        val disposable = observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe { visible -> animateToggleVisibility(visible, view, slideDirection, 1f) }
        unsubscribeOnDestroyView(disposable)
        return disposable
    }

    /**
     * Cancels any running animation, then shows or hides the view by animating translationY, alpha
     * and scale together. A view coming from GONE first jumps to the hidden pose and then animates
     * to its rest state. A hidden view becomes GONE only when its fade-out animation ends.
     */
    fun animateToggleVisibility(visible: Boolean, view: View, slideDirection: Float, scale: Float) {
        view.animate().cancel()
        if (visible) {
            // Only a GONE view is reset to the hidden pose; a view still VISIBLE, for example
            // during a fade-out, animates back from its current values.
            if (view.visibility == View.GONE) {
                view.visibility = View.VISIBLE
                // The offset is slideDirection times the current height, so a view that has not
                // been laid out yet, with height 0, only fades.
                view.translationY = slideDirection * view.height
                view.alpha = 0f
                view.scaleX = scale
                view.scaleY = scale
            }
            // ViewPropertyAnimator keeps its listener between animate() calls, so the hide
            // listener is cleared here; otherwise the end of this show animation would set the
            // view to GONE.
            view.animate().translationY(0f).alpha(1f).scaleX(1f).scaleY(1f).setListener(null)
        } else {
            view.animate().translationY(slideDirection * view.height).alpha(0f).scaleX(scale).scaleY(scale)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // remove the faded out view from the layout
                        view.visibility = View.GONE
                    }
                })
        }
    }

}
