/*
 * Shows one podcast page of the audio player by inflating a data-binding layout and filling it
 * from three optional strings delegated to argumentStringOpt.
 */
package fi.hs.android.audio.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenravo.android.extensions.argumentStringOpt
import fi.hs.android.audio.databinding.AudioPlayerPodcastFragmentBinding
import fi.hs.android.common.fragments.SnapFragment

class AudioPlayerPodcastFragment : SnapFragment() {

    var title: String? by argumentStringOpt()
    var text: String? by argumentStringOpt()
    var pictureUrl: String? by argumentStringOpt()

    /**
     * Left empty, so a request to scroll this page to the top does nothing.
     */
    override fun smoothScrollToTop() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AudioPlayerPodcastFragmentBinding.inflate(inflater, container, false)

        // Values are copied into the binding only when the view is created, so later changes to
        // these properties do not update a view already shown.
        binding.title = title
        binding.text = text
        binding.pictureUrl = pictureUrl

        return binding.root
    }
}
