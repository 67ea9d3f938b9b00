package fi.selbenix.editions.internal.util

/**
 * The LocaleContext of the app, set when the editions are configured.
 */
object LocaleContextHolder {
    private var localeContext: LocaleContext? = null

    fun setLocaleContext(context: LocaleContext) {
        localeContext = context
    }

    fun getLocaleContext(): LocaleContext? = localeContext
}
