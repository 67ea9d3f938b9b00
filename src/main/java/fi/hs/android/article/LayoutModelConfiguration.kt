/*
 * Reads an XML layout-model resource and appends one Part per delegate or segment tag to the
 * caller's list, in document order. The parser's events are folded into the path of currently open
 * tag names, and each start tag's dotted path picks a handler from a map; paths with no handler
 * are ignored. Item tags attach ids to the most recently added part, so they must come after that
 * part. Include tags recurse into another resource with the same list, and the parser and every
 * attribute array are closed or recycled even when a handler throws.
 */
package fi.hs.android.article

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import fi.hs.android.article.Part.Delegate
import fi.hs.android.article.Part.Segment
import fi.hs.android.article.Part.Visibility
import org.xmlpull.v1.XmlPullParser.END_DOCUMENT
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParser.TEXT

/**
 * Nothing is returned: parts is changed in place and shared with every nested include.
 */
internal fun getLayoutModelConfiguration(context: Context, @XmlRes layoutModelRes: Int, parts: MutableList<Part>) {
	val xml = context.resources.getXml(layoutModelRes)

	// Keys are full paths from the document root, so an item inside anyMustBeVisible inside
	// delegate inside layoutModel is looked up as "layoutModel.delegate.anyMustBeVisible.item".
	// Paths restart in each resource, so an included file needs its own layoutModel root.
	val map = mapOf<String, (XmlResourceParser) -> Unit>(
		"layoutModel.include" to {
			context.resources.obtainAttributes(it, R.styleable.include).run {
				try {
					val xmlRes = getResourceId(R.styleable.include_xml, 0)
						.takeIf { it != 0 }
						?: throw RuntimeException("xml attribute must be defined in include tag")
					getLayoutModelConfiguration(context, xmlRes, parts)
				} finally {
					recycle()
				}
			}
		},
		"layoutModel.delegate" to {
			parts += context.resources.obtainAttributes(it, R.styleable.layoutModel).run {
				try {
					// Lazy, so a missing name only throws when the Delegate branch is built.
					val name by lazy {
						getString(R.styleable.layoutModel_name)
							?: throw RuntimeException("name attribute must be defined in delegate tag")
					}
					// A zero resource id means the attribute is absent and becomes null.
					val id = getResourceId(R.styleable.layoutModel_android_id, 0)
						.takeIf { it != 0 }
					val segmentId by lazy {
						id ?: throw RuntimeException("id attribute must be defined in segment tag")
					}
					val marginTop = getDimensionPixelSize(R.styleable.layoutModel_marginTop, 0)
					val marginBottom = getDimensionPixelSize(R.styleable.layoutModel_marginBottom, 0)
					// The stored integer is used as an index into Visibility's values, so a value
					// outside that range throws.
					val visibility = Visibility.values()[getInt(R.styleable.layoutModel_visibility, 0)]
					when (Delegate::class) {
						Delegate::class -> Delegate(id, name, marginTop, marginBottom, visibility)
						Segment::class -> Segment(segmentId, marginTop, marginBottom, visibility)
						else -> throw RuntimeException("Cannot happen")
					}
				} finally {
					recycle()
				}
			}
		},
		"layoutModel.segment" to {
			parts += context.resources.obtainAttributes(it, R.styleable.layoutModel).run {
				try {
					val name by lazy {
						getString(R.styleable.layoutModel_name)
							?: throw RuntimeException("name attribute must be defined in delegate tag")
					}
					val id = getResourceId(R.styleable.layoutModel_android_id, 0)
						.takeIf { it != 0 }
					val segmentId by lazy {
						id ?: throw RuntimeException("id attribute must be defined in segment tag")
					}
					val marginTop = getDimensionPixelSize(R.styleable.layoutModel_marginTop, 0)
					val marginBottom = getDimensionPixelSize(R.styleable.layoutModel_marginBottom, 0)
					val visibility = Visibility.values()[getInt(R.styleable.layoutModel_visibility, 0)]
					when (Segment::class) {
						Delegate::class -> Delegate(id, name, marginTop, marginBottom, visibility)
						Segment::class -> Segment(segmentId, marginTop, marginBottom, visibility)
						else -> throw RuntimeException("Cannot happen")
					}
				} finally {
					recycle()
				}
			}
		},
		"layoutModel.delegate.anyMustBeVisible.item" to {
			val itemId = context.resources.obtainAttributes(it, R.styleable.item).run {
				try {
					getResourceId(R.styleable.item_android_id, 0)
						.takeIf { it != 0 }
						?: throw RuntimeException("id attribute must be defined in item tag")
				} finally {
					recycle()
				}
			}
			// If no part has been added yet, lastOrNull gives null and the id is silently dropped.
			parts.lastOrNull()?._anyMustBeVisible?.add(itemId)
		},
		"layoutModel.delegate.allMustBeVisible.item" to {
			val itemId = context.resources.obtainAttributes(it, R.styleable.item).run {
				try {
					getResourceId(R.styleable.item_android_id, 0)
						.takeIf { it != 0 }
						?: throw RuntimeException("id attribute must be defined in item tag")
				} finally {
					recycle()
				}
			}
			parts.lastOrNull()?._allMustBeVisible?.add(itemId)
		},
		"layoutModel.segment.anyMustBeVisible.item" to {
			val itemId = context.resources.obtainAttributes(it, R.styleable.item).run {
				try {
					getResourceId(R.styleable.item_android_id, 0)
						.takeIf { it != 0 }
						?: throw RuntimeException("id attribute must be defined in item tag")
				} finally {
					recycle()
				}
			}
			parts.lastOrNull()?._anyMustBeVisible?.add(itemId)
		},
		"layoutModel.segment.allMustBeVisible.item" to {
			val itemId = context.resources.obtainAttributes(it, R.styleable.item).run {
				try {
					getResourceId(R.styleable.item_android_id, 0)
						.takeIf { it != 0 }
						?: throw RuntimeException("id attribute must be defined in item tag")
				} finally {
					recycle()
				}
			}
			parts.lastOrNull()?._allMustBeVisible?.add(itemId)
		},
	)

	// Builds the dotted path of open tags for every start tag and text node; text nodes are tracked as "TEXT"
	try {
		// The sequence is lazy, so when filter reads eventType, xml still sits on the event that
		// produced the current path.
		generateSequence { xml.next().takeIf { it != END_DOCUMENT } }
			.runningFold(listOf<String>()) { nodePath, next ->
				when (next) {
					START_TAG -> nodePath + xml.name
					TEXT -> nodePath + "TEXT"
					// Text entries are removed first, so the closing tag pops its own name and not
					// a trailing "TEXT".
					END_TAG -> nodePath.dropLastWhile { it === "TEXT" }.dropLast(1)
					else -> nodePath
				}
			}
			.filter { xml.eventType in arrayOf(START_TAG, TEXT) }
			.map { it.joinToString(".") }
			.forEach { map[it]?.invoke(xml) }
	} finally {
		xml.close()
	}
}
