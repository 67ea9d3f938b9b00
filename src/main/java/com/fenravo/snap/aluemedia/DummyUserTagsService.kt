package com.fenravo.snap.aluemedia

import fi.hs.android.common.api.UserTagsService

/**
 * Followed tags are not offered by this brand: no tag is ever followed.
 */
class DummyUserTagsService : DummyUserStateService(), UserTagsService
