// Stand-in for the player SDK's GL video renderer. It draws nothing: the player gets the GL view's
// own surface holder, and the filter is only kept for the player view to read and replace.
package app.render

import android.opengl.GLSurfaceView
import android.view.SurfaceHolder
import app.filter.VideoFilter
import app.player.VideoRender
import logging.DebugLogger

class GlVideoRenderer(val glView: GLSurfaceView, val logger: DebugLogger?) :
    VideoRender, SurfaceHolder by glView.holder {
    var filter: VideoFilter? = null

    fun release() {
        filter?.release()
        filter = null
    }
}
