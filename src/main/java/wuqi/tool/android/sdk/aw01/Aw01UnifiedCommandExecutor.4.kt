package wuqi.tool.android.sdk.aw01

import android.os.SystemClock
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.instance.AppLog
import wuqi.tool.android.sdk.command.CommandExecutionTarget
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedBluetoothCommandExecutor

class Aw01UnifiedCommandExecutor : UnifiedBluetoothCommandExecutor {

    /**
     * Skips a continuation that is no longer active and swallows any throw from resuming, so a
     * late or repeated callback never reaches the caller as an exception.
     */
    fun <T> CancellableContinuation<T>.safeResume(value: T) {
        if (!isActive) return
        try {
            resumeWith(Result.success(value))
        } catch (ignored: Throwable) { Unit }
    }

    private suspend fun <T> suspendCabCmd(
        commandId: IBaseID,
        body: (CancellableContinuation<Result<T>>) -> Unit
    ): Result<T> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            // Registered before body runs, so a cancellation at any point, even during body,
            // clears the pending callback for commandId.
            RsaKeys.clearPendingCallback(
                device = type,
                macAddress = mac,
                commandId = commandId
            )
        }
        body(cont)
    }

    private suspend fun <T> suspendEarphoneCmd(
        commandId: IBaseID,
        body: (CancellableContinuation<Result<T>>) -> Unit
    ): Result<T> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            // Registered before body runs, so a cancellation at any point, even during body,
            // clears the pending callback for commandId.
            RsaKeys.clearPendingCallback(
                device = type,
                macAddress = mac,
                commandId = commandId
            )
        }
        body(cont)
    }

    override suspend fun execute(target: CommandExecutionTarget, cmd: HeadsetBluetoothCommand): Result<Any?> {
        val requestId = nextRequestId()
        val startMs = SystemClock.elapsedRealtime()
        val role = when (target) {
            is Aw01EarphoneTarget -> "earphone"
            is Aw01CabTarget -> "case"
            else -> "unknown"
        }
        val mac = when (target) {
            is Aw01EarphoneTarget -> target.device.deviceAddress
            is Aw01CabTarget -> target.device.deviceAddress
            else -> "-"
        }
        AppLog.info(
            "Aw01UnifiedCmd",
            "execute start rid=$requestId role=$role mac=$mac cmd=${cmd.javaClass.simpleName}"
        )
        // A thrown exception is turned into a failed result like the one returned by the target call
        val result = runCatching {
            // An unsupported target throws here but still ends as a failed result, logged with
            // role unknown and mac -.
            when (target) {
                is Aw01EarphoneTarget -> {
                    executeEarphone(target, cmd)
                }
                is Aw01CabTarget -> {
                    executeCab(target, cmd)
                }
                else -> throw IllegalArgumentException(
                    "Aw01UnifiedCommandExecutor requires Aw01EarphoneTarget or Aw01CabTarget"
                )
            }
        }.getOrElse { Result.failure(it) }
        // Measured after either outcome, so failures also report their elapsed time.
        val cost = SystemClock.elapsedRealtime() - startMs
        result.onSuccess {
            AppLog.info(
                "Aw01UnifiedCmd",
                "execute success rid=$requestId role=$role mac=$mac cmd=${cmd.javaClass.simpleName} costMs=$cost"
            )
        }
        result.onFailure { t ->
            AppLog.error(
                "Aw01UnifiedCmd",
                "execute fail rid=$requestId role=$role mac=$mac cmd=${cmd.javaClass.simpleName} costMs=$cost err=${t.message}"
            )
        }
        return result
    }

    private companion object {
        /**
         * Shared by all instances; ids count from 1, so the first is aw01-1.
         */
        private val requestSeq = AtomicLong(0L)
        private fun nextRequestId(): String = "aw01-${requestSeq.incrementAndGet()}"
    }
}
