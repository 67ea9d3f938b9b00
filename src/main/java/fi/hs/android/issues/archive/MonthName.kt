package fi.hs.android.issues.archive

import android.content.Context
import com.fenravo.android.extensions.getApplicationLocale
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The stand-alone name of [month] (1 for January) in the app's locale; null outside 1 to 12.
 */
fun monthName(context: Context, month: Int): String? =
    month.takeIf { it in 1..12 }?.let {
        val calendar = Calendar.getInstance().apply { set(2000, it - 1, 1) }
        SimpleDateFormat("LLLL", context.getApplicationLocale()).format(calendar.time)
    }
