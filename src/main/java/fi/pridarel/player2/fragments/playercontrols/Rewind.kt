package fi.pridarel.player2.fragments.playercontrols

/**
 * Direction of a double-tap seek.
 */
enum class Rewind {
    BACK,
    FORWARD,
}
