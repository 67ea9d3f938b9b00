/*
 * Maps an article layout model to its LayoutModelOptions: the XML layout resource, whether the
 * article can be saved and, for some models, an ArticleTopStyle passed as the third argument.
 */
package fi.hs.android.article

import fi.hs.android.common.api.model.Article

fun Article.LayoutModel.getOptions() = when (this) {
    Article.LayoutModel.ARTICLE_LAYOUT_L -> LayoutModelOptions(R.xml.layout_model_l, canBeSaved = true)
    Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP -> LayoutModelOptions(
        R.xml.layout_model_xl_title_top,
        canBeSaved = true
    )
    // The picture-top XL layout uses the NO_SPACE top style; models called without a third
    // argument get the LayoutModelOptions default.
    Article.LayoutModel.ARTICLE_LAYOUT_XL_PICTURE_TOP -> LayoutModelOptions(
        R.xml.layout_model_xl_picture_top,
        canBeSaved = true,
        ArticleTopStyle.NO_SPACE,
    )
    // XXL is the only model with a TRANSPARENT top.
    Article.LayoutModel.ARTICLE_LAYOUT_XXL -> LayoutModelOptions(
        R.xml.layout_model_xxl, canBeSaved = true, ArticleTopStyle.TRANSPARENT
    )
    Article.LayoutModel.ARTICLE_LAYOUT_CARTOON -> LayoutModelOptions(
        R.xml.layout_model_cartoon, canBeSaved = true
    )
    Article.LayoutModel.ARTICLE_LAYOUT_TOTALHTML -> LayoutModelOptions(
        R.xml.layout_model_total_html, canBeSaved = true
    )
    // ADVERT is the only model here with canBeSaved set to false.
    Article.LayoutModel.ARTICLE_LAYOUT_ADVERT -> LayoutModelOptions(
        R.xml.layout_model_advert, canBeSaved = false
    )
    Article.LayoutModel.ARTICLE_LAYOUT_RECIPE -> LayoutModelOptions(
        R.xml.layout_model_recipe, canBeSaved = true
    )
    Article.LayoutModel.ARTICLE_LAYOUT_EDITION -> LayoutModelOptions(
        R.xml.layout_model_edition, canBeSaved = true
    )
    // The remaining layout models use the L layout
    else -> LayoutModelOptions(R.xml.layout_model_l, canBeSaved = true)
}
