/*
 * Smooths a sample array by replacing each value with the median of its neighbourhood, and the
 * window shrinks at both ends of the array.
 */
package com.galtavo.recorder

import kotlin.math.max
import kotlin.math.min

/**
 * 中值滤波器，用于对音频数据进行降噪处理
 * @property windowSize 窗口大小
 */
class MedianFilter(private val windowSize: Int) {

    /**
     * 对输入数据应用中值滤波
     * @param input 输入的音频数据
     * @param windowSize 窗口大小
     * @return 经过中值滤波处理的音频数据
     */
    fun filter(input: DoubleArray, windowSize: Int): DoubleArray {
        val halfWindow = windowSize / 2
        val output = DoubleArray(input.size)

        for (i in input.indices) {
            val windowStart = max(0.0, (i - halfWindow).toDouble()).toInt()
            val windowEnd = min((input.size - 1).toDouble(), (i + halfWindow).toDouble())
                .toInt()
            val windowSize = windowEnd - windowStart + 1
            val windowArray = input.copyOfRange(windowStart, windowEnd + 1)
            windowArray.sort()
            // With windowSize 3 and input [5,1,9,2], the windows are [5,1], [5,1,9], [1,9,2] and
            // [9,2], giving [5,5,2,9]; even-sized edge windows take the upper middle value.
            output[i] = windowArray[windowSize / 2] // 取中间值作为当前点的值
        }

        return output
    }
}
