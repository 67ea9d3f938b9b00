package fi.hs.android.personal.interest

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.fenravo.android.extensions.setObservable

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.personal.R
import fi.hs.android.personal.databinding.PersonalInterestsFragmentBinding

import org.koin.android.ext.android.inject

/**
 * Fragment for choosing personal interests.
 *
 * * activity hosting this fragment should implement [Listener] to react to user intentions whether
 * they wish to continue to the application or not.
 */
class PersonalInterestsFragment : Fragment() {
    interface Listener {
        /**
         * A special listener to notify that user wishes to go to next screen
         */
        fun onReady()

        /**
         * A special listener to notify that user wishes to skip current screen
         */
        fun onSkip()
    }

    // Fragment attachment specific stuff and segments
    var listener: Listener? = null
    /**
     * Created in onAttach and read in onCreateView, so it is valid only after attachment.
     */
    lateinit var segment: PersonalInterestsSegment

    // Various libraries we require
    private val segmentProvider by inject<SegmentProvider>()
    val analytics by inject<Analytics>()
    val settings by inject<Settings>()


    /**
     * Listener stays null if the host activity does not implement it; buttons then only save the
     * setting and log analytics.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fresh segment on each attach; the adapter and tag selection come from it.
        segment = PersonalInterestsSegment(segmentProvider)
        // Save the listener to communicate with the activity later to close tasks etc
        listener = activity as? Listener
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val ctx = inflater.context
        val binding = PersonalInterestsFragmentBinding.inflate(inflater, container, false)
        binding.itemContainer.recyclerView.apply {
            adapter = segment.adapter()
        }

        binding.itemContainer.recyclerView.layoutManager = LinearLayoutManager(ctx)
        // Ready is enabled only while at least one tag is subscribed.
        binding.buttons.readyButton.setObservable(R.id.personal_is_enabled_key, segment.selectionSegment.subscribedTags, { isEnabled = it.isNotEmpty() })

        // Closing the intro card counts as a skip.
        segment.introCardSegment.onClose.value = { skip() }
        binding.buttons.skipButton.setOnClickListener { skip() }
        binding.buttons.readyButton.setOnClickListener {
            // Ready and skip both mark interests done; analytics separates them by "activate"
            // versus "activate-bypass".
            settings.isPersonalInterestsDone = true
            analytics.sendEvent("topic-follow-bubbles", "activate", "ok")
            listener?.onReady()
        }

        return binding.root
    }

    /**
     * Shared by the skip button and the intro card's close action.
     */
    fun skip() {
        settings.isPersonalInterestsDone = true
        analytics.sendEvent("topic-follow-bubbles", "activate-bypass", "ok")
        listener?.onSkip()
    }
}
