package fi.hs.android.lanecontentservice

import fi.hs.android.common.api.model.Issue
import mu.KotlinLogging

/**
 * File logger; the lookup below yields null for unknown issue ids.
 */
private val logger = KotlinLogging.logger {}

// looks up the downloader of the given issue by its id
private fun Map<String, LcDownloader>.get(issue: Issue): LcDownloader? = get(issue.id)
