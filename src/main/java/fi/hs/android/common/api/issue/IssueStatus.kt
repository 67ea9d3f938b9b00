/*
 * Lists the states an issue can be in: not loaded, loading with a Float progress, opening, or
 * loaded as readable or completed.
 */
package fi.hs.android.common.api.issue

sealed class IssueStatus {
    object NotLoaded : IssueStatus()
    data class Loading(val progress: Float) : IssueStatus()
    object Opening : IssueStatus()
    sealed class Loaded : IssueStatus() {
        object Readable : Loaded()
        object Completed : Loaded()
    }
}
