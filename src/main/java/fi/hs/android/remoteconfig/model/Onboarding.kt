/*
 * Holds the onboarding part of the remote configuration as a value type, and adds small helpers:
 * two ways to build an ObservablePreferenceFactory from a nullable Context and a name, and two
 * checks on compiler type objects. The helpers share no state and need no call order.
 */
package fi.hs.android.remoteconfig.model

import android.content.Context
import fi.hs.android.common.api.config.RemoteConfig
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactoryImpl
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType

data class Onboarding(
    override val cards: OnboardingCards,
    override val ads: OnboardingAds,
    override val locationPermissionInfoUrl: String
) : RemoteConfig.Onboarding

fun createObservablePreferenceFactory(context: Context?, name: String): ObservablePreferenceFactory
{
    return ObservablePreferenceFactoryImpl(context, name)
}

/**
 * The JvmName keeps this receiver form from clashing on the JVM with the two-argument function,
 * since both take a Context and a String.
 */
@JvmName("createObservablePreferenceFactoryOf")
fun Context?.createObservablePreferenceFactory(name: String): ObservablePreferenceFactory =
    createObservablePreferenceFactory(this, name)

// A type is an error type itself or a flexible type whose delegate is one.
val KotlinType.isError: Boolean
    get() {
        val type = unwrap()
        return type is ErrorType
                || (type is FlexibleType && type.delegate is ErrorType)
    }

val KotlinType.isNullable: Boolean get() = TypeUtils.isNullableType(this)
