/*
 * Builds property delegate providers that store values in a Fragment's arguments Bundle, keyed by
 * the property name. Each typed helper hands a Bundle getter and setter to one of the argument
 * overloads. Those overloads wrap the getter and setter in KeyValueDelegateProvider lambdas that
 * run with the Fragment as receiver. Writes go through getOrCreateArguments. Reads handle a
 * missing value differently by type: strings and serializables throw, while primitives fall back
 * to Bundle defaults or a given default.
 */
package com.fenravo.android.extensions

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenravo.android.KeyValueDelegateProvider
import java.io.Serializable

/**
 * Reads call requireArguments, so reading before the fragment has any arguments bundle throws
 * IllegalStateException, even when the getter itself would tolerate an absent key.
 */
@Suppress("unused", "DEPRECATION")
public fun <T : Any> argument(
        getter: Bundle.(String) -> T,
        setter: Bundle.(String, T) -> Unit
): KeyValueDelegateProvider<Fragment, T> =
        KeyValueDelegateProvider(
                { name -> getter(requireArguments(), name) },
                { name, value -> setter(getOrCreateArguments(), name, value) }
        )

public fun argumentString(): KeyValueDelegateProvider<Fragment, String> =
        argument(::__argumentStringGetter, { name, value -> putString(name, value) })

/**
 * getString returns null both for an absent key and for a non-String value stored under it, and
 * either case throws here.
 */
private fun __argumentStringGetter(receiver: Bundle, key: String): String =
        receiver.getString(key) ?: throw IllegalStateException("Argument value must be written first")

public fun argumentStringOpt(): KeyValueDelegateProvider<Fragment, String?> =
        KeyValueDelegateProvider(::__argumentStringOptGetter, ::__argumentStringOptSetter)

/** Returns null when there are no arguments or the key is absent. */
@Suppress("UNUSED_PARAMETER")
private fun __argumentStringOptGetter(thisRef: Fragment, key: String): String? = thisRef.arguments?.takeIf {
        // The containsKey check lets an absent key and a missing bundle both read as null.
        it.containsKey(key)
}?.getString(key)

/** Writing null removes the key from the arguments. */
@Suppress("UNUSED_PARAMETER")
private fun __argumentStringOptSetter(thisRef: Fragment, key: String, value: String?) {
    thisRef.getOrCreateArguments().also { if (value != null) it.putString(key, value) else it.remove(key) }
}

/** Variant with a default value, returned when the fragment has no arguments. */
@Suppress("unused", "DEPRECATION")
public fun <T: Any> argument(
        default: T,
        getter: Bundle.(String, T) -> T,
        setter: Bundle.(String, T) -> Unit
): KeyValueDelegateProvider<Fragment, T> =
        KeyValueDelegateProvider(
                { name -> arguments?.let { getter(it, name, default) } ?: default },
                { name, value -> setter(getOrCreateArguments(), name, value) }
        )

/**
 * Bundle.getBoolean returns false for an absent key, so only a missing bundle makes the read
 * throw.
 */
public fun argumentBoolean(): KeyValueDelegateProvider<Fragment, Boolean> =
        argument({ getBoolean(it) }, { name, value -> putBoolean(name, value) })

/**
 * The default covers both a missing bundle and an absent key, so argumentBoolean(true) reads true
 * on a fragment with no arguments.
 */
public fun argumentBoolean(default: Boolean): KeyValueDelegateProvider<Fragment, Boolean> =
        argument(default, { name, value -> getBoolean(name, value) }, { name, value -> putBoolean(name, value) })

/**
 * An unwritten key reads as 0, while a missing bundle throws.
 */
public fun argumentInt(): KeyValueDelegateProvider<Fragment, Int> =
        argument({ getInt(it) }, { name, value -> putInt(name, value) })

/**
 * For example, argumentInt(5) reads 5 until a value is written.
 */
public fun argumentInt(default: Int): KeyValueDelegateProvider<Fragment, Int> =
        argument(default, { name, value -> getInt(name, value) }, { name, value -> putInt(name, value) })

/**
 * An unwritten key reads as 0L, while a missing bundle throws.
 */
public fun argumentLong(): KeyValueDelegateProvider<Fragment, Long> =
        argument({ getLong(it) }, { name, value -> putLong(name, value) })

/** Stored as the constant's ordinal; an unwritten key reads as the first constant. */
inline fun <reified T : Enum<T>> argumentEnum(): KeyValueDelegateProvider<Fragment, T> =
        argument({ getEnum<T>(it) }, { name, value -> putEnum(name, value) })

/** Reading before any write throws, like argumentString. */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> argumentSerializable(): KeyValueDelegateProvider<Fragment, T> =
        argument({ (getSerializable(it) ?: throw IllegalStateException("Argument value must be written first")) as T },
                { name, value -> putSerializable(name, value) })
