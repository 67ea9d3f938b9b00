/*
 * Holds the fixed data for one audio section row and derives two bindable values from the shared
 * audio service status. These values are whether this row's content is the one the service holds,
 * and which subtitle to show.
 */
package fi.hs.android.audio.sections

import androidx.databinding.ObservableField
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.audio.TtsContent
import fi.hs.android.common.api.providers.ComponentProvider
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField

class SectionData(
	val title: String,
	private val _subtitle: String?,
	val preparingSubtitle: String?,
	val disabled: Boolean,
	val ttsContent: TtsContent?,
	val statusService: AudioServiceStatus,
	val componentProvider: ComponentProvider,
	val analytics: Analytics,
	val finishOnUserSelection: Boolean
) {

	/**
	 * Compared with ==, so equal content counts as active, and a null ttsContent matches when the
	 * service holds no content.
	 */
	private val isActiveObservable: Observable<Boolean> = statusService.contentObservable.map { it == ttsContent }
	val isActive: ObservableField<Boolean> = isActiveObservable.observableField()
	/**
	 * Example: while active with status PREPARING, the row shows preparingSubtitle, which may be
	 * null; any other status, or an inactive row, shows _subtitle. Status is compared by identity.
	 */
	val subtitle: ObservableField<String?> = statusService.statusObservable.join(isActiveObservable) { status, isActive ->
		if (isActive) {
			if (status === Status.PREPARING) {
				preparingSubtitle
			} else {
				_subtitle
			}
		} else {
			_subtitle
		}
	}.observableField()
}
