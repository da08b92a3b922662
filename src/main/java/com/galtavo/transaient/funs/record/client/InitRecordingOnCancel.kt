/*
 * Singleton cancellation handler for InitRecording; it ignores the cause.
 */
package com.galtavo.transaient.funs.record.client

/**
 * 协程取消
 */
object InitRecordingOnCancel : ((Throwable?) -> Unit) {
    override fun invoke(cause: Throwable?) {
    }

}
