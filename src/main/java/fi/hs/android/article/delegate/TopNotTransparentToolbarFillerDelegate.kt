package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.common.ScreenUtils

/**
 * Its height follows ScreenUtils.topBarHeight.
 */
class TopNotTransparentToolbarFillerDelegate(wrapper: Wrapper) : AbstractArticleEmptyDelegate(
    heightGetter = ScreenUtils::topBarHeight,
    wrapper = wrapper,
)
