/*
 * Sealed events for stopping, starting and initialising a room's voice chat.
 */
package com.galtavo.transaient.ui.chat.video

import com.galtavo.entity.chat.MivoViaConfigurationBean

sealed class VolcanoEvent {

    object VolcanoStopVoiceChat : VolcanoEvent()

    object VolcanoStartVoiceChat : VolcanoEvent() {
        /**
         * This lives on a singleton, so one flag is shared by every sender.
         */
        var ok: Boolean = false
    }

    data class VolcanoInit(val roomId: String) : VolcanoEvent() {
        var mAiTeacherConfigurationBean: MivoViaConfigurationBean? = null
    }

}
