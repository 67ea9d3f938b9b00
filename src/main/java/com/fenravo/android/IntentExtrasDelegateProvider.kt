package com.fenravo.android

import android.content.Intent

/**
 * Delegates an [Intent] extension property to an extra named [key] (by default after the property).
 */
class IntentExtrasDelegateProvider<T>(
    getter: (Intent, String) -> T,
    setter: (Intent, String, T) -> Unit,
    key: String?
) : KeyValueDelegateProvider<Intent, T>(getter, setter, key)

/**
 * Like [IntentExtrasDelegateProvider] for an optional extra: an absent one reads as null.
 */
class IntentExtrasDelegateProviderOpt<T>(
    getter: (Intent, String) -> T?,
    setter: (Intent, String, T?) -> Unit,
    key: String?
) : KeyValueDelegateProvider<Intent, T?>(getter, setter, key)
