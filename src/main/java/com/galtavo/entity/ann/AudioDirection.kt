/*
 * Holds the two string direction tags UL and DL as annotation constants.
 */
package com.galtavo.entity.ann

@Retention(AnnotationRetention.RUNTIME)
annotation class AudioDirection {
    companion object {
        const val UL = "UL" //传输语音
        const val DL = "DL" //接收语音
    }
}
