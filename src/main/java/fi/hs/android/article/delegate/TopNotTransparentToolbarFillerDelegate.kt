package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.common.ScreenUtils

/**
 * Has no wrapped delegate; its height follows ScreenUtils.topBarHeight.
 */
class TopNotTransparentToolbarFillerDelegate(wrapper: Wrapper) : AbstractArticleEmptyDelegate(
    wrapped = null,
    heightValue = ScreenUtils::topBarHeight,
    wrapper = wrapper,
)
