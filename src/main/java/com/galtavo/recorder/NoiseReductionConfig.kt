/*
 * Holds first-order high-pass filter state across calls, so consecutive buffers are filtered
 * continuously.
 */
package com.galtavo.recorder

class NoiseReductionConfig {
    // 存储上一次的数据用于滤波
    private var prevInput: Short = 0
    private var prevOutput: Short = 0

    // 滤波器系数
    private val alpha = 0.5f

    private fun ShortArray.applyHighPassFilter(): ShortArray {
        val filtered = ShortArray(size)
        // Computes y = 0.5·(prevY + x − prevX); starting from zero state, [100,100] gives 50, then
        // 25.
        forEachIndexed { i, current ->
            val filteredValue =
                (alpha * (prevOutput + current - prevInput)).toInt().toShort()
            filtered[i] = filteredValue

            prevInput = current
            prevOutput = filteredValue
        }
        return filtered
    }
}
