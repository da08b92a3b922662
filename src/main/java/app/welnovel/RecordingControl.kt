/*
 * Kind 0 reads the StarrySky record state, and any other kind stops recording and returns Unit;
 * the two are exposed as the shared READ_STATE and STOP_RECORDING instances.
 */
package app.welnovel

import com.galtavo.transaient.funs.record.client.StarrySky

class RecordingControl private constructor(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> StarrySky.getRecordState()
        else -> {
            StarrySky.stopRecording()
            Unit
        }
    }

    companion object {
        @JvmField
        val READ_STATE = RecordingControl(0)

        @JvmField
        val STOP_RECORDING = RecordingControl(1)
    }
}
