package com.fenravo.android.extensions

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.fenravo.android.readOnlyProperty
import kotlin.properties.ReadOnlyProperty

/**
 * Finds the data binding of the view or of its nearest bound ancestor.
 */
class BindingLookup(
    private val thisBinding: View
) : () -> ViewDataBinding? {

    override operator fun invoke() : ViewDataBinding? {
        var v : View? = thisBinding
        while (v != null) {
            val binding = DataBindingUtil.getBinding<ViewDataBinding>(v)
            if (binding != null) {
                return binding
            }
            val tag  = v.tag
            // Any tag of this form has at least eight characters, so tag[6] is always in range.
            if (tag is String) {
                // the root of a layout that has not been bound yet is tagged
                // "layout/<name>_0" or "layout-<qualifier>/<name>_0"
                val isUnboundRoot = tag.startsWith("layout") && tag.endsWith("_0") &&
                    when (tag[6]) {
                        '/' -> tag.indexOf('/', 7) == -1
                        '-' -> {
                            val slashIndex = tag.indexOf('/', 7)
                            slashIndex != -1 && tag.indexOf('/', slashIndex + 1) == -1
                        }
                        else -> false
                    }

                // The root has no binding yet, so returning an ancestor's binding here would give
                // the wrong one.
                if (isUnboundRoot) {
                    return null
                }
            }
            val p = v.parent
            // The walk ends at the first parent that is not a View.
            v = if (p is View) p else null
        }
        return null
    }
}

/** The binding of the view or of its nearest bound ancestor, looked up on every read. */
@Suppress("UNCHECKED_CAST")
fun <B : ViewDataBinding> binding(): ReadOnlyProperty<View, B?> = readOnlyProperty { view: View -> BindingLookup(view)() as B? }
