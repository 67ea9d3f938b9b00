package fi.hs.android.richiead

import androidx.lifecycle.ViewModel

/**
 * Lives as long as the screen that shows the ad pages, across configuration changes.
 */
class RichieAdCacheViewModel : ViewModel()
