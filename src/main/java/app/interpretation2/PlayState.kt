package app.interpretation2

/**
 * The record control's timer: not started, counting, or stopped at the time it had.
 */
enum class PlayState {
    UNSTARTED,
    RUNNING,
    PAUSED,
}
