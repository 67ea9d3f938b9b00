package fi.hs.android.article

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * Wraps view data bindings into one so setting values is delegated to one binding instance while
 * others use the underlying data.
 */
class WrappedViewDataBinding<B: ViewDataBinding>(component: DataBindingComponent?,
                                                          private val delegate: ViewDataBinding,
                                                          val binding: B
) : ViewDataBinding(component, delegate.root, 0) {

    /**
     * The wrapper has no bindings of its own, so executing it flushes the delegate's pending
     * bindings.
     */
    override fun executeBindings() {
        delegate.executePendingBindings()
    }

    /**
     * Pending state comes entirely from the delegate.
     */
    override fun hasPendingBindings(): Boolean {
        return delegate.hasPendingBindings()
    }

    /**
     * Always false, so field changes never mark this wrapper dirty. Observation stays with the
     * delegate.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false // Not used
    }

}
