package predicate

/** How a queued tip stays: a normal tip goes on click, a sticky one stays until its token is removed. */
enum class HelpTipPriority {
    NORMAL,
    STICKY,
}
