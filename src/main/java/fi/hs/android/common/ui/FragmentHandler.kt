package fi.hs.android.common.ui

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import fi.hs.android.common.R

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}


@Suppress("MemberVisibilityCanBePrivate")
abstract class FragmentHandler<in T>(
    @get:VisibleForTesting internal val fragmentManager: FragmentManager,
    var currentTag: String?
) {

    val enterAnim = R.anim.front_fragment_fade_in
    val exitAnim = R.anim.front_fragment_fade_out

    abstract fun getTag(item: T): String

    abstract fun getLayoutId(item: T): Int

    abstract fun createFragment(item: T): Fragment

    @VisibleForTesting
    internal val history = mutableListOf<String>()

    /**
     * Switches to the fragment of the given item, always returns true
     */
    @SuppressLint("CommitTransaction")
    open fun switchFragment(item: T, animate: Boolean = true): Boolean {
        val tag = getTag(item)
        logger.debug { "switchFragment tag=$tag" }
        val newFragment: Fragment? =
                fragmentManager.findFragmentByTag(tag)
        // The detach and the attach or add land in one commit.
        val transaction = fragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(enterAnim, exitAnim)
        }

        currentTag?.let {
            fragmentManager.findFragmentByTag(it)?.let { oldFragment ->
                logger.debug { "detach $oldFragment" }
                // History is kept newest first. It records the class name of each fragment left,
                // not its tag, and is never trimmed.
                history.add(0, oldFragment.javaClass.simpleName)
                // A fragment owned by another FragmentManager makes detach throw before anything
                // is committed, so the manager is left unchanged and currentTag keeps its old
                // value.
                transaction.detach(oldFragment)
            }
        }

        // Attach the fragment if it already exists.
        // If it didn't exist, add a new fragment instead
        if (newFragment != null) {
            logger.debug { "attach $item" }
            transaction.attach(newFragment)
        } else {
            // createFragment is called only when no fragment with this tag exists.
            transaction.add(getLayoutId(item), createFragment(item), tag)
        }

        // The commit runs synchronously and allows state loss, so a switch after the state is
        // saved does not throw. currentTag is updated only after the fragments have changed.
        transaction.commitNowAllowingStateLoss()
        currentTag = tag
        return true
    }
}
