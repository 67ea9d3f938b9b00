/*
 * Subclassing Gson's TypeToken keeps SimpleVersionAndTimestamp's type available at runtime.
 */
package fi.hs.android.common

import com.google.gson.reflect.TypeToken

@Suppress("UNUSED")
internal class LegacyAuditPreferenceTypeToken : TypeToken<SimpleVersionAndTimestamp>()
