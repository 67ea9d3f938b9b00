/*
 * Lists backend environments, each with the key matched against configuration strings.
 */
package fi.hs.android.common.api.config

enum class BackendFlavor(
    val key: String,
) {
    DEV("dev"),
    TEST("test"),
    QA("qa"),
    PROD("prod")
}
