/*
 * A latched signal for handing work between threads: reset sets a flag that is never cleared and
 * wakes one waiter, and wait blocks until then or until a timeout.
 */
package wuqi.tool.android.all.protocol

import app.instance.AppLog
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class RequestBase {
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()
    private var signalled = false

    fun reset() {
        lock.withLock {
            // Signal wakes only one waiter. A wait that starts later sees signalled and returns
            // at once.
            signalled = true
            condition.signal()
        }
    }

    fun wait(milliSecond: Long = 3000): Boolean {
        lock.withLock {
            // A false result from await means the milliseconds, 3000 by default, ran out with no
            // signal.
            return if (signalled || condition.await(milliSecond, TimeUnit.MILLISECONDS)) {
                true
            } else {
                AppLog.w("RequestBase", "wait: Timeout or not set")
                false
            }
        }
    }
}
