@file:JvmName("AdSegmentKt")

package fi.hs.android.appnexus

import com.fenravo.android.extensions.removeFromParent
import fi.hs.android.appnexus.databinding.AppnexusAdSegmentBinding
import fi.hs.android.common.api.providers.AppNexusProvider
import fi.hs.android.recyclerviewsegment.BindingDelegate
import mu.KLogger
import mu.KotlinLogging

internal val logger: KLogger = KotlinLogging.logger {}

internal val adDelegate: BindingDelegate<AdViewHolder, AppnexusAdSegmentBinding> =
	BindingDelegate.create(AppnexusAdSegmentBinding::inflate) { binding: AppnexusAdSegmentBinding, holder: AdViewHolder ->
		val result: AppNexusProvider.AdResult = holder.adResult

		// onAttach runs before the view is placed in the layout.
		result.onAttach.invoke()
		binding.layout.run {
			removeAllViews()
			// A recycled result view may still sit in another layout; addView throws if the view
			// already has a parent.
			result.view.removeFromParent()
			addView(result.view)
		}
	}
