/*
 * Value key that compares theme resource, layout width and link theme together.
 */
package fi.hs.android.news

import fi.hs.android.common.api.model.LinkTheme

data class LinkThemeDelegateKey(val themeRes: Int?, val layoutWidth: Int, val linkTheme: LinkTheme)
