/*
 * Stores an issue id on an intent as the string extra "issue_id", readable back through issueId.
 */
package fi.hs.android.lanecontentservice.open

import android.content.Intent
import com.fenravo.android.intentString

fun Intent.withLaneContentId(issueId: String) = this.apply {
    this.issueId = issueId
}

internal var Intent.issueId: String by intentString("issue_id")
