/*
 * A ConstantSegment whose content comes from the supplied init transaction.
 */
package fi.hs.android.recyclerviewsegment

class InitConstantSegment(
  override val init: SegmentTransaction.() -> Unit
) : ConstantSegment()
