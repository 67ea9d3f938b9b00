/*
 * Maps each way of reaching a view to the analytics kit's standard action reference, so callers
 * pass an enum constant instead of looking the reference up themselves.
 */
package fi.hs.android.common.api.analytics

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef
import fi.fenravo.kit.sanomakit_analytics_base.ActionRef.StandardActionRef

/**
 * How the user reached a view, as the analytics kit's action reference.
 */
enum class Action(val actionRef: ActionRef) {
    /**
     * Each reference is fetched once through ActionRef.getInstance, when the enum class
     * initializes.
     */
    Click(ActionRef.getInstance(StandardActionRef.Click)),
    SwipeRight(ActionRef.getInstance(StandardActionRef.SwipeRight)),
    SwipeLeft(ActionRef.getInstance(StandardActionRef.SwipeLeft)),
    SwipeRightCat(ActionRef.getInstance(StandardActionRef.SwipeRightCat)),
    SwipeLeftCat(ActionRef.getInstance(StandardActionRef.SwipeLeftCat)),
    SwipeRightArticle(ActionRef.getInstance(StandardActionRef.SwipeRightArticle)),
    SwipeLeftArticle(ActionRef.getInstance(StandardActionRef.SwipeLeftArticle)),
    Notif(ActionRef.getInstance(StandardActionRef.Notif)),
    Widget(ActionRef.getInstance(StandardActionRef.Widget))
}
