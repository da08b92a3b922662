/*
 * Creates one JustThisOneAudioPlay, initialises it and sets its speed and callback, then releases
 * it when the lifecycle owner is destroyed. Completion and errors both reach the open onCompletion
 * hook, which subclasses override.
 */
package com.galtavo.transaient.funs.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.play.JustThisOneAudioPlay
import com.galtavo.transaient.ui.play.SimplePlayCallback

open class Player(activity: LifecycleOwner) {
    /**
     * 当前播放的播放器对象
     */
    var mPlayer: JustThisOneAudioPlay? = null

    init {
        mPlayer = JustThisOneAudioPlay()
        mPlayer?.init()
        mPlayer?.playSpeed = ServiceHub.getCacheInterface().speedSetting.size
        mPlayer?.playCallback = object : SimplePlayCallback() {
            override fun completion() {
                onCompletion()
            }

            // Errors call the same hook, so onCompletion cannot tell a failure from a normal end.
            override fun error() {
                onCompletion()
            }
        }
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Clearing the callback before release keeps later events from reaching
                // onCompletion after destroy.
                mPlayer?.playCallback = null
                owner.lifecycle.removeObserver(this)
                mPlayer?.release()
            }
        })
    }

    /**
     * 是否正在播放
     */
    fun isPlaying() = mPlayer?.isPlay() ?: false

    fun onPlayPath(path: String) {
        mPlayer?.prepare(path)
    }

    /**
     * 播放完成的回调
     */
    open fun onCompletion() {

    }

    /**
     * The lifecycle observer stays registered, so destroy will still clear and release this same
     * player again.
     */
    fun release() {
        mPlayer?.playCallback = null
        mPlayer?.release()
    }
}
