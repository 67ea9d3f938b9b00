/*
 * Context extensions that find parent contexts and read the app locale, version data, optional
 * string resources and system services. findParent walks the ContextWrapper chain through
 * baseContext until the predicate matches, and getActivity and findParentOfType build on it. The
 * application locale comes from a string resource and feeds upper-casing and date formatting. Each
 * system-service getter uses the class-based lookup on API 23 and newer, and on older versions
 * falls back to the name-based lookup plus a cast.
 */
package com.fenravo.android.extensions

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

import com.fenravo.android.R

import fi.hs.android.news.PackageInfoCompat

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import mu.KotlinLogging

/**
 * Mutable global typeface that starts as the platform default; any code may reassign it.
 */
var defaultTypeface: Typeface = Typeface.DEFAULT

private val logger = KotlinLogging.logger {}

/**
 * Walk up the context parents to find the parent matching the given predicate.
 * @param predicate The callback specifying which parent to choose.
 * */
fun Context.findParent(predicate: (Context) -> Boolean): Context? {
  // Tests this context first, then recurses into baseContext; a non-wrapper that fails the
  // predicate ends the walk with null. For example, with an Activity inside a ContextThemeWrapper,
  // the wrapper fails and its baseContext matches.
  return if (predicate(this)) this else if (this is ContextWrapper) baseContext.findParent(predicate) else null
}

/**
 * The reified type makes the is-check run at runtime; the safe cast yields null when no parent
 * matches.
 */
inline fun <reified T> Context.findParentOfType(): T? = findParent { it is T } as? T

fun Context.getActivity(): Activity? {
  return findParent { it is Activity } as? Activity
}

fun Context.withTheme(@StyleRes style: Int): Context {
  return ContextThemeWrapper(this, style)
}

val Context.appVersionCode: Long
  get() = PackageInfoCompat.getVersionCodeCompat(packageInfo)

@JvmName("appVersionCodeOf")
fun Context.getAppVersionCode(): Long = appVersionCode

/**
 * Built fresh on each read from a locale string resource, so a value of "en" gives Locale("en").
 */
val Context.applicationLocale: Locale
  get() = Locale(getString(R.string.android_application_locale))

@JvmName("applicationLocaleOf")
fun Context.getApplicationLocale(): Locale = applicationLocale

/** Upper-cases the text in the app's own locale. */
fun CharSequence.toUpperCaseAppLocale(context: Context): String = toString().uppercase(context.applicationLocale)

/**
 * The pattern comes from the given string resource and is formatted in the application locale
 * rather than the device locale.
 */
fun Context.simpleDateFormat(resId: Int): DateFormat = SimpleDateFormat(getString(resId), applicationLocale)

/** A resource value of "NULL_STRING" stands for no value. */
fun Context.getStringOpt(@StringRes resId: Int): String? {
  return getString(resId).takeUnless { it == "NULL_STRING" }
}

/**
 * A null resId also yields null, so callers can pass an optional resource id straight through.
 */
fun Context.optStringOpt(@StringRes resId: Int?): String? {
  return resId?.let { getStringOpt(it) }
}

/**
 * Package info for this application
 * */
val Context.packageInfo: PackageInfo get() = packageManager.getPackageInfo(packageName, 0)

// ------------------------------------------------------------------------------------------------
// ###### System service

val Context.windowManager: WindowManager
  get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(WindowManager::class.java)
  else getSystemService(Context.WINDOW_SERVICE) as WindowManager

/** @return A ConnectivityManager instance for this context */
val Context.connectivityManager: ConnectivityManager
  get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(ConnectivityManager::class.java)
  else getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

@JvmName("connectivityManagerOf")
fun Context.getConnectivityManager(): ConnectivityManager = connectivityManager

/**
 * Reads versionName from packageInfo, which queries the PackageManager again on every access.
 */
val Context.appVersionName: String get() = packageInfo.versionName

@JvmName("appVersionNameOf")
fun Context.getAppVersionName(): String = appVersionName

val Context.notificationManager: NotificationManager
  get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(NotificationManager::class.java)
  else getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

val Context.inputMethodManager: InputMethodManager
  get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getSystemService(InputMethodManager::class.java)
  else getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
