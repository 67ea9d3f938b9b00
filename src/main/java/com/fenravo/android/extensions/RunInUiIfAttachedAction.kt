package com.fenravo.android.extensions

import androidx.fragment.app.Fragment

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
