package com.lorrefen.gdpr_cmplibrary

/**
 * The user's actions in a consent message or the privacy manager, by the code the message sends.
 */
enum class ActionTypes(val code: Int) {
    SHOW_OPTIONS(12),
    REJECT_ALL(13),
    ACCEPT_ALL(11),
    MSG_CANCEL(15),
    CUSTOM(9),
    PM_SAVE_AND_EXIT(1),
    PM_DISMISS(2),
    DISMISS(16),
    MSG_DISMISS(17),
    WEB_VIEW_ERROR(-1);

    companion object {
        /** An unknown code is reported as a web view error. */
        fun fromCode(code: Int): ActionTypes = values().firstOrNull { it.code == code } ?: WEB_VIEW_ERROR
    }
}
