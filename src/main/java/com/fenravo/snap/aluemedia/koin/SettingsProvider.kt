package com.fenravo.snap.aluemedia.koin

/**
 * Returns a new [List] with the elements of this collection followed by [other],
 * built in a single pre-sized [ArrayList].
 *
 * @param other
 * Elements to add.
 *
 * @return
 * New [List] containing all the original and new values.
 */
fun <T> Collection<T>.plusAll(vararg other: T): List<T> {
    // Sized to the final count, so neither addAll has to grow the backing array.
    val list = ArrayList<T>(size + other.size)
    list.addAll(this)
    list.addAll(other)
    return list
}
