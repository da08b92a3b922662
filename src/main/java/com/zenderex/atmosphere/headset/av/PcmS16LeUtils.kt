package com.zenderex.atmosphere.headset.av

internal object PcmS16LeUtils {
    /**
     * 全部字节为 0（含空数组）即视为严格静音。
     */
    fun isStrictSilenceS16LePcm(pcm: ByteArray): Boolean = pcm.all { it == 0.toByte() }

    /**
     * 将交错 PCM S16LE stereo `[L_lo L_hi, R_lo R_hi]*` 拆成 **(DL, UL)**：帧内 **左=UL、右=DL**。
     * 返回对：**[Pair.first] = DL**（右列）、**[Pair.second] = UL**（左列），长度为 **L/R 各 `samples` 个 s16**。
     */
    fun deinterleaveStereoS16LeToUlDl(interleaved: ByteArray): Pair<ByteArray, ByteArray> {
        // Trailing bytes short of a full 4-byte stereo frame are dropped; for example, 10 bytes
        // gives 2 frames and 4 bytes per channel.
        val sCount = interleaved.size / 4
        val outLen = sCount * 2
        val toDl = ByteArray(outLen)
        val toUl = ByteArray(outLen)
        var di = 0
        for (w in 0 until sCount) {
            val o = w * 4
            toUl[di] = interleaved[o] //左=UL
            toUl[di + 1] = interleaved[o + 1]
            toDl[di] = interleaved[o + 2] //右=DL
            toDl[di + 1] = interleaved[o + 3]
            di += 2
        }
        return toDl to toUl
    }

    /**
     * [deinterleaveStereoS16LeToUlDl] 之变体：返回 **[Pair.first] = UL**、**[Pair.second] = DL**。
     */
    fun deinterleaveStereoS16LeToUlDl2(interleaved: ByteArray): Pair<ByteArray, ByteArray> {
        val toDl = ByteArray(interleaved.size / 4 * 2) //右(DL)声道
        val toUl = ByteArray(interleaved.size / 4 * 2)
        var da = 0
        for (w in 0 until interleaved.size / 4) {
            toUl[da] = interleaved[w * 4]; toUl[da + 1] = interleaved[w * 4 + 1]; //左=UL
            toDl[da] = interleaved[w * 4 + 2]; toDl[da + 1] = interleaved[w * 4 + 3]    //右=DL
            da += 2
        }
        // The pair order is reversed from deinterleaveStereoS16LeToUlDl, so callers must match the
        // function to the order they read.
        return toUl to toDl
    }
}
