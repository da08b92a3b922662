/*
 * Turns a file into transfer packets and appends them to a caller-supplied deque. The file is read
 * block by block from a start offset. Each block is cut into chunks of at most mtu bytes. The
 * first chunk of a block carries a 10-byte header with the block's file offset and length; later
 * chunks carry a 2-byte header. A shared AtomicInteger numbers every packet, and an interrupt
 * check runs before each block is split.
 */
package com.dalsaria.aw01.ext.cabota

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Deque
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.BooleanSupplier
import kotlin.math.min

object CabOtaFileSplitter {

    /**
     * 将给定的文件按照块大小读取并分割成数据包，适用于文件传输场景。
     *
     * 该方法从指定的文件偏移量开始，读取文件内容，并根据块大小将文件数据分割成多个数据包。
     * 每块的首个数据包包含命令、序列号、偏移量、块长度和数据部分，其余数据包只包含命令、序列号和数据部分。
     * 支持通过中断标志提前停止处理。
     *
     * @param file 要处理的文件。
     * @param offset 从文件开始读取的偏移量（以字节为单位）。
     * @param blockSize 每次读取的块大小（以字节为单位）。
     * @param mtu 每个数据包数据部分的最大字节数，影响数据分割的大小。
     * @param seq 序列号生成器，每个数据包取其低8位作为序列号。
     * @param isInterrupted 中断标志，允许在多线程环境中停止处理。
     * @param outQueue 用于存储生成的数据包的双端队列，便于后续处理或传输。
     * @throws CabOtaException 当线程休眠被中断时抛出。
     * @throws IOException 当文件访问出现错误时抛出。
     */
    @Throws(IOException::class, CabOtaException::class)
    fun split(
        file: File,
        offset: Int,
        blockSize: Int,
        mtu: Int,
        seq: AtomicInteger,
        isInterrupted: BooleanSupplier,
        outQueue: Deque<ByteArray>
    ) {
        // Tracks the file position of the current block and is written into each header packet.
        var currentOffset = offset
        val raf = RandomAccessFile(file, "r")
        try {
            // If the offset is at or past the end of the file, the first read returns -1 and no
            // packets are produced.
            raf.seek(currentOffset.toLong())
            // The buffer is reused for every block, and a read may fill only part of it, so only
            // bytesRead bytes are used.
            val block = ByteArray(blockSize)
            var bytesRead: Int

            // The interrupt check runs after a block is read, so an interrupted block is dropped,
            // while packets already queued stay in outQueue.
            while ((raf.read(block).also { bytesRead = it }) > 0 && !isInterrupted.asBoolean) {
                val total = bytesRead
                var remaining = bytesRead
                var blockOffset = 0
                var isHeader = true

                while (blockOffset < total) {
                    // mtu must be positive for blockOffset to advance; for example, with mtu 20
                    // and 50 bytes read, the chunks are 20, 20 and 10 bytes.
                    val chunkSize = min(mtu, remaining)
                    // The header is command(1) + seq(1) + offset(4) + length(4) = 10 bytes, and
                    // the follow-on header is command + seq = 2 bytes.
                    val headerLen = if (isHeader) 10 else 2 // 头包和分包的头部长度
                    val dataLen = chunkSize

                    val packet = ByteBuffer.allocate(headerLen + dataLen)
                        .order(ByteOrder.LITTLE_ENDIAN)

                    if (isHeader) {
                        packet.put(0xA0.toByte())
                        // Only the low byte is sent, so sequence numbers wrap after 255, while the
                        // AtomicInteger keeps counting across calls.
                        packet.put((seq.getAndIncrement() and 0xFF).toByte())
                        packet.putInt(currentOffset + blockOffset) // 偏移地址
                        // The block length is the number of bytes actually read, so the last block
                        // may be shorter than blockSize.
                        packet.putInt(total) // 本块长度（32 bit）
                        isHeader = false
                    } else {
                        packet.put(0x20.toByte())
                        packet.put((seq.getAndIncrement() and 0xFF).toByte())
                    }
                    packet.put(
                        Arrays.copyOfRange(
                            block,
                            blockOffset,
                            blockOffset + dataLen
                        )
                    )
                    // The buffer was sized exactly, so the backing array is the complete packet.
                    outQueue.addLast(packet.array())
                    blockOffset += dataLen
                    remaining -= dataLen
                }
                currentOffset += bytesRead
                try {
                    // Pauses 10 ms between blocks.
                    Thread.sleep(10)
                } catch (ignored: InterruptedException) {
                    // Restores the thread's interrupt flag before turning the interruption into a
                    // CabOtaException with the UNKNOWN code (-1).
                    Thread.currentThread().interrupt()
                    throw CabOtaException(ignored.toString(), CabOtaStatusValue.UNKNOWN.code)
                }
            }
        } finally {
            // 关闭失败时忽略
            try {
                raf.close()
            } catch (ignored: IOException) {
            }
        }
    }
}
