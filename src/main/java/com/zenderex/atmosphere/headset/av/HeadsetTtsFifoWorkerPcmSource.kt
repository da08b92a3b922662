/*
 * Forwards each HeadsetTtsWorkerPcmSource call unchanged to the wrapped HeadsetTtsPcmFifoBuffer,
 * so the worker's size checks, frame takes, tail checks, drains and clears all run under that
 * buffer's one lock; the adapter keeps no state of its own.
 */
package com.zenderex.atmosphere.headset.av

/**
 * 将 [HeadsetTtsPcmFifoBuffer] 适配为 [HeadsetTtsWorkerPcmSource]。
 */
class HeadsetTtsFifoWorkerPcmSource(
    private val fifo: HeadsetTtsPcmFifoBuffer,
) : HeadsetTtsWorkerPcmSource {
    override fun size(): Int = fifo.size()

    override fun clear() = fifo.clear()

    override fun takeForEncode(maxBytes: Int): ByteArray? = fifo.takeForEncode(maxBytes)

    override fun takeForCadenceTick(maxFrames: Int): CadenceTickTake? = fifo.takeForCadenceTick(maxFrames)

    override fun hasPendingTailSample(): Boolean = fifo.hasPendingTailSample()

    override fun drainAll(): ByteArray = fifo.drainAll()

    override fun takePartialTailForStreamEnd(): ByteArray? = fifo.takePartialTailForStreamEnd()
}
