/*
 * Names a page after the SectionView's section hierarchy, with its parts joined by slashes.
 */
package fi.fenravo.kit.sanomakit_analytics_krux;

import android.text.TextUtils;

import fi.fenravo.kit.sanomakit_analytics_base.events.SectionView;

/** A section view is named by its section path, e.g. "uutiset/kotimaa". */
public class KruxSectionEventTransformer extends KruxBaseEventTransformer<SectionView> {

    public KruxSectionEventTransformer(final boolean strictMode) {
        super(strictMode);
    }

    @Override
    public String getPageNameFromEvent(SectionView event) {
        String[] sectionHierarchy = event.getSectionHierarchy();
        // A null hierarchy and an empty array both give "". For example, ["uutiset","kotimaa"]
        // gives "uutiset/kotimaa".
        return sectionHierarchy == null ? "" : TextUtils.join("/", sectionHierarchy);
    }
}
