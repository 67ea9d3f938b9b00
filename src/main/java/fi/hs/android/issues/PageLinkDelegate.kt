/*
 * Renders a link row that opens the issues archive on a chosen tab. Callers build a ResData
 * through data(), which holds string resource ids and a click listener. At bind time the delegate
 * resolves those ids to strings with the binding's context. It then hands the layout a Data that
 * carries the text and the same listener.
 */
package fi.hs.android.issues

import android.view.View
import androidx.annotation.StringRes
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.issues.archive.IssuesArchiveActivity
import fi.hs.android.issues.databinding.PapersPageLinkBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl

object PageLinkDelegate : BindingDelegateImpl<PageLinkDelegate.ResData, PapersPageLinkBinding>(
    PapersPageLinkBinding::inflate,
    { binding, data ->
        val context = binding.context
        val title = context.getString(data.title)
        val description = context.getString(data.description)
        binding.data = PageLinkDelegate.Data(title, description, onClick = data.onClick)
    }
) {

    // The listener builds its intent from the clicked view's context, with the chosen tab and null
    // as the last argument.
    fun data(@StringRes title: Int, @StringRes description: Int, tab: IssuesArchiveTab): ResData =
        ResData(title, description, onClick = { v -> v.context.startActivity(IssuesArchiveActivity.createIntent(v.context, tab, null)) })

    data class Data(val title: String, val description: String, val onClick: View.OnClickListener)
    data class ResData(@StringRes val title: Int, @StringRes val description: Int, val onClick: View.OnClickListener)
}
