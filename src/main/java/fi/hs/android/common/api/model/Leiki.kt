package fi.hs.android.common.api.model

/**
 * Keywords the Leiki service gives a page, by kind.
 */
interface Leiki {
    val kwLoc: List<String>
    val kwComp: List<String>
    val kwInd: List<String>
    val kwCont: List<String>
    val kwIab2: List<String>
    val brandsf: List<String>
}
