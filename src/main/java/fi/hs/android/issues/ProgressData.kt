/*
 * Pairs an issue with a Float progress value reported for it.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.model.Issue

data class ProgressData(val issue: Issue, val progress: Float)
