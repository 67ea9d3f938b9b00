/*
 * Runs the terms-of-use onboarding step. It sends a section-view event on attach, lays out and
 * animates the welcome content when the binding is created, and then asks the consent provider to
 * check consents. A shared observable flag gates that check: it becomes true only after the main
 * intro animation ends plus a pause. The error path also waits on this flag before calling
 * complete(). The consent listener places the provider's view in the welcome view and calls
 * complete() when that UI finishes.
 */
package fi.hs.android.onboarding.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.fenravo.android.extensions.height
import com.fenravo.android.extensions.setLayoutParamsMarginTop
import com.fenravo.android.extensions.windowManager
import com.fenravo.android.runInUi
import com.fenravo.android.time.milliseconds
import com.fenravo.android.time.seconds
import fi.hs.android.common.ScreenUtils
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.providers.ConsentListener
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.onboarding.OnboardingFragment
import fi.hs.android.onboarding.R
import fi.hs.android.onboarding.databinding.OnboardingTermsOfUseBinding
import fi.hs.android.personal.context
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.mutableObservable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mu.KotlinLogging
import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger {}

class OnboardingTermsOfUseFragment : OnboardingFragment<OnboardingTermsOfUseBinding>(
    OnboardingTermsOfUseStep,
    OnboardingTermsOfUseBinding::inflate
) {

    private val analytics by inject<Analytics>()
    private val consentProvider by inject<ConsentProvider>()
    /**
     * Starts false and is set to true by the intro animation's end listener; both the consent
     * check and the error path wait on it. Because it is a fragment field, it stays true if the
     * binding is created again, so the intro is not replayed.
     */
    private val hasAnimatedObservable: MutableObservable<Boolean> = mutableObservable(false)
    /**
     * True from the moment a wait on the animation flag is launched until its UI block runs, so a
     * repeated binding creation does not queue a second consent check.
     */
    private var consentCheckPending = false

    private val consentListener = object : ConsentListener {
        override fun onConsentUIReady(activity: Activity, isFallback: Boolean, ui: View?) {
            logger.info { "Consent UI Ready" }
            // The provider's view becomes the last child of the welcome view.
            binding?.welcomeView?.addView(ui)
        }

        override fun onConsentUIFinished(ui: View?) {
            logger.info { "Consent UI Finished" }
            complete()
        }

        override fun onError() {
            logger.info { "Consent UI error, checking if animation has already finished" }
            // Even on a provider error, complete() is held back until the intro has finished. The
            // block runs with the current value and on later changes, and returning the value ends
            // the wait once it is true.
            GlobalScope.launch {
                hasAnimatedObservable.runAndOnChangeUntilTrue {
                    if (it) {
                        runInUi { complete() }
                    }
                    it
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The section-view event is sent only if an activity is already available at attach time.
        activity?.let {
            analytics.sendSectionView(
                it,
                "Käyttöehdot",
                EventType.Appear,
                sectionHierarchy = listOf("Käyttöehdot"),
            )
        }
    }

    override fun onBindingCreated(binding: OnboardingTermsOfUseBinding, savedInstanceState: Bundle?) {
        val hasVideo = binding.context.resources.getBoolean(R.bool.onboarding_video)
        val amplitude = binding.context.resources.getDimension(R.dimen.onboarding_animation_delta)

        binding.welcomeContent.apply {
            val display = binding.context.windowManager.defaultDisplay
            val realSize = Point()
            display.getRealSize(realSize)
            // Centres the logo on the full display height below the status bar, then lifts it by
            // the animation amplitude so the later slide ends there. For example, with height
            // 2000, status bar 60, logo 200 and amplitude 40: 1000 - 60 - 100 - 40 = 800.
            setLayoutParamsMarginTop((realSize.height / 2) - ScreenUtils.getStatusBarHeight(binding.context) - (binding.context.resources.getDimension(R.dimen.brand_logo_foreground_round_size) / 2).toInt() - amplitude.toInt())
        }

        // The video background is loaded only when the resource flag enables it; otherwise the
        // background image is left as it is.
        if (hasVideo) {
            Glide.with(binding.context)
                .load(R.raw.onboarding_terms_of_use_background)
                .transition(
                    DrawableTransitionOptions().transition(
                        DrawableCrossFadeFactory.Builder(300)
                            .setCrossFadeEnabled(false)
                            .build()
                    )
                )
                .apply(RequestOptions().placeholder(ColorDrawable(Color.TRANSPARENT)))
                .into(binding.backgroundImage)
        }

        // Animations run only on the first binding; later bindings show the content directly at
        // its laid-out position.
        if (!hasAnimatedObservable.value) {

            // The chosen animation is the one whose end arms the consent gate: the 3 s zoom when
            // there is video, otherwise the text fade that ends at 2 s.
            val uiAnimation = if (hasVideo) {
                val delay = (0).milliseconds
                val duration = (3).seconds

                val zoomAnimation = AnimationUtils.loadAnimation(binding.context, R.anim.onboarding_zoom_out).apply {
                    startOffset = delay.value
                    setDuration(duration.value)
                    fillAfter = true
                    interpolator = DecelerateInterpolator(2f)
                }.also {
                    binding.backgroundImage.startAnimation(it)
                }

                // With video, the text fades in between 1 s and 2 s, while the zoom is still
                // running.
                binding.welcomeText.apply {
                    val delay = (1).seconds
                    val duration = (1).seconds
                    val textAlphaAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                        startOffset = delay.value
                        setDuration(duration.value)
                        fillAfter = true
                    }
                    startAnimation(textAlphaAnimation)
                }

                zoomAnimation
            } else {
                val delay = (1).seconds
                val duration = (1).seconds

                AlphaAnimation(0.0f, 1.0f).apply {
                    startOffset = delay.value
                    setDuration(duration.value)
                    fillAfter = true
                }.also {
                    binding.welcomeText.startAnimation(it)
                }
            }

            uiAnimation.apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        // The flag flips about 1.5 s after the chosen animation ends, so near 4.5
                        // s with video and near 3.5 s without.
                        runInUi((1500).milliseconds) {
                            hasAnimatedObservable.value = true
                        }
                    }
                })
            }

            val delay = (1).seconds
            val duration = (1).seconds

            // Slides the content up from amplitude below its laid-out position, between 1 s and 2
            // s, alongside the text fade. fillAfter keeps it at the end position.
            TranslateAnimation(0f, 0f, amplitude, 0f).apply {
                startOffset = delay.value
                setDuration(duration.value)
                fillAfter = true
                interpolator = AccelerateDecelerateInterpolator()
            }.also {
                binding.welcomeContent.startAnimation(it)
            }
        }

        // Show the consent UI only after the intro animation has finished
        if (consentCheckPending) return
        consentCheckPending = true
        GlobalScope.launch {
            hasAnimatedObservable.runAndOnChangeUntilTrue {
                if (it) {
                    runInUi {
                        consentCheckPending = false
                        // If the fragment has no activity by then, no consent check is made, but
                        // the pending flag is still cleared.
                        activity?.let { activity ->
                            consentProvider.checkConsents(activity, consentListener, false, true)
                        }
                    }
                }
                // Returning the flag ends the observation once the intro has finished, so the
                // check is requested only once per wait.
                it
            }
        }
    }
}
