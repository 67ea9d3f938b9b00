/*
 * Shows only the tag loading layout, inflated without attaching it to the container, because the
 * fragment manager adds the returned root view itself.
 */
package fi.hs.android.tag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import fi.hs.android.tag.databinding.TagLoadingFragmentBinding

class LoadingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TagLoadingFragmentBinding.inflate(inflater, container, false).root
    }
}
