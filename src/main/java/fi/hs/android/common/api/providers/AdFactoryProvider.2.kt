package fi.hs.android.common.api.providers

import androidx.appcompat.app.AppCompatActivity

interface AdFactoryProvider {
    fun createAdProvider(width: Int, margin: Int): AdProvider
    /**
     * Takes an existing AdProvider, so one must first be made with createAdProvider.
     */
    fun createAppNexusProvider(activity: AppCompatActivity, adProvider: AdProvider): AppNexusProvider
}
