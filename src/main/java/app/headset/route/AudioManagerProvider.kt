/*
 * Callable object that fetches the AudioManager system service from the application context on
 * every invocation.
 */
package app.headset.route

import android.content.Context
import android.media.AudioManager
import com.blankj.utilcode.util.Utils

object AudioManagerProvider : () -> AudioManager {
    override fun invoke(): AudioManager {
        return Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
