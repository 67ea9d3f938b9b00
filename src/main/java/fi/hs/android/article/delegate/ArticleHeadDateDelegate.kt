package fi.hs.android.article.delegate

import fi.hs.android.article.R
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadDateBinding
import fi.hs.android.personal.getContext

internal class ArticleHeadDateDelegate(
    wrapper: Wrapper
) : ArticleDefaultDelegate<ArticleHeadDateBinding>(
    ArticleHeadDateBinding::inflate,
    wrapper
) {

    override fun onBindData(binding: ArticleHeadDateBinding, data: Data) {
        binding.article = data.article
        // article.modified only picks which format resource is used; the placeholders inside it
        // decide which labels and dates appear.
        var formattedDateString = if (data.article.modified) {
            getContext(binding).getString(R.string.article_head_date_modified_format)
        } else {
            getContext(binding).getString(R.string.article_head_date_unmodified_format)
        }
        // Each mapping token found in the format is replaced at every occurrence; tokens not in
        // mapping stay as literal text.
        for (it in mapping.keys) {
            if (formattedDateString.contains(it)) {
                val function = mapping[it]
                val value =
                    function?.invoke(data.article, getContext(binding)) ?: formattedDateString
                formattedDateString = formattedDateString.replace(it, value)
            }
        }
        binding.formattedDate = formattedDateString
    }
}
