package fi.hs.android.common.ui

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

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
        // Ops are added one by one to a single BackStackRecord, so the detach and the attach or
        // add land in one commit.
        var transaction = BackStackRecord(fragmentManager)
        if (animate) {
            transaction.setCustomAnimations(enterAnim, exitAnim)
        }

        currentTag?.let {
            fragmentManager.findFragmentByTag(it)?.let { oldFragment ->
                logger.debug { "detach $oldFragment" }
                // History is kept newest first. It records the class name of each fragment left,
                // not its tag, and is never trimmed.
                history.add(0, oldFragment.javaClass.simpleName)
                // A fragment owned by another FragmentManager can't be detached here
                val mFragmentManager = oldFragment.mFragmentManager
                // This throws before anything is committed, so the manager is left unchanged and
                // currentTag keeps its old value.
                if (mFragmentManager != null && mFragmentManager != transaction.mManager) {
                    throw IllegalStateException(
                            "Cannot detach Fragment attached to a " +
                                    "different FragmentManager. Fragment " + oldFragment.toString() +
                                    " is already attached to a FragmentManager."
                    )
                }
                transaction.addOp(
                        FragmentTransaction.Op(
                                FragmentTransaction.OP_DETACH,
                                oldFragment
                        )
                )
            }
        }

        // Attach the fragment if it already exists.
        // If it didn't exist, add a new fragment instead
        transaction =
                newFragment
                        ?.let {
                            logger.debug { "attach $item" }
                            transaction.apply {
                                addOp(
                                        FragmentTransaction.Op(
                                                FragmentTransaction.OP_ATTACH,
                                                newFragment
                                        )
                                )
                            }
                        }
                        ?: transaction.apply {
                            // createFragment is called only when no fragment with this tag exists.
                            doAddOp(
                                    getLayoutId(item),
                                    createFragment(item),
                                    tag,
                                    1
                            )
                        }

        // The commit runs synchronously and allows state loss, so a switch after the state is
        // saved does not throw. currentTag is updated only after the fragments have changed.
        transaction.commitNowAllowingStateLoss()
        currentTag = tag
        return true
    }
}
