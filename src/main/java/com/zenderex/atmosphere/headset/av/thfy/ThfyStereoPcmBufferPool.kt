/*
 * Expands mono 16-bit little-endian PCM into interleaved stereo inside a byte array owned by the
 * calling thread, putting the samples on one channel and zeros on the other. A caller runs
 * writeMonoToInterleavedStereo and then reads buffer() on the same thread, using only the returned
 * byte count, because the array is reused and usually longer than the data.
 */
package com.zenderex.atmosphere.headset.av.thfy

/**
 * 为当前线程维护一块可复用的 interleaved s16le 双声道转换缓冲区，
 * 避免在高频音频路径上重复分配 [ByteArray]，并在容量不足时按幂次扩容。
 */
object ThfyStereoPcmBufferPool {
    private const val MIN_STEREO_CAPACITY = 4096
    private val threadLocal: ThreadLocal<Holder> = ThreadLocal.withInitial { Holder() }

    class Holder {
        var buffer: ByteArray = ByteArray(MIN_STEREO_CAPACITY)
    }

    /**
     * 将单声道 16-bit PCM 扩展为 interleaved 双声道 PCM。
     *
     * @param monoS16Le 单声道 s16le 字节。
     * @param voiceOnLeft 为 true 时左声道输出语音、右声道静音；否则左静音、右输出语音。
     * @return 写入 [buffer] 的有效字节数（固定为 `monoS16Le.size * 2`）。
     */
    fun writeMonoToInterleavedStereo(monoS16Le: ByteArray, voiceOnLeft: Boolean): Int {
        if (monoS16Le.isEmpty()) return 0
        require(monoS16Le.size % 2 == 0) { "mono s16le length must be even" }
        val need = monoS16Le.size * 2
        val holder = threadLocal.get()
        // The array only grows and never shrinks; for example, 3000 mono bytes need 6000 stereo
        // bytes, which rounds up to 8192.
        if (holder.buffer.size < need) {
            holder.buffer = ByteArray(nextPowerOfTwo(need))
        }
        val out = holder.buffer
        var j = 0
        var i = 0
        while (i + 1 < monoS16Le.size) {
            val lo = monoS16Le[i]
            val hi = monoS16Le[i + 1]
            if (voiceOnLeft) {
                out[j++] = lo
                out[j++] = hi
                out[j++] = 0
                out[j++] = 0
            } else {
                out[j++] = 0
                out[j++] = 0
                out[j++] = lo
                out[j++] = hi
            }
            i += 2
        }
        return need
    }

    private fun nextPowerOfTwo(n: Int): Int {
        // Decrementing first keeps an exact power of two unchanged: 4096 stays 4096, while 6000
        // becomes 5999, smears to 8191 and returns 8192.
        var v = if (n < MIN_STEREO_CAPACITY) MIN_STEREO_CAPACITY else n
        v--
        v = v or (v shr 1)
        v = v or (v shr 2)
        v = v or (v shr 4)
        v = v or (v shr 8)
        v = v or (v shr 16)
        return v + 1
    }

    fun buffer(): ByteArray = threadLocal.get().buffer
}
