/*
 * Pairs the store's value before and after one reducer run.
 */
package fi.selbenix.common.reducerstore

data class StoreValueChange<Value>(val old: Value, val new: Value)
