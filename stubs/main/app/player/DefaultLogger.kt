// Stand-in for the player SDK's default logger, which the player view also sets as the GL
// renderer's filter for filter types other than none and contrast: it writes the player's lines to
// the log and, as a filter, leaves the frames as they are.
package app.player

import app.filter.VideoFilter
import logging.DebugLogger

class DefaultLogger : DebugLogger, VideoFilter {
    override fun release() = Unit
}
