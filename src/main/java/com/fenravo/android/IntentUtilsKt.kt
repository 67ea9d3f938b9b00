package com.fenravo.android

import android.content.Intent
import java.io.Serializable

/**
 * The getter throws MandatoryIntentExtraMissing when the extra is absent, so a read never yields
 * null.
 */
fun intentString(key: String? = null) = IntentExtrasDelegateProvider<String>(
    { i: Intent, name: String ->
        i.getStringExtra(name) ?: throw MandatoryIntentExtraMissing(name)
    },
    { i: Intent, name: String, value: String -> i.putExtra(name, value) },
    key
)

/**
 * An absent extra reads as null.
 */
fun intentStringOpt(key: String? = null) = IntentExtrasDelegateProviderOpt<String>(
    { i: Intent, name: String -> i.getStringExtra(name) },
    { i: Intent, name: String, value: String? -> i.putExtra(name, value) },
    key
)

fun Intent.putSerializableExtra(name: String, value: Serializable) {
    putExtra(name, value)
}
