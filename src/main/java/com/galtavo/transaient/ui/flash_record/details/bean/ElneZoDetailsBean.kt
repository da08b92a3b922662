/*
 * Holds playback state; isLoading is true only when playState is 1.
 */
package com.galtavo.transaient.ui.flash_record.details.bean

class ElneZoDetailsBean {


    /**
     * 播放状态 1：加载中
     */
    var playState = 0

    val isLoading: Boolean get() = playState == 1
}
