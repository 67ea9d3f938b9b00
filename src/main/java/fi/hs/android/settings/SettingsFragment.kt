/*
 * Shows the settings as a vertical RecyclerView list. The adapter comes from a Koin-provided
 * SettingsSegment and is set once the view binding exists.
 */
package fi.hs.android.settings

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravo.android.BindingFragment
import fi.hs.android.settings.databinding.SettingsFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BindingFragment<SettingsFragmentBinding>(SettingsFragmentBinding::inflate) {
    private val segment: SettingsSegment by viewModel()
    override fun onBindingCreated(binding: SettingsFragmentBinding, savedInstanceState: Bundle?) {
        with(binding.settingsList) {
            adapter = segment.adapter()
            layoutManager = LinearLayoutManager(context)
            // With no item animator, row changes show at once instead of cross-fading.
            itemAnimator = null
        }
    }
}
