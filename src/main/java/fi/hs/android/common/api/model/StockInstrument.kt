/*
 * A stock instrument shown by its title and identified by its id.
 */
package fi.hs.android.common.api.model

interface StockInstrument {
    val title: String
    val id: String
}
