/*
 * Rebuilds TransportContext objects from Google's datatransport runtime out of cursor rows, and as
 * a predicate passes a Boolean through unchanged. The two instances are stateless and
 * interchangeable.
 */
package fi.pridarel.player2.players.businesslogic

import android.database.Cursor
import android.util.Base64

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping

import io.reactivex.functions.Predicate

import java.util.ArrayList

class UnfinishedTransportContextFunction private constructor () : Predicate<Any> {
    companion object {
        val INSTANCE: UnfinishedTransportContextFunction = UnfinishedTransportContextFunction()
        val INSTANCE_ALT: UnfinishedTransportContextFunction = UnfinishedTransportContextFunction()
    }

    /**
     * For each row, column 1 is the backend name, column 2 a priority number mapped by
     * PriorityMapping, and column 3 optional Base64 extras; a null column 3 stays null, and a
     * cursor with no rows yields an empty list.
     */
    fun apply(cursor: Cursor): ArrayList<TransportContext> {
        var ret: ArrayList<TransportContext> = ArrayList()
        while (cursor.moveToNext()) {
            val builder: TransportContext.Builder = TransportContext.builder()
            builder.setBackendName(cursor.getString(1))
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
            val extras: String? = cursor.getString(3)
            builder.setExtras(if (extras == null) null else Base64.decode(extras, Base64.DEFAULT))

            ret.add(builder.build())
        }
        return ret
    }
    override fun test(t: Any): Boolean {
        val isFinishedContent: Boolean = (t as Boolean)
        return isFinishedContent
    }
}
