/*
 * Predicate accepting a Context only when it is an AppCompatActivity, usable with findParent.
 */
package com.fenravo.android.extensions

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

class AppCompatActivityFilter : (Context) -> Boolean {
  override fun invoke(context: Context) = context is AppCompatActivity
}
