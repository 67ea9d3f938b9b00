/*
 * Treats every type component position except INFLEXIBLE as one to enhance.
 */
package fi.hs.android.dialogs

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeComponentPosition

internal fun TypeComponentPosition.shouldEnhance() = this != TypeComponentPosition.INFLEXIBLE
