/*
 * Runs a JavaScript ad-selection script in an embedded Duktape engine and passes slot-ad calls to
 * the script's global `as` instance. The constructor creates the engine and exposes a `window`
 * object backed by the global parameter store, so the script can read and write parameters. It
 * then evaluates the script and creates `as`. Each later method builds a JavaScript expression
 * from escaped arguments, evaluates it, and logs any script exception instead of throwing it;
 * results come back as JSON strings. If the engine could not load, or after release(), calls have
 * no effect on the script and return null.
 */
package fi.selbenix.ads

import com.squareup.duktape.Duktape
import fi.selbenix.ads.interfaces.ISlotAdSelector
import fi.selbenix.ads.interfaces.ReadWriteKeyValueStore
import fi.selbenix.common.Log

class SlotAdSelector(adSelectorJavascript: String, globalParameters: ReadWriteKeyValueStore) :
    ISlotAdSelector {

    /**
     * Null when the engine failed to load or after release(); every use goes through ?. so the
     * selector then stays inert.
     */
    private var duktape: Duktape? = null

    init {
        // Catches Error rather than Exception, so a failure to load the engine leaves an inert
        // selector instead of failing construction.
        duktape = try {
            Duktape.create()
        } catch (e: Error) {
            Log.error("Could not load Duktape. Slot ads are effectively disabled.")
            Log.error(e)
            null
        }

        val javaInterface = object : AdSelectorJavaInterface {
            override fun richieGlobalParams(key: String?): String? {
                return if (key != null) {
                    globalParameters.get(key)
                } else {
                    null
                }
            }

            // A positive maxAge is passed on as a Double; zero or a negative value stores the
            // value without a maxAge argument.
            override fun setRichieGlobalParams(key: String?, value: String?, maxAge: Int) {
                if (key != null) {
                    if (maxAge > 0) {
                        globalParameters.set(key, value, maxAge.toDouble())
                    } else {
                        globalParameters.set(key, value)
                    }
                }
            }

        }

        // Must happen before the script is evaluated, because the script reaches globalParameters
        // through window.richieGlobalParams and window.setRichieGlobalParams.
        duktape?.set("window", AdSelectorJavaInterface::class.java, javaInterface)
        // A script error here closes the engine and is thrown out of the constructor.
        try {
            duktape?.evaluate(adSelectorJavascript)
            // Runs after the script has defined adSelector; the resulting global `as` is what
            // every other method calls into.
            duktape?.evaluate("var as = adSelector.getInstance()")
        } catch (e: Exception) {
            duktape?.close()
            throw e
        }
    }

    override fun adDidDisplay(adIdentifier: String, slotName: String) {
        Log.debug { "$adIdentifier, $slotName" }
        try {
            // Arguments are escaped before being placed in single quotes, so a quote or backslash
            // in an identifier cannot end the literal early.
            duktape?.evaluate("as.didShowAdForSlot('${adIdentifier.escapeJs()}', '${slotName.escapeJs()}')")
        } catch (e: Exception) {
            Log.error(e)
        }
    }

    override fun adDidNotDisplay(adIdentifier: String, slotName: String) {
        Log.debug { "$adIdentifier, $slotName" }
        try {
            duktape?.evaluate("as.didNotShowAdForSlot('${adIdentifier.escapeJs()}', '${slotName.escapeJs()}')")
        } catch (e: Exception) {
            Log.error(e)
        }
    }

    override fun enableAd(identifier: String) {
        Log.debug { "Enabling ad: $identifier" }
        try {
            duktape?.evaluate("as.enableAd(\"${identifier.escapeJs()}\")")
        } catch (e: Exception) {
            Log.error(e)
        }
    }

    override fun getAd(slot: String): String? {
        Log.debug { "slot: $slot" }
        // For slot top this builds {"slotName":"top"}; stringifying the result lets it come back
        // as a String, and the result stays null on any error.
        val jsonParameter = "{\"slotName\":\"${slot.escapeJs()}\"}"
        var result: String? = null
        try {
            result = duktape?.evaluate("JSON.stringify(as.getAd($jsonParameter))") as String?
        } catch (e: Exception) {
            Log.error(e)
        }
        return result
    }

    override fun getAdList(): String? {
        var result: String? = null
        try {
            result = duktape?.evaluate("JSON.stringify(as.getAdList())") as String
        } catch (e: Exception) {
            Log.error(e)
        }
        return result
    }

    override fun getState(): String? {
        try {
            return duktape?.evaluate("JSON.stringify(as.getState())") as String
        } catch (e: Exception) {
            Log.error(e)
        }
        return null
    }

    /**
     * Closing and nulling the engine makes every later call inert, and a second release() does
     * nothing.
     */
    override fun release() {
        duktape?.close()
        duktape = null
    }

    override fun setState(state: String) {
        try {
            // The state is handed to the script as one escaped string literal; it is not parsed on
            // this side.
            duktape?.evaluate("as.setState('${state.escapeJs()}')")
        } catch (e: Exception) {
            Log.error(e)
        }

    }

    // Makes a value safe to embed inside a quoted JavaScript string literal.
    private fun String.escapeJs(): String =
        replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    /**
     * Null keys read as null and are ignored on write.
     */
    interface AdSelectorJavaInterface {
        fun richieGlobalParams(key: String?): String?
        fun setRichieGlobalParams(key: String?, value: String?, maxAge: Int)
    }
}
