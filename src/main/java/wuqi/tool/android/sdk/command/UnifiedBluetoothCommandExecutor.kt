/*
 * A command and its target yield a Result-wrapped outcome.
 */
package wuqi.tool.android.sdk.command

interface UnifiedBluetoothCommandExecutor {
    suspend fun execute(
        target: CommandExecutionTarget,
        cmd: HeadsetBluetoothCommand,
    ): Result<UnifiedCommandResult>
}
