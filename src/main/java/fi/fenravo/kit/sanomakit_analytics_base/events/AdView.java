/*
 * Ad view event that stores the ad id as the content id and keeps the given AdInfo. Title,
 * previous content, action ref and the content-level ad id are all passed to ContentView as null.
 */
package fi.fenravo.kit.sanomakit_analytics_base.events;

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AdView extends ContentView {
    private static final long serialVersionUID = 3946155230240038075L;
    private AdInfo adInfo;

    @SuppressWarnings("MissingPermission")
    public AdView(AdInfo adInfo, String adId, String userId, ContentView contentRef, ActionRef actionRef, long visibilityTime, ViewEventType eventType, String... sectionHierarchy) {
        super(null, null, null, null, visibilityTime, eventType, sectionHierarchy);
        this.adInfo = adInfo;
        id = adId;
    }

    public static class AdInfo {
        public AdInfo() {
            new ArrayList<>();
        }
    }
}
