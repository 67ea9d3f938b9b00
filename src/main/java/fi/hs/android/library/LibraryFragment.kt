/*
 * Shows the book library screen that BookLibraryController draws into this fragment's inflated
 * layout, starting on the tab chosen by the fragment arguments. The controller also decides how
 * back presses are handled and checks its view state once the activity has been restored. Before
 * any of that, onAttach resolves the controller from the library's internal scope and then clears
 * that scope. While the fragment is started, it is listed in the shared unpersisted settings.
 */
package fi.hs.android.library

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.fenravo.android.extensions.BackPressedHandler
import com.fenravo.android.extensions.argumentEnum
import com.fenravo.android.extensions.argumentString
import com.fenravo.android.extensions.findParent
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.library.databinding.LibraryViewBinding
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryUiConfiguration
import fi.selbenix.booklibraryui.Tab
import org.koin.android.ext.android.inject

class LibraryFragment : SnapFragment(), BackPressedHandler {

    var title by argumentString()
    var initialTab by argumentEnum<ComponentProvider.LibraryInitialTab>()

    private val controller: BookLibraryController by inject()
    private val library: Library by inject()

    private val unpersistedSettings: UnpersistedSettings by inject()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the controller has already been handed its view when it
        // checks its state.
        controller.verifyViewStateAfterActivityRestore()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Let's get dependencies initialised before the internal scope is released.
        library.internalScope?.get<BookLibraryController>()
        // After this, later attaches skip the lookup through the null-safe call, so only the first
        // attach reads from the internal scope.
        library.internalScope = null
    }

    override fun onBackPressed(): Boolean {
        // The controller's answer is passed straight back, so it alone decides whether the press
        // is used up.
        return controller.handleBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LibraryViewBinding.inflate(
            inflater,
            container, false
        )

        // This walks up the context chain to find the hosting activity. If none is found, the
        // empty layout is returned and no library is shown.
        val activity = inflater.context.findParent { it is AppCompatActivity } as? AppCompatActivity
        if (null != activity) {
            controller.showLibraryInView(
                activity = activity,
                containerView = binding.layout,
                fragmentManager = childFragmentManager,
                initialTab = when (initialTab) {
                    ComponentProvider.LibraryInitialTab.FEATURED -> Tab.FEATURED
                    ComponentProvider.LibraryInitialTab.LIBRARY -> Tab.LIBRARY
                    ComponentProvider.LibraryInitialTab.PODCASTS -> Tab.PODCASTS
                    ComponentProvider.LibraryInitialTab.ALL_BOOKS -> Tab.ALL_BOOKS
                    ComponentProvider.LibraryInitialTab.SEARCH -> Tab.SEARCH
                },
                uiConfiguration = BookLibraryUiConfiguration(topLevelTitle = title)
            )
        }

        return binding.layout
    }

    override fun onStart() {
        super.onStart()
        // The fragment stays in the shared collection only between onStart and onStop, so entries
        // always reflect currently started fragments.
        unpersistedSettings.libraryFragments += this
    }

    override fun onStop() {
        super.onStop()
        unpersistedSettings.libraryFragments -= this
    }

    companion object
}
