/*
 * Shared do-nothing callbacks of one, two and three arguments that ignore their inputs.
 */
package com.fenravo.android.extensions

val noOp1: (Any?) -> Unit = {}
val noOp2: (Any?, Any?) -> Unit = { _,_ ->}
val noOp3: (Any?, Any?, Any?) -> Unit = { _,_,_ ->}
