package com.galtavo.transaient.ui.play

/**
 * The players in this package act only on completion and error. The other events are left empty.
 */
interface PlayCallback {

    //准备播放
    fun prepare()

    //开始播放
    fun start()

    //暂停播放
    fun pause()

    //停止播放
    fun stop()

    //播放完成
    fun completion()

    //播放出错
    fun error()

    //播放当前位置
    fun currentPosition(currentPosition: Long, totalDuration: Long)

    //播放快进完成
    fun onSeekComplete()
}
