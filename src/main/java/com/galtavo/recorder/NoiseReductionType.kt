/*
 * Lists noise-reduction choices as singleton objects, each pairing an integer code with a display
 * label; the codes run from 1 to 5 but do not follow declaration order.
 */
package com.galtavo.recorder

/**
 * 降噪算法类型
 */
sealed class NoiseReductionType(val type: Int,val name: String) {
    /**
     * 不降噪
     */
    object CloseNoiseSuppressor : NoiseReductionType(3,"降噪关闭")

    /**
     * 高通滤波器
     * 未实现
     */
    object HighPassFilter : NoiseReductionType(1,"高通滤波器 未实现")

    /**
     * 系统降噪 用NoiseSuppressor
     *
     */
    object NoiseSuppressor : NoiseReductionType(2,"系统降噪*NoiseSuppressor")


    object SpeexNoiseSuppressor : NoiseReductionType(4,"Speex降噪")


    object NoiseSuppressorAndAcousticEchoCanceler : NoiseReductionType(5,"系统降噪*AcousticEchoCanceler")
}
