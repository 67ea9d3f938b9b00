package fi.hs.android.article.comments

/**
 * CommentsActivity for phones that don't rotate; the manifest locks it to portrait.
 */
class CommentsActivityPortrait : CommentsActivity()
