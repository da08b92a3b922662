/*
 * Ignores its Throwable argument and asks the executor's earphone service to cancel the pending
 * earphone command for the stored ID.
 */
package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID

internal class EarphoneCommandCancelHandler(
    private val executor: Aw01UnifiedCommandExecutor,
    private val commandId: IBaseID,
) : kotlin.Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        executor.earphoneService.cancelPendingEarphoneCommand(commandId)
    }
}
