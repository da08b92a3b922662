package com.zenderex.atmosphere.protocol

/**
 * 检测是否在视频通话中
 */
interface ICheckVideoCall {

    /**
     * 是否在视频通话中
     * */
    fun isVideoCalling() : Boolean

}
