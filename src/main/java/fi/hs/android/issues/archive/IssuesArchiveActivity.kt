/*
 * Hosts the issues archive screen. The layout comes from the generated binding's inflate, and the
 * view model is built from the tab and anchor stored in the launching intent. The createIntent
 * method writes both extras through the companion's intent extension properties, and the same
 * properties read them back. An intent built without the tab extra throws when the tab is read.
 */
package fi.hs.android.issues.archive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.fenravo.android.KeyValueProperty
import com.fenravo.android.MandatoryIntentExtraMissing
import com.fenravo.android.intentStringOpt
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.common.databinding.SnapBindActivity
import fi.hs.android.issues.R
import fi.hs.android.issues.databinding.IssuesArchiveActivityBinding
import fi.hs.android.issues.koin.papersArchiveViewModel

class IssuesArchiveActivity : SnapBindActivity<IssuesArchiveActivityBinding>() {
    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> IssuesArchiveActivityBinding =
        IssuesArchiveActivityBinding::inflate

    /**
     * The tab and anchor are passed as lambdas, so the intent is only read when they are called,
     * not while the activity is constructed.
     */
    private val viewModel: IssuesArchiveViewModel by papersArchiveViewModel({ intent.initialTab }, { intent.anchor })

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creates the view model before the activity is set up
        viewModel
        super.onCreate(savedInstanceState)
        useToolbarAsBack(R.string.issues_archive_title)
    }

    companion object {
        // Stored as the tab's ordinal; a missing extra throws
        var Intent.initialTab: IssuesArchiveTab by KeyValueProperty(
            "initialTab",
            fun Intent.(name: String): IssuesArchiveTab {
                // A value of -1 marks an absent extra: a stored ordinal of 0 gives the first tab,
                // while a missing extra gives null and then the throw below.
                val value = getIntExtra(name, -1)
                val tab = when {
                    value >= 0 -> IssuesArchiveTab.values()[value]
                    else -> null
                }
                return tab ?: throw MandatoryIntentExtraMissing(name)
            },
            fun Intent.(name: String, value: IssuesArchiveTab) {
                putExtra(name, value.ordinal)
            },
        )

        var Intent.anchor: String? by intentStringOpt("anchor")

        /**
         * Sets both extras the activity reads; the tab is mandatory, and the anchor may be null.
         */
        fun createIntent(context: Context, initialTab: IssuesArchiveTab, anchor: String?): Intent {
            val intent = Intent(context, IssuesArchiveActivity::class.java)
            intent.initialTab = initialTab
            intent.anchor = anchor
            return intent
        }
    }
}
