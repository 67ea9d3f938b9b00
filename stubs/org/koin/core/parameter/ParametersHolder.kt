// Stand-in: the Koin 3 name of Koin 2.2.3's DefinitionParameters, which some of the code imports.
package org.koin.core.parameter

typealias ParametersHolder = DefinitionParameters
