/*
 * Header-state updater that ignores the incoming state and returns the one given at construction,
 * replacing it wholesale.
 */
package earphone.storage.state

import com.zenderex.atmosphere.headset.EarphoneHeaderState

/**
 * 简单返回字段的 Lambda：invoke 忽略参数，直接返回预存的 EarphoneHeaderState。
 */
internal class ReturnFieldLambda(
    private val result: EarphoneHeaderState,
    private val kind: Int,
) : Function1<EarphoneHeaderState, EarphoneHeaderState> {
    override fun invoke(arg: EarphoneHeaderState): EarphoneHeaderState {
        return result
    }
}
