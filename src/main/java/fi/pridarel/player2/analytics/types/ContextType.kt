/*
 * Kinds of analytics context; PRIDAREL is the one declared.
 */
package fi.pridarel.player2.analytics.types

enum class ContextType {
    PRIDAREL,
}
