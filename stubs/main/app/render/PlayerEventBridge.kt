// Stand-in for the player SDK's event bridge: the listener a player view sets on its player. It
// hands each player event on to the callback the view's user set (setPlayerEventCallback), and a
// first frame to a FirstFrameCallback.
package app.render

import app.player.FirstFrameCallback
import app.player.PlayerEventCallback
import com.dalsaria.player.view.PlayerView

class PlayerEventBridge(private val view: PlayerView) : FirstFrameCallback {
    override fun onCompletion() { view.eventCallback?.onCompletion() }
    override fun onError(what: Int, extra: Int) { view.eventCallback?.onError(what, extra) }
    override fun onProgress(progress: Int) { view.eventCallback?.onProgress(progress) }
    override fun onSeekComplete() { view.eventCallback?.onSeekComplete() }
    override fun onStarted() { view.eventCallback?.onStarted() }
    override fun onStopped() { view.eventCallback?.onStopped() }
    override fun onFirstFrameRender() { (view.eventCallback as? FirstFrameCallback)?.onFirstFrameRender() }
}
