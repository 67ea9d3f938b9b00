/*
 * Collects small unrelated top-level helpers, exposed to Java as the class HashingHelper. One
 * turns a message digest into zero-padded hex, two validate arguments and throw on bad input, and
 * two overloads report a name lookup to a LookupTracker, one scoped to a class and one to a
 * package. The functions share no state.
 */
@file:JvmName("HashingHelper")

package com.lanlerex.userreport

import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupTracker
import kotlin.reflect.jvm.internal.impl.incremental.components.Position
import kotlin.reflect.jvm.internal.impl.incremental.components.ScopeKind
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils

/**
 * The length is a minimum width, not a cap. For SHA-256 the format becomes "%064x" and leading
 * zeros are kept, while a length of 10 still returns all 64 digits.
 */
fun MakeHash(input: String, algorithm: String, length: Int): String? {
    try {
        val md = MessageDigest.getInstance(algorithm)
        val messageDigest = md.digest(input.toByteArray(StandardCharsets.UTF_8))
        // Signum 1 reads the digest as positive; otherwise a digest with its top bit set would
        // format with a minus sign.
        val number = BigInteger(1, messageDigest)
        // Hex string, zero-padded to the requested length
        return String.format(String.format(Locale.ROOT, "%%0%dx", length), number)
    } catch (e: NoSuchAlgorithmException) {
        // Unsupported algorithm: no hash
    }
    return null
}
/**
 * The key is checked first, so when both are null the message reports the null key.
 */
fun <K, V> checkEntryNotNull(key: K, value: V) {
    if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
    } else if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}
/**
 * Zero passes. The value is returned so the check can wrap an argument inline.
 */
fun checkNonnegative(value: Int, name: String): Int {
    if (value < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $value")
    }
    return value
}

fun record(
    tracker: LookupTracker,
    location: LookupLocation,
    scopeOwner: ClassDescriptor,
    name: Name
) {
    // The no-op tracker is matched by identity, so nothing is computed for it.
    if (tracker === LookupTracker.DO_NOTHING.INSTANCE) return
    val locationInfo = location.location ?: return
    // Trackers that do not need positions get the placeholder Position(-1, -1) instead of the real
    // one.
    val position = if (tracker.requiresPosition) locationInfo.position else Position(-1, -1)
    tracker.record(
        locationInfo.filePath,
        position,
        DescriptorUtils.getFqName(scopeOwner).asString(),
        ScopeKind.CLASSIFIER,
        name.asString()
    )
}
fun record(
    tracker: LookupTracker,
    location: LookupLocation,
    scopeOwner: PackageFragmentDescriptor,
    name: Name
) {
    val scopeOwnerAsString = scopeOwner.fqName.asString()
    val nameAsString = name.asString()
    if (tracker === LookupTracker.DO_NOTHING.INSTANCE) return
    val locationInfo = location.location ?: return
    val position = if (tracker.requiresPosition) locationInfo.position else Position(-1, -1)
    // Same flow as the class overload, but the scope is the package's fully qualified name with
    // ScopeKind.PACKAGE.
    tracker.record(locationInfo.filePath, position, scopeOwnerAsString, ScopeKind.PACKAGE, nameAsString)
}
