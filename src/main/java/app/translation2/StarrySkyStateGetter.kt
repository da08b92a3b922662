/*
 * Wraps three StarrySky calls as Function0 values, chosen by name. The companion provides one
 * shared instance for each of the three branches.
 */
package app.translation2

import com.galtavo.transaient.funs.record.client.StarrySky

class StarrySkyStateGetter(val name: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (name) {
            0 -> StarrySky.getRecordState()
            1 -> {
                StarrySky.stopRecording()
                Unit
            }
            else -> StarrySky.getNoteVm() == null
        }
    }

    companion object {
        val GET_RECORD_STATE = StarrySkyStateGetter(0)
        val NO_NOTE_VM = StarrySkyStateGetter(2)
        val STOP_RECORDING = StarrySkyStateGetter(1)
    }
}
