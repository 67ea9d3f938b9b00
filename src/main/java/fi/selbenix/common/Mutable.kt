package fi.selbenix.common

/**
 * A value holder that lambdas and inner classes can change.
 */
class Mutable<T>(var value: T? = null)

class MutableBoolean(var value: Boolean)
