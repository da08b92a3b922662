/*
 * Collects incoming audio bytes under the object's own lock, slices them into equal chunks and
 * queues them for readers. A write appends to the short tail and cuts as many maxLength-byte
 * chunks as fit into bufferList. It then drops the oldest data once the total passes
 * MAX_BUFFER_CAPACITY. Readers poll with hasNext and next, and getRemainingAudioBytes drains
 * everything, including the short tail. Chunk length is either a fixed length set per scene, or
 * DEFAULT_MAX_LENGTH, which becomes LARGE_MAX_LENGTH on the thirtieth write. Each suspend method
 * has a blocking twin that does the same work.
 */
package com.galtavo.transaient.funs.record

import com.galtavo.transaient.ext.Log
import kotlin.math.min

/**
 * 线程安全的分块缓冲。未调用 [setFixedChunkLengthBlocking] 时为默认阈值；固定对齐时每块为 [fixedChunkLength] 字节。
 */
class BufferAudioBytes {

    /**
     * Full chunks, oldest first; each has the maxLength in force when it was cut.
     */
    private val bufferList = mutableListOf<ByteArray>()
    /**
     * Partial tail; after each write it is shorter than maxLength.
     */
    private var currentByteArray = ByteArray(0)
    private var maxLength: Int = DEFAULT_MAX_LENGTH
    /**
     * Counts non-empty writes since the last reset; the thirtieth switches to the large length
     * when no fixed length is set.
     */
    private var eventCount = 0
    /**
     * Positive fixed chunk size, or null for the default growing length; resets keep it.
     */
    private var fixedChunkLength: Int? = null

    // 缓冲区容量管理
    private var bufferCapacity = DEFAULT_BUFFER_CAPACITY

    fun setFixedChunkLengthBlocking(length: Int?) {
        synchronized(this) {
            // Zero or a negative length counts as null, so maxLength falls back to 3000.
            fixedChunkLength = length?.takeIf { it > 0 }
            // Restarts the thirty-write count before the large length applies.
            eventCount = 0
            maxLength = fixedChunkLength ?: DEFAULT_MAX_LENGTH
        }
    }

    suspend fun getMaxLength(): Int = synchronized(this) { maxLength }

    fun getMaxLengthBlocking(): Int = synchronized(this) { maxLength }

    /**
     * Ignored for zero or below. With a fixed length the next write sets maxLength back to it.
     * Without one, the thirtieth write replaces it with LARGE_MAX_LENGTH.
     */
    suspend fun setMaxLength(length: Int) {
        if (length > 0) {
            synchronized(this) {
                maxLength = length
            }
        }
    }

    /**
     * 清空缓冲并恢复默认容量与事件数；切片长度取固定长度或默认值。
     */
    suspend fun resetList() = synchronized(this) {
        bufferList.clear()
        currentByteArray = ByteArray(0)
        eventCount = 0
        maxLength = fixedChunkLength ?: DEFAULT_MAX_LENGTH
        bufferCapacity = DEFAULT_BUFFER_CAPACITY
    }

    fun resetListBlocking() = synchronized(this) {
        bufferList.clear()
        currentByteArray = ByteArray(0)
        eventCount = 0
        maxLength = fixedChunkLength ?: DEFAULT_MAX_LENGTH
        bufferCapacity = DEFAULT_BUFFER_CAPACITY
    }

    /**
     * 获取剩余音频数据，最后一包不足的也需返回
     */
    suspend fun getRemainingAudioBytes(): ByteArray = synchronized(this) {
        // The whole drain holds the lock, so no write can land between the chunks and the tail.
        val allData = mutableListOf<ByteArray>()
        
        // 首先取出缓冲区列表中的全部数据
        while (bufferList.isNotEmpty()) {
            // Chunks leave in arrival order. Example: two 3000-byte chunks plus a 500-byte tail
            // join into one 6500-byte array.
            allData.add(bufferList.removeAt(0))
        }
        
        // 然后处理当前缓冲区中未满一块的数据
        if (currentByteArray.isNotEmpty()) {
            allData.add(currentByteArray)
            currentByteArray = ByteArray(0)
        }
        
        // 如果有数据，合并并返回；没有数据，返回空数组
        return if (allData.isEmpty()) ByteArray(0) else allData.reduce { acc, bytes ->
            acc + bytes
        }
    }

    /**
     * 获取剩余音频数据（阻塞版本，用于非协程环境）
     */
    fun getRemainingAudioBytesBlocking(): ByteArray {
        val allData = mutableListOf<ByteArray>()
        
        // 首先取出缓冲区列表中的全部数据
        while (hasNextBlocking()) {
            // Each chunk is taken in its own locked call, and the tail is taken in a later one.
            allData.add(nextBlocking())
        }
        
        // 然后处理当前缓冲区中未满一块的数据
        synchronized(this) {
            if (currentByteArray.isNotEmpty()) {
                allData.add(currentByteArray)
                currentByteArray = ByteArray(0)
            }
        }
        
        // 如果有数据，合并并返回；没有数据，返回空数组
        return if (allData.isEmpty()) ByteArray(0) else allData.reduce { acc, bytes ->
            acc + bytes
        }
    }

    /**
     * 布尔值，指示是否有下一个 ByteArray。
     */
    suspend fun hasNext(): Boolean = synchronized(this) {
        bufferList.isNotEmpty()
    }

    /**
     * 阻塞版本的 hasNext，用于非协程环境
     */
    fun hasNextBlocking(): Boolean = synchronized(this) {
        bufferList.isNotEmpty()
    }

    /**
     * 获取下一个 ByteArray。
     */
    suspend fun next(): ByteArray = synchronized(this) {
        // With no full chunk queued, this falls back to the tail, so a chunk shorter than
        // maxLength can come out. An empty array means nothing is buffered.
        if (bufferList.isNotEmpty()) {
            bufferList.removeAt(0)
        } else if (currentByteArray.isNotEmpty()) { // 如果缓冲区为空，返回当前缓冲区数据
            val data = currentByteArray
            currentByteArray = ByteArray(0)
            data
        } else {
            byteArrayOf()
        }
    }

    /**
     * 阻塞版本的 next，用于非协程环境
     */
    fun nextBlocking(): ByteArray = synchronized(this) {
        if (bufferList.isNotEmpty()) {
            bufferList.removeAt(0)
        } else if (currentByteArray.isNotEmpty()) { // 如果缓冲区为空，返回当前缓冲区数据
            val data = currentByteArray
            currentByteArray = ByteArray(0)
            data
        } else {
            byteArrayOf()
        }
    }

    /**
     * 写入音频数据，进行长度判断和切分（剩余部分继续写入缓冲区）。
     */
    suspend fun writeAudioBytes(byteArray: ByteArray) {
        // An empty write returns before the lock, so it neither counts toward the thirty writes
        // nor changes state.
        if (byteArray.isEmpty()) return

        synchronized(this) {
            val count = ++eventCount
            // A fixed length is reapplied on every write. Otherwise only the thirtieth write
            // switches to 16400, and later writes keep it until reset.
            fixedChunkLength?.let { maxLength = it } ?: run {
                if (count == 30) {
                    maxLength = LARGE_MAX_LENGTH
                }
            }

            val totalSize = currentByteArray.size + byteArray.size
            // Example: 1.5 MB in total against a 1 MB capacity gives min(3 MB, 4 MB) = 3 MB.
            if (totalSize > bufferCapacity) {
                // 扩展缓冲区容量（2倍增长，但限制最大值）
                bufferCapacity = min(totalSize * 2, MAX_BUFFER_CAPACITY)
            }

            // 合并数据
            val newData = ByteArray(totalSize).apply {
                System.arraycopy(currentByteArray, 0, this, 0, currentByteArray.size)
                System.arraycopy(byteArray, 0, this, currentByteArray.size, byteArray.size)
            }
            currentByteArray = newData

            // 按块分割
            while (currentByteArray.size >= maxLength) {
                // 复制切片
                val chunk = ByteArray(maxLength)
                // Example with maxLength 3000: a 1000-byte tail plus a 5500-byte write gives 6500
                // bytes. That makes two chunks, with 500 bytes left in the tail.
                System.arraycopy(currentByteArray, 0, chunk, 0, maxLength)
                bufferList.add(chunk)

                // 移动剩余数据
                val remainingSize = currentByteArray.size - maxLength
                if (remainingSize > 0) {
                    val newRemaining = ByteArray(remainingSize)
                    System.arraycopy(currentByteArray, maxLength, newRemaining, 0, remainingSize)
                    currentByteArray = newRemaining
                } else {
                    // An exact multiple of maxLength leaves an empty tail.
                    currentByteArray = ByteArray(0)
                }
            }

            // 检查缓冲区容量限制
            val dropped = enforceCapacityLocked()
            if (dropped > 0) {
                Log.w("BufferAudioBytes", "buffer overflow, dropped oldest bytes=$dropped, remaining=${totalBufferedSizeLocked()}")
            }
        }
    }

    /**
     * 同步写入（用于非协程环境）。
     */
    fun writeAudioBytesBlocking(byteArray: ByteArray) {
        if (byteArray.isEmpty()) return

        synchronized(this) {
            // Same steps as writeAudioBytes, except that bufferCapacity is not changed.
            val count = ++eventCount
            fixedChunkLength?.let { maxLength = it } ?: run {
                if (count == 30) {
                    maxLength = LARGE_MAX_LENGTH
                }
            }

            val merged = ByteArray(currentByteArray.size + byteArray.size)
            System.arraycopy(currentByteArray, 0, merged, 0, currentByteArray.size)
            System.arraycopy(byteArray, 0, merged, currentByteArray.size, byteArray.size)
            currentByteArray = merged

            while (currentByteArray.size >= maxLength) {
                val chunk = ByteArray(maxLength)
                System.arraycopy(currentByteArray, 0, chunk, 0, maxLength)
                bufferList.add(chunk)
                val remainingSize = currentByteArray.size - maxLength
                if (remainingSize > 0) {
                    val newRemaining = ByteArray(remainingSize)
                    System.arraycopy(currentByteArray, maxLength, newRemaining, 0, remainingSize)
                    currentByteArray = newRemaining
                } else {
                    currentByteArray = ByteArray(0)
                }
            }

            val dropped = enforceCapacityLocked()
            if (dropped > 0) {
                Log.w(
                    "BufferAudioBytes",
                    "buffer overflow(blocking), dropped oldest bytes=$dropped, remaining=${totalBufferedSizeLocked()}",
                )
            }
        }
    }

    /**
     * 获取当前缓冲区中所有数据的总大小
     */
    suspend fun getTotalDataSize(): Int = synchronized(this) {
        // Includes the tail, so the count can exceed the bytes held in full chunks.
        var totalSize = currentByteArray.size
        for (chunk in bufferList) {
            totalSize += chunk.size
        }
        totalSize
    }

    /**
     * 阻塞版本的 getTotalDataSize，用于非协程环境
     */
    fun getTotalDataSizeBlocking(): Int = synchronized(this) {
        var totalSize = currentByteArray.size
        for (chunk in bufferList) {
            totalSize += chunk.size
        }
        totalSize
    }

    /**
     * 检查当前缓冲区是否有数据
     */
    suspend fun hasBufferNext(): Boolean = synchronized(this) {
        // Checks the tail only; queued full chunks are reported by hasNext.
        currentByteArray.isNotEmpty()
    }

    companion object {
        /**
         * Chunk size until the thirtieth write when no fixed length is set.
         */
        private const val DEFAULT_MAX_LENGTH = 3000
        private const val LARGE_BUFFER_THRESHOLD = 30
        /**
         * Chunk size from the thirtieth write on when no fixed length is set.
         */
        private const val LARGE_MAX_LENGTH = 16400

        // 缓冲区容量管理
        private const val DEFAULT_BUFFER_CAPACITY = 1024 * 1024 // 1MB
        /**
         * Limit on queued chunks plus tail; enforceCapacityLocked trims anything above it.
         */
        private const val MAX_BUFFER_CAPACITY = 4 * 1024 * 1024 // 4MB
    }

    /**
     * The caller must hold the lock.
     */
    private fun totalBufferedSizeLocked(): Int {
        var total = currentByteArray.size
        for (chunk in bufferList) total += chunk.size
        return total
    }

    /**
     * 若缓冲总量超过 [MAX_BUFFER_CAPACITY]，从队首丢弃数据直到不超限。
     * @return 丢弃字节数
     */
    private fun enforceCapacityLocked(): Int {
        var overflow = totalBufferedSizeLocked() - MAX_BUFFER_CAPACITY
        if (overflow <= 0) return 0
        var dropped = 0
        // Whole chunks are dropped, so more than the overflow can go. Example: 100 bytes over the
        // limit with a 3000-byte head chunk drops 3000 bytes.
        while (overflow > 0 && bufferList.isNotEmpty()) {
            val head = bufferList.removeAt(0)
            overflow -= head.size
            dropped += head.size
        }
        // The tail is trimmed only if overflow remains after the queue is empty. Cutting from its
        // front keeps its newest bytes.
        if (overflow > 0 && currentByteArray.isNotEmpty()) {
            if (overflow >= currentByteArray.size) {
                dropped += currentByteArray.size
                currentByteArray = ByteArray(0)
            } else {
                dropped += overflow
                currentByteArray = currentByteArray.copyOfRange(overflow, currentByteArray.size)
            }
        }
        return dropped
    }
}
