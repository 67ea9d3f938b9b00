package fi.hs.android.recyclerviewsegment

/**
 * Item data whose hash code is its identity in a list: [SegmentAdapter] builds stable item ids
 * from it. `HashCode by hashCodeOf(id)` gives a class the hash code of its id.
 */
interface HashCode {
  override fun hashCode(): Int
}

private class HashCodeOf(private val value: Any?) : HashCode {
  override fun hashCode() = value.hashCode()

  override fun equals(other: Any?) = other is HashCodeOf && value == other.value
}

fun hashCodeOf(value: Any?): HashCode = HashCodeOf(value)

@JvmName("hashCodeOfReceiver")
fun Any?.hashCodeOf(): HashCode = HashCodeOf(this)
