package com.lorrefen.gdpr_cmplibrary

import android.app.Activity
import android.view.View

/**
 * Configures a [GDPRConsentLib] for one property of an account, and the app's callbacks.
 */
class ConsentLibBuilder(
    val accountId: Int,
    val propertyName: String,
    val propertyId: Int,
    val pmId: String,
    val activity: Activity,
) {
    /** The consent view to show: the app adds it to its layout. */
    var onConsentUIReady: (View) -> Unit = {}

    /** The consent view is done: the app removes it. */
    var onConsentUIFinished: (View) -> Unit = {}
    var messageReady: () -> Unit = {}
    var pmReady: () -> Unit = {}
    var onAction: (ActionTypes) -> Unit = {}
    var onConsentReady: (GDPRUserConsent) -> Unit = {}
    var onError: (ConsentLibException) -> Unit = {}

    fun build(): GDPRConsentLib = GDPRConsentLib(this)
}
