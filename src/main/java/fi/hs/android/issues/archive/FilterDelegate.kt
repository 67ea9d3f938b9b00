/*
 * Binds the archive filter row: onBind hands a Data instance to the generated binding, which reads
 * its observable texts, enabled flags and click listeners. Data keeps the selected filter in a
 * shared mutable observable; every dialog writes its choice back through filterDataOpt, and the
 * availability, enabled flags and texts all recompute from it. Availability is loaded from the
 * database by the selected paper's product tag, so nothing past the paper picker works until a
 * paper is chosen. Choices flow in the order paper, year, month, day, and each earlier dialog
 * clears the later fields.
 */
package fi.hs.android.issues.archive

import android.content.Context
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.fenravo.android.extensions.isTrue
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.database.Database
import fi.hs.android.database.boa.ArchiveAvailability
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.issues.R
import fi.hs.android.issues.databinding.IssuesArchiveFilterBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.observableField
import info.ljungqvist.yaol.android.primitive

object FilterDelegate : BindingDelegate<FilterDelegate.Data, IssuesArchiveFilterBinding>(IssuesArchiveFilterBinding::inflate) {

    override fun onBind(binding: IssuesArchiveFilterBinding, value: Data) {
        binding.data = value
    }

    /**
     * UI state/logic for [IssuesArchiveFilterBinding].
     */
    class Data(
        val db: Database,
        val archive: PapersArchive?,
        val filterDataObservable: MutableObservable<PagedLaneContent.Filter?>
    ) {

        /**
         * Currently selected filter value.
         */
        var filterDataOpt: PagedLaneContent.Filter? by filterDataObservable

        /**
         * Emits available archive days when [filterDataOpt] is defined.
         */
        val availableDatesObservable = filterDataObservable.flatMapNullable { filter ->
            filter?.let { db.getArchiveAvailability(it.paper.productTag) }?.observable()
        }

        /**
         * Available dates for the selected paper.
         */
        val availableDates: ArchiveAvailability? by availableDatesObservable

        /**
         * Enabled states of the selectors.
         */
        val yearEnabled: ObservableBoolean = availableDatesObservable.map { it != null }.primitive()
        /**
         * True only when a year is selected and the availability has a non-empty month map for it;
         * any missing link makes the chain null, which isTrue turns into the flag.
         */
        val monthEnabled: ObservableBoolean = filterDataObservable
                .join(availableDatesObservable) { filter, availability -> filter?.year?.let { availability?.years?.get(it.toInt())?.months?.isNotEmpty() }.isTrue() }.primitive()
        /**
         * Same idea one level deeper: it needs both year and month set and a non-empty day
         * collection for that month, so year 2020 and month 3 with days present enables the day
         * picker.
         */
        val dayEnabledObservable: Observable<Boolean> = filterDataObservable
                .join(availableDatesObservable) { filter, availability ->
                    filter?.year?.let { year ->
                        filter?.month?.let { month ->
                            availability?.years?.get(year.toInt())?.months?.get(month.toInt())?.days?.isNotEmpty()
                        }
                    }.isTrue()
                }
        val dayEnabled: ObservableBoolean = dayEnabledObservable.primitive()

        /**
         * Listeners.
         */
        val paperOnClickListener: View.OnClickListener = View.OnClickListener { view ->
            archive?.papers?.let { papers ->
                view.context.alertDialogBuilder(DataPaperDialog(this, papers)).snapShow()
            }
        }
        /**
         * Needs a selected filter and loaded availability; the dialog lists the availability's
         * year keys in map order.
         */
        val yearOnClickListener: View.OnClickListener = View.OnClickListener { view ->
            val filterData = filterDataOpt
            val years = availableDates?.years?.keys?.toList()
            if (filterData != null && years != null) {
                view.context.alertDialogBuilder(DataYearDialog(years, filterData, this)).snapShow()
            }
        }
        val monthOnClickListener: View.OnClickListener = View.OnClickListener { view ->
            val filterData = filterDataOpt
            // Month keys come from the entry for the selected year; no year or no entry leaves
            // months null, and nothing opens.
            val months = filterData?.year?.let { availableDates?.years?.get(it) }?.months?.keys?.toList()
            if (filterData != null && months != null) {
                view.context.alertDialogBuilder(DataMonthDialog(months, view, filterData, this)).snapShow()
            }
        }
        val dayOnClickListener: View.OnClickListener = View.OnClickListener { view ->
            val filterData = filterDataOpt
            val years = availableDates?.years
            if (filterData != null && years != null) {
                // Walks year, then month, then days; if any level is missing the chain stops and
                // no dialog appears.
                filterData.year?.let { years[it] }
                        ?.months
                        ?.let { months -> filterData.month?.let { months[it] } }
                        ?.days
                        ?.let { days ->
                            view.context.alertDialogBuilder {
                                setTitle(R.string.issues_archive_filter_day)
                                // A day outside the list, or no day, gives -1, so nothing starts
                                // checked.
                                val checkedItem = filterData.day?.let { days.indexOf(it.toInt()) } ?: -1
                                setSingleChoiceItems(days.map(Int::toString).toTypedArray(), checkedItem) { dialog, which ->
                                    days.getOrNull(which)?.let {
                                        // Only the day changes; year and month stay as chosen.
                                        filterDataOpt = filterData.copy(day = it)
                                    }
                                    dialog.snapDismiss()
                                }
                            }.snapShow()
                        }
            }
        }

        /**
         * Text of the selected [field], or [defaultText] when nothing is selected.
         */
        fun text(context: Context, defaultText: Int, field: PagedLaneContent.Filter.() -> String?): ObservableField<String> =
                filterDataObservable.map { it?.field() ?: context.getString(defaultText) }.observableField()

        /**
         * The paper title shows once any filter exists; before that the select-paper prompt
         * appears.
         */
        fun paperText(context: Context) = text(context, R.string.issues_archive_filter_selet_paper, DataPaperText)

        /**
         * Year is formatted as plain digits, so 2021 shows as "2021" and a missing year shows the
         * year prompt.
         */
        fun yearText(context: Context) = text(context, R.string.issues_archive_filter_year, DataTextInt(DataYearText))

        /**
         * Month uses the given context for the month name and falls back to the month prompt.
         */
        fun monthText(context: Context) = text(context, R.string.issues_archive_filter_month, DataMonthText(context))

        /**
         * Day shows as digits like year, or the day prompt when unset.
         */
        fun dayText(context: Context) = text(context, R.string.issues_archive_filter_day, DataTextInt(DataDayText))
    }
}
