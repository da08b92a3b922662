/*
 * Keeps one shared audio focus request for media playback. requestAudioFocus builds a new request
 * and asks the system for focus, and abandonAudioFocus gives back whichever request was built
 * last. If no request was ever made, abandoning does nothing. Focus changes are only logged.
 */
package com.galtavo.transaient.funs.audio

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.util.Log
import com.blankj.utilcode.util.Utils

object AudioFocusExt {
            
    /**
     * Each call to requestAudioFocus replaces this reference, so abandonAudioFocus can only
     * release the newest request.
     */
    private var audioFocusRequest: AudioFocusRequest? = null

    private const val TAG = "AudioFocusExt";

    /**
     * Loss and gain events are logged and nothing more; other focus values are ignored.
     */
    private val onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when(focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> Log.e(TAG, "AudioFocus Gained")
            AudioManager.AUDIOFOCUS_LOSS -> Log.e(TAG, "AudioFocus Lost")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> Log.e(TAG,"AudioFocus Lost Transient")
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Log.e(
                TAG,
                "AudioFocus Lost Transient Can Duck"
            )
            else -> {
            }
        }
    }

    fun abandonAudioFocus() {
        val audioManager = Utils.getApp().getSystemService(AudioManager::class.java)!!
        audioFocusRequest?.also {
            audioManager.abandonAudioFocusRequest(it)
        }
    }

    /**
     * @param type AUDIOFOCUS_GAIN
     */
    fun requestAudioFocus(type: Int = AudioManager.AUDIOFOCUS_GAIN) {
        val audioManager = Utils.getApp().getSystemService(AudioManager::class.java)!!
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)                   // 内容用途：媒体播放
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)      // 内容类型：音乐
            .build()
        // Delayed focus gain is accepted, and the result of requestAudioFocus is not read, so
        // callers are not told whether focus was granted, delayed or refused.
        audioFocusRequest = AudioFocusRequest.Builder(type)
            .setAudioAttributes(audioAttributes)
            .setAcceptsDelayedFocusGain(true)  // 支持延迟获取焦点
            .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
            .build()
        audioManager.requestAudioFocus(audioFocusRequest!!)
    }
}
