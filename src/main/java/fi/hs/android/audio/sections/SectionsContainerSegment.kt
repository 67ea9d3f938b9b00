/*
 * Builds the list content: one header row followed by the provider's audio sections segment, which
 * receives the finish flag.
 */
package fi.hs.android.audio.sections

import fi.hs.android.audio.databinding.AudioSectionsHeaderBinding
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.constantSegment

/**
 * Shared across calls; the Any item type means the header binds no data.
 */
private val headerDelegate: BindingDelegate<Any, AudioSectionsHeaderBinding> =
	BindingDelegate.create(AudioSectionsHeaderBinding::inflate)

fun sectionsContainerSegment(segmentProvider: SegmentProvider, finishOnUserSelection: Boolean): Segment<*> =
	constantSegment {
		// The count of 1 gives exactly one header row.
		add(headerDelegate, 1)
		addSegment(segmentProvider.createAudioSectionsSegment(finishOnUserSelection))
	}
