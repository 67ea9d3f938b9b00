/*
 * Checks that the article-view transformer turns an ArticleView into a page name and attributes.
 * It keeps only the custom parameters meant for all backends or for this one.
 */
package fi.fenravo.kit.sanomakit_analytics_krux

import fi.fenravo.kit.sanomakit_analytics_base.ActionRef
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_base.events.ArticleView
import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Analytics: an article view becomes a Krux page view with its custom parameters and Garleren tags. */
@RunWith(RobolectricTestRunner::class)
class KruxPageViewTest {

    @Test
    fun articleViewCarriesParametersAndTags() {
        val view = ArticleView("Title", "123", null, ActionRef("click"), 0L,
            ContentView.ViewEventType.Appear, "uutiset", "kotimaa").apply {
            // The ALL and KRUX parameters come out with a cp_ prefix, and the GTM-only one is
            // dropped.
            addCustomParameter(BackendType.ALL, "section", "kotimaa")
            addCustomParameter(BackendType.KRUX, "paid", "1")
            addCustomParameter(BackendType.GTM, "gtmOnly", "x")
        }
        val transformer = KruxArticleEventTransformer(false).apply {
            // Each tag list is sent joined by commas under its own key, as 091,092 under g103.
            garlerenTags = hashMapOf("g103" to arrayListOf("091", "092"))
        }

        val attributes = transformer.getPageAttributesFromEvent(view)

        assertEquals("Title", transformer.getPageNameFromEvent(view))
        assertEquals("kotimaa", attributes.getString("cp_section"))
        assertEquals("1", attributes.getString("cp_paid"))
        assertNull(attributes.getString("cp_gtmOnly"))
        assertEquals("091,092", attributes.getString("g103"))
    }
}
