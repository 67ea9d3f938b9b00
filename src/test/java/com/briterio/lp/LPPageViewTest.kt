/*
 * Checks the request URL that LPPageView builds, and the input it refuses.
 */
package com.briterio.lp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The analytics page-view request that the reading jobs send. */
class LPPageViewTest {

    @Test
    fun pageViewUrlCarriesThePageAndItsTags() {
        val view = LPPageView("front").apply {
            channel = "news"
            title = "A title"
            tags = "news, sport"
            paywall_user = true
        }
        val url = view.toUrl("https://lp.example", "log1", "app", 42L)
        assertEquals(
            "https://lp.example/p?i=log1&p=http%3A%2F%2Fapp%2Ffront&c=news&t=&s=&_v=5.0.4&r=" +
                "&mt=A+title&ma=-1&mp=-1&mu=-1&mi=-1&md=-1&tg=news,+sport&pwu=1&_r=42",
            url,
        )
    }

    @Test
    fun badChannelOrMissingPageIsRefused() {
        // An empty page name fails when the view is constructed, while a channel with spaces fails
        // only when the URL is built.
        assertThrows(IllegalArgumentException::class.java) { LPPageView("") }
        val view = LPPageView("front").apply { channel = "no spaces allowed" }
        assertThrows(IllegalArgumentException::class.java) { view.toUrl("s", "l", "a", 0L) }
    }
}
