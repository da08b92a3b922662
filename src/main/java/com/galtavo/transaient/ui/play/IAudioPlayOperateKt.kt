/*
 * Builds a PlayCallback from optional lambdas, each defaulting to a no-op. It installs the
 * callback on the receiver with setPlayCallback and returns the same object, so the caller can
 * keep a reference to it.
 */
@file:JvmName("IAudioPlayOperateKt")

package com.galtavo.transaient.ui.play

fun IAudioPlayOperate.addPlayCallback(
    onStop: () -> Unit={},
    onPause:() -> Unit={},
    onStart:() -> Unit={},
    onSeekComplete:() -> Unit={},
    onError:() -> Unit={},
    onPrepare:() -> Unit={},
    onCompletion:() -> Unit={},
):PlayCallback{
    val callback=object : PlayCallback {
        override fun onSeekComplete() {
            onSeekComplete.invoke()
        }

        override fun error() {
            onError.invoke()
        }

        override fun stop() {
            onStop.invoke()
        }

        override fun pause() {
            onPause.invoke()
        }

        override fun start() {
            onStart.invoke()
        }

        override fun prepare() {
            onPrepare.invoke()
        }

        // Position updates are ignored, since no lambda parameter exists for them.
        override fun currentPosition(position: Long, duration: Long) {

        }

        override fun completion() {
            onCompletion.invoke()
        }

    }
    setPlayCallback(callback)
    return callback
}
