/*
 * Ties an AdView to a LifecycleOwner, so that resume and pause reach the ad, and on destroy it
 * gets both activityOnDestroy and destroy, in that order.
 */
package fi.hs.android.appnexus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.appnexus.opensdk.AdView
import com.fenravo.android.extensions.addLifecycleObserver

fun AdView.addLifecycleCallbacks(lifecycleOwner: LifecycleOwner) = lifecycleOwner.addLifecycleObserver(
	Lifecycle.Event.ON_RESUME to { activityOnResume() },
	Lifecycle.Event.ON_PAUSE to { activityOnPause() },
	Lifecycle.Event.ON_DESTROY to {
		activityOnDestroy()
		destroy()
	}
)
