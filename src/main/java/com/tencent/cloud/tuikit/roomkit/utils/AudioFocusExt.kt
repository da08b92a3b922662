/*
 * Requests and releases Android audio focus for media playback through one shared request object.
 * requestAudioFocus builds and stores the request, and abandonAudioFocus later releases that
 * stored request, so requesting has to come first. Focus changes only reach a listener that logs
 * them.
 */
package com.tencent.cloud.tuikit.roomkit.utils

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log

object AudioFocusExt {
  private const val TAG = "AudioFocusExt"
  /**
   * Only the latest request is kept, so calling requestAudioFocus again replaces the request that
   * abandonAudioFocus will release.
   */
  private var audioFocusRequest: AudioFocusRequest? = null

  /**
   * 音频焦点变化的信息
   * 音频焦点类型：AUDIOFOCUS_GAIN：抢占焦点成功 AUDIOFOCUS_LOSS：已经失去焦点，
   * AUDIOFOCUS_LOSS_TRANSIENT：暂时失去,会很快再次获得
   */
  val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
      AudioManager.OnAudioFocusChangeListener { focusChanged ->
        when (focusChanged) {
            AUDIOFOCUS_GAIN -> Log.e(TAG, "AudioFocus Gained")
            AUDIOFOCUS_LOSS -> Log.e(TAG, "AudioFocus Lost")
            AUDIOFOCUS_LOSS_TRANSIENT -> Log.e(TAG, "AudioFocus Lost Transient")
            AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Log.e(TAG, "AudioFocus Lost Transient Can Duck")
        }
      }

    fun abandonAudioFocus() {
        val audioManager = Utils.getApp().getSystemService(AudioManager::class.java)!!
        // If focus was never requested, the field is null and nothing is released.
        audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
    }

  /**
   * The argument becomes the request's focus type, such as a transient gain in place of the
   * default permanent gain.
   */
  fun requestAudioFocus(audioFocus: Int = AUDIOFOCUS_GAIN) {
    val audioManager = Utils.getApp().getSystemService(AudioManager::class.java)!!
    val audioAttributes: AudioAttributes =
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
    audioFocusRequest =
        AudioFocusRequest.Builder(audioFocus)
            .setAudioAttributes(audioAttributes)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(onAudioFocusChangeListener)
            .build()
    audioManager?.requestAudioFocus(audioFocusRequest!!)
  }
}
