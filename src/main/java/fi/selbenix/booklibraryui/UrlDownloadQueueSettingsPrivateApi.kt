/*
 * Toggles error reporting in UrlDownloadQueueSettings through reflection.
 * setErrorReportingDisabledMethod fetches the settings singleton from its INSTANCE field, looks up
 * its declared setErrorReportingDisabled(Boolean) method and invokes it. Both lookups rethrow any
 * failure as IllegalStateException.
 */
package fi.selbenix.booklibraryui

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object UrlDownloadQueueSettingsPrivateApi {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun setErrorReportingDisabledMethod(isDisabled: Boolean) {
        getUrlDownloadQueueSettingsInstance().let { settings ->
            getSetErrorReportingDisabledMethod(settings).let { method ->
                method.invoke(settings, isDisabled)
            }
        }
    }

    fun getUrlDownloadQueueSettingsInstance(): Any =
        try {
            Class.forName("fi.selbenix.common.urldownload.UrlDownloadQueueSettings").let { clazz ->
                clazz.getField("INSTANCE").apply {
                    // This throw is itself caught below and wrapped in another
                    // IllegalStateException.
                    if (!isEnumConstant) throw IllegalStateException("INSTANCE is not enum constant")
                }.run {
                    isAccessible = true
                    get(clazz)
                }
            }
        } catch (e: Exception) {
            throw IllegalStateException(e)
        }

    fun getSetErrorReportingDisabledMethod(instance: Any): Method =
        try {
            // getDeclaredMethod sees only methods declared on the instance's own class.
            // Boolean::class.java here is the primitive boolean type.
            instance.javaClass.getDeclaredMethod(
                "setErrorReportingDisabled",
                Boolean::class.java
            ).apply {
                isAccessible = true
            }
        } catch (e: Exception) {
            throw IllegalStateException(e)
        }
}
