/*
 * Shows an article's media items as a full-screen, swipeable gallery, with a caption, a
 * photographer credit, a position counter and previous/next buttons over each page. Subclasses
 * supply the adapter factory and the photographer text format, and the adapter is built lazily the
 * first time onCreate touches it. onCreate picks the starting page from the intent's media id, and
 * each page selection refreshes the overlays and rebinds the buttons to the new position.
 * Analytics go out in pairs: a disappear event timed from the last appear, then an appear event
 * that restarts the clock, with one last disappear on destroy.
 */
package fi.hs.android.mediagallery

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.fenravo.android.FenravoUtils
import com.fenravo.android.extensions.visibleIf
import com.fenravo.android.intentString
import com.fenravo.android.intentStringOpt
import com.fenravo.android.throwIfDebug
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.mediagallery.databinding.MediaGalleryActivityBinding
import fi.hs.android.onboarding.schedule
import mu.KotlinLogging
import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger { }

abstract class MediaGalleryActivity : SnapBindActivity<MediaGalleryActivityBinding>(),
        ViewPager.OnPageChangeListener, MediaGalleryFragment.Parent {

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> MediaGalleryActivityBinding =
            MediaGalleryActivityBinding::inflate

    companion object {
        /**
         * Extension properties backed by intent extras: articleId is required, and mediaId is
         * optional and chooses the first page shown.
         */
        internal var Intent.articleId by intentString()
        internal var Intent.mediaId by intentStringOpt()
    }

    val viewPager: CustomViewPager get() = binding.viewPager
    val nextButton: ImageView get() = binding.nextIcon
    val previousButton: ImageView get() = binding.previousIcon

    private val analytics: Analytics by inject()
    /**
     * Page and start time of the latest appear event; a later disappear event reuses both, so its
     * caption and duration belong to the page being left.
     */
    private var analyticsIndex = 0
    private var analyticsStartTimeStamp: Timestamp.RelativeTime? = null
    private lateinit var captionHandler: MediaGalleryCaptionHandler

    protected abstract fun photographerText(photographer: String?): String
    protected abstract val mediaAdapterFactory: MediaAdapterFactory

    /**
     * Built on first access, which happens in onCreate before the pager receives it; onDestroy
     * closes it.
     */
    val mediaAdapter: MediaAdapter by lazy {
        mediaAdapterFactory.let { factory ->
            factory.getAdapter(supportFragmentManager, factory.observable)
        }
    }

    /**
     * Tapping media toggles the caption flipper: on child 0 the caption is hidden, and on child 1
     * it is brought back and a hide is scheduled after CAPTION_HIDE_DELAY, with any pending hide
     * cancelled first so only one timer is live.
     */
    override fun onClickMediaFragment() {
        when (captionHandler.viewFlipper.displayedChild) {
            0 -> captionHandler.hide()
            1 -> {
                with(captionHandler) {
                    if (viewFlipper.displayedChild == 1) {
                        viewFlipper.post(viewFlipper::showPrevious)
                    }
                    future?.cancel(false)
                    future = null
                    future = executor.schedule(CAPTION_HIDE_DELAY) { hide() }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captionHandler = MediaGalleryCaptionHandler(binding.captionFlipper)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        viewPager.addOnPageChangeListener(this)

        var index = 0
        intent.mediaId?.let { id ->
            logger.debug { "initWhenContentReady id: $id" }
            // An unmatched id falls back to the first page: an id matching item 3 gives 3, while
            // no match gives -1 and then 0.
            index = mediaAdapter.items.indexOfFirst { it.id == id }.takeIf { it >= 0 } ?: 0
        }
        // A matched index is always below count, so this holds only for an empty adapter (index 0,
        // count 0), and the activity closes instead of showing an empty gallery.
        if (index >= mediaAdapter.count) {
            IllegalArgumentException(
                    "Invalid index $index for ${mediaAdapter.count} media items, " +
                            "articleId=${mediaAdapter.articleId}, editionId=${mediaAdapter.editionId}"
            ).throwIfDebug { }
            finish()
        } else {
            with(viewPager) {
                adapter = mediaAdapter
                currentItem = index
            }
            setCaption(index)
            setPhotographer(index)
            setMediaCounter(index)
            setPageChangeClickListeners(index)
            sendAnalytics(index, true)
        }
    }

    override fun onDestroy() {
        FenravoUtils.close(mediaAdapter)
        // When resume is false the position argument is ignored, so this event describes the last
        // page that appeared.
        sendAnalytics(0, false)
        super.onDestroy()
    }

    override fun onLongBackground() {
        super.onLongBackground()

        finish()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Ends the previous page's view with its own duration before the new page's appear resets
        // the clock.
        sendAnalytics(0, false)
        setCaption(position)
        setPhotographer(position)
        setMediaCounter(position)
        setPageChangeClickListeners(position)
        sendAnalytics(position, true)
    }

    private fun setMediaCounter(position: Int) = with(binding) {
        // The counter is 1-based: position 2 of 5 items shows "3/5".
        count.text = "${position + 1}/${mediaAdapter.count}"
        moveButtons.visibleIf { mediaAdapter.count > 1 }
    }

    /**
     * The click listeners capture the position they were bound with, so they must be rebound on
     * every selection or taps would step relative to a stale page.
     */
    private fun setPageChangeClickListeners(position: Int) {
        previousButton.visibility = View.INVISIBLE
        previousButton.setOnClickListener {
            viewPager.setCurrentItem(position - 1, true)
        }
        nextButton.visibility = View.INVISIBLE
        nextButton.setOnClickListener {
            viewPager.setCurrentItem(position + 1, true)
        }
        // Both buttons start invisible and are shown only where a neighbour exists; with 3 items,
        // position 0 shows only next and position 2 only previous.
        if (position > 0) {
            previousButton.visibility = View.VISIBLE
        }
        if (position < mediaAdapter.count - 1) {
            nextButton.visibility = View.VISIBLE
        }
    }

    private fun setCaption(position: Int) {
        val caption = mediaAdapter.getCaption(position)
        binding.caption.apply {
            visibleIf { caption != null }
            caption?.let { text = it }
        }
    }

    private fun setPhotographer(position: Int) {
        // Only BoaPicture items carry a photographer; other item types hide the credit.
        val photographer = ((mediaAdapter.items[position] as? BoaPicture)?.photographer)
        binding.photographer.apply {
            visibleIf { photographer != null }
            photographer?.let { text = photographerText(photographer) }
        }
    }

    private fun sendAnalytics(position: Int, resume: Boolean) {
        if (resume) {
            // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
            // changes.
            analyticsStartTimeStamp = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
            analyticsIndex = position
        }

        try {
            val caption = mediaAdapter.getCaption(analyticsIndex)
            // Null if no appear event has been recorded yet.
            val duration = analyticsStartTimeStamp?.elapsed
            logger.debug { "sendAnalytics caption: $caption, appear: $resume, duration: $duration" }

            analytics.sendSectionView(
                    this,
                    null,
                    if (resume) EventType.Appear else EventType.Disappear,
                    null,
                    listOf("Sarjakuvat"),
                    duration = duration
            )
        } catch (e: Exception) {
            // Failures here, including from getCaption, are logged and swallowed so analytics
            // cannot crash paging or teardown.
            logger.warn(e) { "Failed to send analytics" }
        }
    }
}
