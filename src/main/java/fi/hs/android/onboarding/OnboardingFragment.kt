/*
 * Base for binding-backed onboarding screens: once the fragment is attached, complete is set to
 * record the fragment's step as done, using the attach context.
 */
package fi.hs.android.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.BindingFragment
import fi.hs.android.common.api.launch.FueStep

/**
 * Base class of onboarding fragments. Calling [complete] marks the fragment's [step] as done.
 */
abstract class OnboardingFragment<B : ViewDataBinding>(
    @JvmField val step: FueStep,
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B
) : BindingFragment<B>(bindingInflater) {
    /**
     * Assigned only in onAttach, so invoking it before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var complete: () -> Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        complete = { step.setToCurrent(context) }
    }
}
