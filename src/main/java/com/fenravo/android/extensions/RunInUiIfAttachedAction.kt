package com.fenravo.android.extensions

import androidx.fragment.app.Fragment
import com.fenravo.android.runInUi

private class RunInUiIfAttachedAction(
    private val fragment: Fragment,
    private val f: () -> Unit
) : () -> Unit {

    /**
     * Skips f when the fragment is detached, removing, or has no view.
     */
    override fun invoke() {
        if (fragment.isAttachedToActivityAndViewIsCreated()) {
            f.invoke()
        }
    }
}

/** Runs [f] on the UI thread, provided the fragment is still attached with a view by then. */
fun Fragment.runInUiIfAttached(f: () -> Unit) = runInUi(RunInUiIfAttachedAction(this, f))
