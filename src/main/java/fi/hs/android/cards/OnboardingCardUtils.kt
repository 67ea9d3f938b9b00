/*
 * Logger used by OnboardingCardUtilsImpl in this package.
 */
package fi.hs.android.cards

import mu.KotlinLogging

internal val utilsLogger = KotlinLogging.logger { }
