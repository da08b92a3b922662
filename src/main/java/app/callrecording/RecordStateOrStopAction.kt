/*
 * Shares two no-argument actions on the recorder client through one class. Kind 0 returns the
 * current record state, and any other kind stops recording and returns Unit.
 */
package app.callrecording

import com.galtavo.transaient.funs.record.client.StarrySky

internal class RecordStateOrStopAction(
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> StarrySky.getRecordState()
        else -> {
            StarrySky.stopRecording()
            Unit
        }
    }

    companion object {
        val GET_STATE = RecordStateOrStopAction(0)

        val STOP_RECORDING = RecordStateOrStopAction(1)
    }
}
