package fi.hs.android.article

import fi.hs.android.common.api.model.Article

/**
 * Picks the layout resource and options for each layout model.
 */
fun Article.LayoutModel.getOptions() = when (this) {
    Article.LayoutModel.L -> LayoutModelOptions(R.xml.layout_model_l, canBeSaved = true)
    Article.LayoutModel.XL_TITLE_TOP -> LayoutModelOptions(
        R.xml.layout_model_xl_title_top,
        canBeSaved = true
    )
    Article.LayoutModel.XL_PICTURE_TOP -> LayoutModelOptions(
        R.xml.layout_model_xl_picture_top,
        canBeSaved = true,
        ArticleTopStyle.NO_SPACE,
    )
    Article.LayoutModel.XXL -> LayoutModelOptions(
        R.xml.layout_model_xxl, canBeSaved = true, ArticleTopStyle.TRANSPARENT
    )
    Article.LayoutModel.CARTOON -> LayoutModelOptions(
        R.xml.layout_model_cartoon, canBeSaved = true
    )
    Article.LayoutModel.TOTAL_HTML -> LayoutModelOptions(
        R.xml.layout_model_total_html, canBeSaved = true
    )
    // ADVERT is the only model here with canBeSaved set to false.
    Article.LayoutModel.ADVERT -> LayoutModelOptions(
        R.xml.layout_model_advert, canBeSaved = false
    )
    Article.LayoutModel.RECIPE -> LayoutModelOptions(
        R.xml.layout_model_recipe, canBeSaved = true
    )
    Article.LayoutModel.EDITION -> LayoutModelOptions(
        R.xml.layout_model_edition, canBeSaved = true
    )
    // The remaining layout models use the L layout
    else -> LayoutModelOptions(R.xml.layout_model_l, canBeSaved = true)
}
