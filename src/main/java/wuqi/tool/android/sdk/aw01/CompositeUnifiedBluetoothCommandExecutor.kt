/*
 * Routes each command by the target's runtime type: WuQi targets go to the WuQi executor, while
 * Aw01 earphone and cab targets share one Aw01 executor. Both delegates default to new instances
 * unless the caller passes its own.
 */
package wuqi.tool.android.sdk.aw01

import wuqi.tool.android.sdk.command.CommandExecutionTarget
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedBluetoothCommandExecutor
import wuqi.tool.android.sdk.command.UnifiedCommandResult
import wuqi.tool.android.sdk.command.WuQiUnifiedCommandExecutor

class CompositeUnifiedBluetoothCommandExecutor(
    private val wuQi: WuQiUnifiedCommandExecutor = WuQiUnifiedCommandExecutor(),
    private val aw01: Aw01UnifiedCommandExecutor = Aw01UnifiedCommandExecutor(),
) : UnifiedBluetoothCommandExecutor {
    override suspend fun execute(
        target: CommandExecutionTarget,
        cmd: HeadsetBluetoothCommand,
    ): Result<UnifiedCommandResult> = when (target) {
        is CommandExecutionTarget.WuQi -> wuQi.execute(target, cmd)
        is Aw01EarphoneTarget,
        is Aw01CabTarget,
        -> aw01.execute(target, cmd)
        else -> Result.failure(
            IllegalArgumentException("Unsupported CommandExecutionTarget: " + target.javaClass.name),
        )
    }
}
