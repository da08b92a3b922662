/*
 * Singleton cancellation handler for AwaitInitStarrySkyFromService; it ignores the cause.
 */
package com.galtavo.transaient.funs.record.client

/**
 * 协程取消
 */
object AwaitInitOnCancel : ((Throwable?) -> Unit) {
    override fun invoke(cause: Throwable?) {
    }

}
