package fi.hs.android.issues.archive

import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.issues.PaperData
import info.ljungqvist.yaol.SelfReference
import kotlin.jvm.internal.Ref

/**
 * Scrolls to the lane of the paper whose collection matches the anchor and clears the anchor
 * once the lane has been found in the adapter.
 */
internal class ScrollToAnchor(
        private val paperDatas: List<PaperData>,
        private val anchor: String,
        private val selfReference: SelfReference<ArchiveSegment<PapersArchive?>>,
        private val anchorVar: Ref.ObjectRef<String?>,
        private val listener: (Int) -> Unit
) : () -> Unit {

    override fun invoke() {
        // If no paper matches the anchor, or its lane is not yet in the adapter, the anchor is
        // kept. A later rebuild can then retry the scroll.
        paperDatas.find { pd -> pd.collection == anchor }?.let { paperData ->
            selfReference.self.adapter().content.indexOfFirst { it.value === paperData }
                    .takeIf { it >= 0 }
                    ?.let {
                        // The anchor is cleared before notifying the listener, so later rebuilds
                        // do not scroll again.
                        anchorVar.element = null
                        listener(it)
                    }
        }
    }
}
