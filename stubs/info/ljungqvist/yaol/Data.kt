// Stand-in for the unserved yaol library (info.ljungqvist:yaol), written from its callers.
package info.ljungqvist.yaol

data class Data1<out A>(val a: A)

data class Data2<out A, out B>(val a: A, val b: B)

data class Data3<out A, out B, out C>(val a: A, val b: B, val c: C)

data class Data4<out A, out B, out C, out D>(val a: A, val b: B, val c: C, val d: D)

data class Data6<out A, out B, out C, out D, out E, out F>(val a: A, val b: B, val c: C, val d: D, val e: E, val f: F)
