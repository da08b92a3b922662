// Stand-in for the player SDK's renderer: the SurfaceView it uses below API 29 to swap surfaces
// while playing. No surface is exchanged here; the view is a plain SurfaceView that keeps the
// switch and the logger the player view hands it.
package app.render

import android.content.Context
import android.view.SurfaceView
import logging.DebugLogger

class CompatSurfaceView(context: Context) : SurfaceView(context) {
    var exchangeEnabled: Boolean = true
    var logger: DebugLogger? = null
}
