/*
 * Stores the payload before signalling, so a woken waiter can read value.
 */
package wuqi.tool.android.all.protocol

open class RequestData<T> : RequestBase() {
    var value: T? = null

    fun reset(data: T) {
        value = data
        super.reset()
    }
}
