/*
 * Holds a nullable, reassignable Koin scope that is visible only within this module.
 */
package fi.hs.android.library

import org.koin.core.scope.Scope

class Library(internal var internalScope: Scope?)
