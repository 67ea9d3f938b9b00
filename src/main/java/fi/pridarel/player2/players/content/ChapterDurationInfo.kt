/*
 * Carries a chapter's start and end together with a total duration.
 */
package fi.pridarel.player2.players.content

class ChapterDurationInfo(val start: Long, val end: Long, val totalDuration: Long)
