/*
 * Null-tolerant read helpers: one turns an ExoPlayer window tag into chapter timing info with an
 * all-zero default, and two read protobuf lite extensions, giving null when the extension is unset
 * or the index is past the end.
 */
package fi.hs.android.inapppurchase.ui

import com.google.android.exoplayer2.Timeline

import fi.pridarel.player2.players.content.ChapterDurationInfo

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

/**
 * Returns the window tag as [ChapterDurationInfo], or an all-zero instance when the tag is of another type or missing.
 */
internal fun Timeline.Window.getTagAsChapterDurationInfo(): ChapterDurationInfo {
    return (tag as? ChapterDurationInfo) ?: ChapterDurationInfo(0L, 0L, 0L)
}

internal fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getExtensionOrNull(extension: GeneratedMessageLite.GeneratedExtension<M, T>): T? {
    // hasExtension is checked first so an unset extension gives null rather than its default
    // value.
    return if (this.hasExtension(extension)) this.getExtension(extension) else null
}

internal fun <M : GeneratedMessageLite.ExtendableMessage<M>, T> GeneratedMessageLite.ExtendableMessage<M>.getExtensionOrNull(extension: GeneratedMessageLite.GeneratedExtension<M, MutableList<T>>, index: Int): T? {
    return if (index < this.getExtensionCount(extension)) this.getExtension(extension, index) else null
}
