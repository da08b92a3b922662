/*
 * Serializes sends so that only one caller runs a send at a time, and later callers are queued up
 * to maxSize. The caller that finds the queue idle sets the sending flag under the lock. It then
 * sends its own item and keeps draining queued items on its own thread until the queue is empty,
 * and clears the flag under the same lock. Other threads only append under the lock and return at
 * once, so their items are sent on the draining thread.
 */
package com.dalsaria.aw01.services.bluetooth.core

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID

/**
 * 耳机 SPP 单线程物理发包队列。
 *
 * 保证同一时刻只有一个发送在执行。
 *
 * 约束：
 * - `send`/`onSendFailed` 回调需要由调用方保证线程安全（本类只保证「不并发执行」）
 * - 当队列满时丢弃新请求
 */
internal class EarphoneSppPhysicalSendQueue(
    private val maxSize: Int,
    private val logD: (String) -> Unit
) {

    /**
     * One pending send: the command id and payload, plus the callbacks that perform the send and
     * react to a false result.
     */
    data class Item(
        val commandId: IBaseID,
        val payloadInfo: BasePackInfo,
        val send: (commandId: IBaseID, payloadInfo: BasePackInfo) -> Boolean,
        val onSendFailed: (commandId: IBaseID) -> Unit
    )

    private val lock = Any()

    /** 是否有线程持有发送权 */
    @Volatile
    private var sending = false

    /**
     * FIFO of items waiting while another thread holds the send right; its size never exceeds
     * maxSize.
     */
    private val pending = ArrayDeque<Item>()

    /**
     * Removes queued items in FIFO order and reports each command id; an item that is already
     * being sent is not affected.
     */
    fun clearPending(onDropped: (IBaseID) -> Unit) {
        synchronized(lock) {
            while (pending.isNotEmpty()) {
                val x = pending.removeFirst()
                onDropped(x.commandId)
            }
        }
    }

    /**
     * 提交一次发送。
     *
     * - 若当前队列空闲，则立即执行发送；
     * - 若当前正在写包，则入队；
     * - 队列满则返回 false（不入队）。
     */
    fun enqueue(
        commandId: IBaseID,
        payloadInfo: BasePackInfo,
        send: (commandId: IBaseID, payloadInfo: BasePackInfo) -> Boolean,
        onSendFailed: (commandId: IBaseID) -> Unit
    ): Boolean {
        val item = Item(commandId, payloadInfo, send, onSendFailed)
        synchronized(lock) {
            if (sending) {
                if (pending.size >= maxSize) {
                    logD("[EarCmdSPP] tx queue full cmd=$commandId size=$maxSize")
                    return false
                }
                pending.addLast(item)
                logD("[EarCmdSPP] tx queued cmd=$commandId queueSize=${pending.size}")
                // 已入队，等待发送线程取走；当前线程直接返回即可。
                return true
            }
            // Claiming the send right inside the lock means exactly one caller proceeds to
            // drainSendLoop, and the rest queue.
            sending = true
        }

        // 下面这段只由「获得发送权」的线程执行（同一时刻只有一个）
        drainSendLoop(initial = item)
        return true
    }

    private fun drainSendLoop(initial: Item) {
        var cur: Item? = initial
        while (true) {
            val it = cur ?: break
            val ok = it.send(it.commandId, it.payloadInfo)

            // A false result only triggers the failure callback; the loop still moves on to the
            // next queued item.
            if (!ok) it.onSendFailed(it.commandId)

            // Taking the next item and clearing sending happen in one locked step. Without this,
            // an enqueue could add an item just after the empty check and be left with no thread
            // to send it.
            cur = synchronized(lock) {
                if (pending.isNotEmpty()) {
                    pending.removeFirst()
                } else {
                    sending = false
                    null
                }
            }
        }
    }
}
