/*
 * Builds, only when invoked, a text with the page id, its runtime class name and the force flag.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

class SwitchFragmentMessage(private val selectedPage: RemoteConfig.Page, private val force: Boolean) : () -> String {
    override fun invoke(): String = "switchFragment: id: ${selectedPage.id} TYPE: ${selectedPage::class.simpleName} force: $force"
}
