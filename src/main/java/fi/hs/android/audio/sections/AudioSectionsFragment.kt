/*
 * Shows the audio sections as a vertical list built from a segment that SegmentProvider supplies,
 * and reports a section view to analytics on attach. The flag for finishing on user selection is
 * set through newInstance and passed on to the segment. onCreateView inflates the binding first,
 * and onActivityCreated then reads that binding to set the adapter and layout manager, so the
 * binding must exist before onActivityCreated runs.
 */
package fi.hs.android.audio.sections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.extensions.argumentBoolean
import fi.hs.android.audio.databinding.AudioSectionsFragmentBinding
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.fragments.SnapFragment
import org.koin.android.ext.android.inject

class AudioSectionsFragment : SnapFragment() {

	private val segmentProvider by inject<SegmentProvider>()
	private val analytics by inject<Analytics>()

	/**
	 * Falls back to true when newInstance never set it.
	 */
	private var finishOnUserSelection by argumentBoolean(true)

	private lateinit var binding: AudioSectionsFragmentBinding

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// The adapter and layout manager are set only while an activity is attached; otherwise the
		// list stays empty.
		if (activity != null) {
			binding.recyclerView.adapter = sectionsContainerSegment(segmentProvider, finishOnUserSelection).adapter()
			binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		activity?.let {
			// Sent on every attach with the fixed section name "Kuuntele" and the Appear event
			// type.
			analytics.sendSectionView(it, "Kuuntele", EventType.Appear)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = AudioSectionsFragmentBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun smoothScrollToTop() { /* nothing to do here */ }

	companion object {
		fun newInstance(finishOnUserSelection: Boolean): AudioSectionsFragment =
			AudioSectionsFragment().apply {
				this.finishOnUserSelection = finishOnUserSelection
			}
	}
}
