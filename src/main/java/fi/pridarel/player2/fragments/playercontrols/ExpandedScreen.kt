package fi.pridarel.player2.fragments.playercontrols

/**
 * How much of the screen the video takes.
 */
enum class ExpandedScreen {
    NORMAL,
    EXPANDED,
    MAXIMIZED,
    FULLSCREEN,
}
