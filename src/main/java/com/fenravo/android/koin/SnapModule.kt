package com.fenravo.android.koin

import org.koin.core.Koin
import org.koin.core.module.Module

/**
 * This data class holds a Koin module plus a lambda with logic that is to be executed with Koin
 * in the background.
 */
data class SnapModule(val module: Module, val executeInBackground: (Koin) -> Unit)
