/*
 * Gives code that handles the three generated data-binding classes for the article head media
 * layout (normal, XL and XXL) one typed way to set the article and media binding variables and to
 * reach the play icon view. Each nested object implements the interface for one binding class. It
 * routes both setters through private extension properties delegated with readWriteProperty to
 * that binding's generated getter and setter. Callers pick the object that matches the binding
 * they inflated and pass that binding into every call, since the objects keep no state of their
 * own.
 */
package fi.hs.android.article.delegate

import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.fenravo.android.readWriteProperty
import fi.hs.android.article.databinding.ArticleHeadMainMediaBinding
import fi.hs.android.article.databinding.ArticleHeadMainMediaXlBinding
import fi.hs.android.article.databinding.ArticleHeadMainMediaXxlBinding
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Media

/**
 * Extensions to avoid [ArticleHeadMainMediaBinding.getArticle]
 * and [ArticleHeadMainMediaBinding.getMedia] etc. duplication.
 */
interface ArticleHeadMediaBindingAccess<B : ViewDataBinding> {

    /**
     * Both data parameters are nullable, so callers can clear a variable as well as set it.
     */
    fun setArticleVariable(binding: B, data: Article?)
    fun setMediaVariable(binding: B, data: Media?)
    /**
     * Lets shared code reach the play icon without knowing which layout variant the binding came
     * from.
     */
    fun getPlayIconView(binding: B): ImageView


    /**
     * Works only with ArticleHeadMainMediaBinding, and ForXl and ForXxl repeat this pattern for
     * their own binding classes.
     */
    object ForNormal : ArticleHeadMediaBindingAccess<ArticleHeadMainMediaBinding> {

        override fun setArticleVariable(binding: ArticleHeadMainMediaBinding, data: Article?) {
            binding.articleVariable = data
        }

        override fun setMediaVariable(binding: ArticleHeadMainMediaBinding, data: Media?) {
            binding.mediaVariable = data
        }

        override fun getPlayIconView(binding: ArticleHeadMainMediaBinding) = binding.playIcon

        /**
         * Renamed because this extension setter would otherwise compile to
         * setArticleVariable(binding, data), the same JVM signature as the override above, and the
         * declarations would clash.
         */
        @set:JvmName("assignArticleVariable")
        private var ArticleHeadMainMediaBinding.articleVariable: Article? by readWriteProperty(
            ArticleHeadMainMediaBinding::getArticle,
            ArticleHeadMainMediaBinding::setArticle
        )
        /**
         * Renamed for the same reason, avoiding a clash with setMediaVariable.
         */
        @set:JvmName("assignMediaVariable")
        private var ArticleHeadMainMediaBinding.mediaVariable: Media? by readWriteProperty(
            ArticleHeadMainMediaBinding::getMedia,
            ArticleHeadMainMediaBinding::setMedia
        )
    }


    /**
     * Works only with ArticleHeadMainMediaXlBinding, with the same structure as ForNormal.
     */
    object ForXl : ArticleHeadMediaBindingAccess<ArticleHeadMainMediaXlBinding> {

        override fun setArticleVariable(binding: ArticleHeadMainMediaXlBinding, data: Article?) {
            binding.articleVariable = data
        }

        override fun setMediaVariable(binding: ArticleHeadMainMediaXlBinding, data: Media?) {
            binding.mediaVariable = data
        }

        override fun getPlayIconView(binding: ArticleHeadMainMediaXlBinding) = binding.playIcon

        /**
         * Same JVM signature clash avoidance as in ForNormal.
         */
        @set:JvmName("assignArticleVariable")
        private var ArticleHeadMainMediaXlBinding.articleVariable: Article? by readWriteProperty(
            ArticleHeadMainMediaXlBinding::getArticle,
            ArticleHeadMainMediaXlBinding::setArticle
        )
        @set:JvmName("assignMediaVariable")
        private var ArticleHeadMainMediaXlBinding.mediaVariable: Media? by readWriteProperty(
            ArticleHeadMainMediaXlBinding::getMedia,
            ArticleHeadMainMediaXlBinding::setMedia
        )
    }


    /**
     * Works only with ArticleHeadMainMediaXxlBinding, with the same structure as ForNormal.
     */
    object ForXxl : ArticleHeadMediaBindingAccess<ArticleHeadMainMediaXxlBinding> {

        override fun setArticleVariable(binding: ArticleHeadMainMediaXxlBinding, data: Article?) {
            binding.articleVariable = data
        }

        override fun setMediaVariable(binding: ArticleHeadMainMediaXxlBinding, data: Media?) {
            binding.mediaVariable = data
        }

        override fun getPlayIconView(binding: ArticleHeadMainMediaXxlBinding) = binding.playIcon

        @set:JvmName("assignArticleVariable")
        private var ArticleHeadMainMediaXxlBinding.articleVariable: Article? by readWriteProperty(
            ArticleHeadMainMediaXxlBinding::getArticle,
            ArticleHeadMainMediaXxlBinding::setArticle
        )
        /**
         * Renamed so it does not clash with the setMediaVariable override in this object.
         */
        @set:JvmName("assignMediaVariable")
        private var ArticleHeadMainMediaXxlBinding.mediaVariable: Media? by readWriteProperty(
            ArticleHeadMainMediaXxlBinding::getMedia,
            ArticleHeadMainMediaXxlBinding::setMedia
        )
    }

}
