/*
 * Adapts the library's player controls to this app: the fullscreen and top controls are hidden,
 * and the view model's controls visibility and program name are mirrored into the injected
 * VideoControls. Both streams are observed on the main thread and held in one CompositeDisposable,
 * which onDestroy clears.
 */
package fi.hs.android.video

import android.os.Bundle
import android.view.View
import fi.hs.android.video.koin.VideoControls
import fi.pridarel.player2.fragments.playercontrols.PlayerControlsFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.koin.android.ext.android.inject

class SnapPlayerControlsFragment : PlayerControlsFragment() {
    private val videoControls: VideoControls by inject()

    /**
     * clear disposes the current subscriptions but leaves the container usable for later
     * additions.
     */
    private var disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // findViewById may return null here, so layouts without these ids are simply skipped.
        view.findViewById<View?>(R.id.fullscreen)?.apply { visibility = View.GONE }
        view.findViewById<View?>(R.id.topControls)?.apply { visibility = View.GONE }

        disposables += viewModel.controlsVisibleState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onVisibilityChanged)

        // Starts from an empty name until the first metadata arrives.
        videoControls.programName = ""
        // distinctUntilChanged compares whole metadata objects before mapping, so a repeated
        // program name still reaches VideoControls if other metadata changed.
        disposables += viewModel.videoMetadata
            .distinctUntilChanged()
            .map { it.programName }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onProgramNameChanged)
    }

    /**
     * Left empty because the program name is shown through VideoControls instead.
     */
    override fun bindTitle(root: View) {
    }

    private fun onVisibilityChanged(visible: Boolean) {
        videoControls.visibility = visible
    }

    private fun onProgramNameChanged(programName: String) {
        videoControls.programName = programName
    }
}
