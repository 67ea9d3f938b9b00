package com.fenravo.android.koin

import org.koin.core.Koin
import org.koin.core.module.Module

/**
 * This data class holds a Koin module plus a lambda with logic that is to be executed with Koin
 * in the background.
 */
data class SnapModule(val module: Module, val executeInBackground: (Koin) -> Unit)

/**
 * This is a wrapper around the Koin function [org.koin.dsl.module] where extra logic can be supplied
 * to be executed with Koin in the background.
 */
fun snapModule(
    executeInBackground: Koin.() -> Unit = {},
    module: Module.() -> Unit
): SnapModule =
    SnapModule(org.koin.dsl.module(createdAtStart = false, override = false, moduleDeclaration = module), executeInBackground)
