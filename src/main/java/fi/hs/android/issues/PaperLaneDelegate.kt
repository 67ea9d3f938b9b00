/*
 * Binds a paper lane, a horizontal RecyclerView whose adapter comes from the PaperData's segment.
 * Lanes under the same activity share one RecycledViewPool. The pools are kept in a weak map keyed
 * by activity and cleared when that activity is destroyed. initBinding sets up each inflated
 * binding once, and onBind sets the data and adapter for each value.
 */
package fi.hs.android.issues

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.extensions.activity
import com.fenravo.android.throwIfDebug
import fi.hs.android.issues.databinding.PapersLaneLayoutBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import java.util.WeakHashMap

public object PaperLaneDelegate : BindingDelegate<PaperData, PapersLaneLayoutBinding>(PapersLaneLayoutBinding::inflate) {

    // One shared view pool per activity for all lanes
    private val viewPools: WeakHashMap<Activity, RecyclerView.RecycledViewPool> = WeakHashMap()

    // Drops an activity's pool when that activity is destroyed
    private object PoolRelease : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            viewPools.remove(activity)?.clear()
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    override fun initBinding(parent: ViewGroup, binding: PapersLaneLayoutBinding) {
        super.initBinding(parent, binding)
        binding.recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.setRecycledViewPool(parent.activity?.let { activity ->
            viewPools.getOrPut(activity) {
                // Unregistering before registering keeps PoolRelease registered only once, even
                // though this runs for each new activity key.
                activity.application.unregisterActivityLifecycleCallbacks(PoolRelease)
                activity.application.registerActivityLifecycleCallbacks(PoolRelease)
                RecyclerView.RecycledViewPool()
            }
        } ?: throwIfDebug("RecycledViewPool requested for view without Activity") { RecyclerView.RecycledViewPool() })
        binding.recyclerView.addItemDecoration(PaddingDecoration)
    }

    override fun onBind(binding: PapersLaneLayoutBinding, value: PaperData) {
        binding.data = value
        // A new adapter is set on every bind, while the recycled view pool stays the one set in
        // initBinding.
        binding.recyclerView.adapter = value.segment.adapter()
    }
}
