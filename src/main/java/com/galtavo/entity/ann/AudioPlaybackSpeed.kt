/*
 * Lists six fixed playback speeds as singleton objects, each pairing a display label with the
 * Float multiplier held in size.
 */
package com.galtavo.entity.ann

sealed class AudioPlaybackSpeed(val name:String,val size:Float) {
    object Slow_05x:AudioPlaybackSpeed("0.5x",0.5f)
    object Slow_75x:AudioPlaybackSpeed("0.75x",0.75f)
    object Normal:AudioPlaybackSpeed("1x",1.0f)
    object Accelerate_125x:AudioPlaybackSpeed("1.25x",1.25f)
    object Accelerate_150x:AudioPlaybackSpeed("1.5x",1.5f)
    object Accelerate_200x:AudioPlaybackSpeed("2x",2.0f)
}
