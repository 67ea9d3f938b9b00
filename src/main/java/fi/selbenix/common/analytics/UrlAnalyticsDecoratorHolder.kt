package fi.selbenix.common.analytics

/**
 * Holds the decorator that fills analytics placeholders in the URLs the app opens.
 */
object UrlAnalyticsDecoratorHolder {
    private var decorator: UrlAnalyticsDecorator? = null

    fun setDecorator(decorator: UrlAnalyticsDecorator?) {
        this.decorator = decorator
    }

    fun decorator(): UrlAnalyticsDecorator? = decorator
}
