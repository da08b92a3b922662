/*
 * Tracks pending Bluetooth operations by IBaseID and hands each incoming result to the callbacks
 * waiting for the same command and serial byte. Callers register callbacks with addCallback and
 * usually arm a timeout with startTimeout, which also records a start time. A later
 * dispatchSuccess, dispatchFail or dispatchRawInfo finds the first entry with a matching cmd_id
 * and ser_id, stops its timer and timeout, removes it, and calls each of its callbacks once with a
 * result that carries the elapsed milliseconds. A timeout that fires goes through dispatchFail
 * with the TIMEOUT error, while cancelRunning and clear drop entries without calling any callback.
 */
package com.dalsaria.aw01.services.bluetooth.core.dispatcher

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

class FramePackOperateResultDispatcher {

    private val callbackHolder =
        BluetoothCallbackHolder<IBaseID, MutableList<XFunc1<BluetoothOperateResult<*>?>?>?>()

    private val timeOutTaskHolders = BluetoothCallbackHolder<IBaseID, TimeOutRunnable?>()

    /**
     * Start time for each id, set by timingStart and removed by timingEnd or cancelTimeout; this
     * is a plain HashMap with no locking.
     */
    private val timerStartMaps = HashMap<IBaseID, Long>()

    /**
     * -1 means not set; any value of 0 or less makes getDefaultDelayMs fall back to the 10000 ms
     * default.
     */
    private var customTimeoutMs: Long = -1

    /**
     * 启动任务计时
     */
    fun timingStart(id: IBaseID?) {
        if (id != null) {
            timerStartMaps[id] = System.currentTimeMillis()
        }
    }

    /**
     * 结束任务计时
     */
    private fun timingEnd(id: IBaseID?): Long {
        if (id != null) {
            val start = timerStartMaps.remove(id)
            if (start != null) {
                // For example, a start of 1000 and a current time of 1350 gives 350; with no
                // recorded start the method returns -1, so a result time of -1 means the operation
                // was not timed.
                return System.currentTimeMillis() - start
            }
        }
        return -1
    }


    /**
     * 添加操作回调
     */
    fun addCallback(id: IBaseID, callback: XFunc1<BluetoothOperateResult<*>?>) {
        var items = callbackHolder.getRules(id)
        if (items == null) {
            items = Collections.synchronizedList(ArrayList())
            callbackHolder.putRule(id, items)
        }
        // A callback already in the list (by equals) is not added again, so it runs only once per
        // dispatch.
        if (items!!.contains(callback)) {
            return
        }
        items.add(callback)
    }

    /**
     * 对帧包操作结果进行分发
     */
    fun dispatchRawInfo(info: BusinessPackInfo?): Boolean {
        if (info == null) {
            // 空包不做分发
            return false
        }
        // Matching uses the packet's own cmd and ser, and the result is built with false and the
        // whole packet.
        return dispatchById(info.cmd, info.ser) {
            BluetoothOperateResult(
                false,
                info
            )
        }
    }

    /**
     * 取消正在运行中的任务
     */
    fun cancelRunning(id: IBaseID?): Boolean {
        if (id == null) {
            return false
        }

        var cancelRunningFlag = false
        // Iterates over a snapshot because removeRule changes the map; every key with the same
        // cmd_id/ser_id pair is dropped, and its callbacks are cleared without being called.
        for (entry in callbackHolder.rules.entries.toList()) {
            if (id.cmd_id == entry.key.cmd_id && id.ser_id == entry.key.ser_id) {
                if (entry.value != null) {
                    entry.value!!.clear()
                }
                cancelTimeout(entry.key)
                callbackHolder.removeRule(entry.key)
                cancelRunningFlag = true
            }
        }
        return cancelRunningFlag
    }

    /**
     * 对指定指令的回调执行成功方法
     */
    fun dispatchSuccess(cmd: Byte, serID: Byte, itemInfo: Any?): Boolean {
        return dispatchById(cmd, serID) {
            BluetoothOperateResult(
                true,
                itemInfo
            )
        }
    }

    /**
     * 对指定指令的回调执行失败方法
     */
    fun dispatchFail(cmd: Byte, serID: Byte, errCode: Int, errMsg: String): Boolean {
        return dispatchById(cmd, serID) { BluetoothOperateResult<Any?>(errCode, errMsg) }
    }

    /**
     * 因为所有状态的 BluetoothOperateResult 都是泛型对象，所以将方法的创建延迟到外部调用时期
     */
    private fun dispatchById(
        cmd: Byte,
        serID: Byte,
        block: (IBaseID) -> BluetoothOperateResult<*>
    ): Boolean {
        // Iterates over a snapshot so entries can be removed safely; only the first matching entry
        // with a non-null list is dispatched.
        for (entry in callbackHolder.rules.entries.toList()) {
            if (cmd == entry.key.cmd_id && serID == entry.key.ser_id) {
                // An entry with a null list is skipped, so its timer and timeout are left running.
                val items = entry.value ?: continue
                // Must run before cancelTimeout, because cancelTimeout also removes the start time
                // and the elapsed value would then be -1.
                val elapsed = timingEnd(entry.key)
                cancelTimeout(entry.key)
                val result = block.invoke(entry.key)
                result.time = elapsed
                // 复制回调列表后清空并移除，再逐个回调
                val copyList = synchronized(items) { items.toList() }
                items.clear()
                callbackHolder.removeRule(entry.key)
                for (callback in copyList) {
                    if (callback != null) {
                        callback.call(result)
                    }
                }
                return true
            }
        }
        return false
    }


    /**
     * 当前是否有任务正在等待执行中
     */
    fun hasAnyPendingTask(): Boolean {
        var hasAnyRunning = false
        // Only non-empty lists count as pending.
        for (itemList in callbackHolder.rules.values) {
            if (itemList != null && !itemList.isEmpty()) {
                hasAnyRunning = true
                break
            }
        }
        return hasAnyRunning
    }

    /**
     * 获取当前待运行中的任务
     */
    fun pendingTaskLabels(): List<String> {
        return callbackHolder.rules.entries.filter { i ->
            i.value != null && !i.value!!.isEmpty()
        }.map { it.key.toString() }
    }

    /**
     * 判断指定command id的任务是否正在运行中
     */
    fun isTaskRunning(id: IBaseID): Boolean {
        var running = false
        for (entry in callbackHolder.rules.entries.toList()) {
            // Matches by the cmd_id/ser_id pair, the same way dispatchById does.
            if (id.cmd_id == entry.key.cmd_id && id.ser_id == entry.key.ser_id) {
                if (entry.value != null && !entry.value!!.isEmpty()) {
                    running = true
                    break
                }
            }
        }
        return running
    }

    /**
     * 开启默认超时任务
     */
    fun startTimeout(id: IBaseID?) {
        startTimeout(id, getDefaultDelayMs())
    }

    /**
     * 开启超时任务, 已存在同一任务时重新计时
     */
    fun startTimeout(id: IBaseID?, delayMs: Long) {
        if (id == null) {
            return
        }
        // 开始计时
        timingStart(id)
        val timeOutTask = timeOutTaskHolders.getRules(id)
        // The existing runnable is cancelled and posted again, so the delay starts over from now
        // and the task does not fire twice.
        if (timeOutTask != null) {
            ThreadSecheme.cancelUITask(timeOutTask)
            ThreadSecheme.runUITask(timeOutTask, delayMs)
            return
        }

        // 开启新的超时任务
        val newTimeOutTask = object : TimeOutRunnable(id) {
            override fun run() {
                // Goes through the normal failure path, so the callbacks waiting on the same pair
                // receive the TIMEOUT code and message.
                dispatchFail(
                    id.cmd_id, id.ser_id, BluetoothOperateErrValue.TIMEOUT.code,
                    BluetoothOperateErrValue.TIMEOUT.msg
                )
            }
        }
        timeOutTaskHolders.putRule(id, newTimeOutTask)
        ThreadSecheme.runUITask(newTimeOutTask, delayMs)
    }

    /**
     * 取消超时任务
     */
    fun cancelTimeout(id: IBaseID?) {
        if (id == null) {
            return
        }
        val task = timeOutTaskHolders.getRules(id)
        if (task != null) {
            ThreadSecheme.cancelUITask(task)
            timeOutTaskHolders.removeRule(id)
        }
        // The start time is removed even when no timeout task existed.
        timerStartMaps.remove(id)
    }

    /**
     * 清空所有超时任务,清空所有回调
     */
    fun clear() {
        // Every posted runnable is cancelled before the holders are emptied; pending callbacks are
        // dropped without being called.
        for (task in timeOutTaskHolders.rules.entries.toList()) {
            ThreadSecheme.cancelUITask(task.value)
        }
        timeOutTaskHolders.clear()
        callbackHolder.clear()
        timerStartMaps.clear()
    }

    fun setOperateTimeOut(customTimeoutMs: Long) {
        this.customTimeoutMs = customTimeoutMs
    }

    /**
     * 获取默认的超时时长，自定义值不大于0时使用默认值
     */
    private fun getDefaultDelayMs(): Long {
        // For example, setOperateTimeOut(0) gives 10000, while setOperateTimeOut(3000) gives 3000.
        return if (customTimeoutMs > 0) customTimeoutMs else DEFAULT_TASK_DELAY_TIMEOUT_MS
    }

    companion object {

        private const val DEFAULT_TASK_DELAY_TIMEOUT_MS: Long = 10000


    }

    /**
     * 处理超时的任务
     */
    abstract class TimeOutRunnable(val id: IBaseID) : Runnable


}
