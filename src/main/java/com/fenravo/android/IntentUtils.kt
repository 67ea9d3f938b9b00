/*
 * Factory functions that bind a property to one Intent extra by pairing a getter lambda with a
 * setter lambda and an optional fixed key. Reading an absent extra gives different results by
 * variant: the mandatory variants throw MandatoryIntentExtraMissing, the Opt variants give null,
 * and the Boolean and Long variants give the caller's default.
 */
package com.fenravo.android

import android.content.Intent
import java.io.Serializable

fun intentString(key: String? = null) = IntentExtrasDelegateProvider<String>(
    { i: Intent, name: String ->
        i.getStringExtra(name) ?: throw MandatoryIntentExtraMissing(name)
    },
    { i: Intent, name: String, value: String -> i.putExtra(name, value) },
    key
)

fun intentStringOpt(key: String? = null) = IntentExtrasDelegateProviderOpt<String>(
    { i: Intent, name: String -> i.getStringExtra(name) },
    { i: Intent, name: String, value: String? -> i.putExtra(name, value) },
    key
)

/** An absent extra reads as [default]. */
fun intentBoolean(default: Boolean, key: String? = null) = IntentExtrasDelegateProvider<Boolean>(
    { i: Intent, name: String -> IntentBooleanGetter(i, name, default) },
    IntentBooleanSetter,
    key
)

/** An absent extra reads as [default]. */
fun intentLong(default: Long, key: String? = null) = IntentExtrasDelegateProvider<Long>(
    { i: Intent, name: String -> IntentLongGetter(i, name, default) },
    IntentLongSetter,
    key
)

/**
 * Reuses the shared getter and setter objects, so an absent list reads as null instead of
 * throwing.
 */
fun intentStringListOpt(key: String? = null) =
    IntentExtrasDelegateProviderOpt<List<String>>(IntentStringListOptGetter, IntentStringListOptSetter, key)

/** The getter throws MandatoryIntentExtraMissing when the extra is absent. */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> intentSerializable(key: String? = null) = IntentExtrasDelegateProvider<T>(
    { i: Intent, name: String -> i.getSerializableExtra(name) as T? ?: throw MandatoryIntentExtraMissing(name) },
    { i: Intent, name: String, value: T -> i.putSerializableExtra(name, value) },
    key
)

/** Stored as the constant's ordinal; the getter throws MandatoryIntentExtraMissing when it is absent. */
inline fun <reified T : Enum<T>> intentEnum(key: String? = null) = IntentExtrasDelegateProvider<T>(
    { i: Intent, name: String ->
        i.getIntExtra(name, -1).takeIf { it >= 0 }?.let { enumValues<T>()[it] } ?: throw MandatoryIntentExtraMissing(name)
    },
    { i: Intent, name: String, value: T -> i.putExtra(name, value.ordinal) },
    key
)

/**
 * Because the parameter is typed Serializable, the call resolves to the Serializable overload of
 * putExtra even for values that other overloads also accept.
 */
fun Intent.putSerializableExtra(name: String, value: Serializable) {
    putExtra(name, value)
}
