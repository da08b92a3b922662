package phone

import android.app.Activity
import android.content.Context
import android.media.AudioManager

/** True while a phone or VoIP call holds the audio (the audio mode is in-call or in-communication). */
fun Activity.isInCall(): Boolean {
    val mode = (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.mode
    return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
}
