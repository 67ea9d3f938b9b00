package com.fenravo.snap.aluemedia

import fi.hs.android.common.api.SavedArticlesService

/**
 * Saved articles are not offered by this brand: no article is ever saved.
 */
class DummySavedArticlesService : DummyUserStateService(), SavedArticlesService
