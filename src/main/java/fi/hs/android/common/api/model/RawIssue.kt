package fi.hs.android.common.api.model

/**
 * An issue as stored and sent by the server, before it is made an [Issue].
 */
interface RawIssue
