package ble.callback

import app.util.LogUtil

/**
 * Ends a block write that the earbuds refused: the next block is not sent.
 */
object WriteTarget {
    @JvmStatic
    fun onWriteCompleted() {
        LogUtil.e("WriteTarget", "write refused, no further block is sent")
    }
}
