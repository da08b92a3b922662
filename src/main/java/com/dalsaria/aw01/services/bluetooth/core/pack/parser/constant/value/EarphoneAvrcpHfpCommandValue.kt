/*
 * Maps earphone playback, volume and call-control commands to integer codes 0 to 11 with short
 * labels, and findItem turns a received code back into its entry.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

enum class EarphoneAvrcpHfpCommandValue(var code: Int = 0, var desc: String = "") {

    PLAY(0, "play"),
    PAUSE(1, "pause"),
    PLAY_PAUSE(2, "play/pause"),
    NEXT_TRACK(3, "next_track"),
    PREVIOUS_TRACK(4, "previous_track"),
    VOLUME_UP(5, "volume_up"),
    VOLUME_DOWN(6, "volume_down"),
    ANSWER_CALL(7, "answer_call"),
    DIAL(8, "dial"),
    HANG_UP(9, "hang_up"),
    CALL_MIC_MUTE(10, "call_mic_mute"),
    CALL_MIC_UNMUTE(11, "call_mic_unmute"),
    ;

    companion object {
        @JvmStatic
        fun findItem(code: Int): EarphoneAvrcpHfpCommandValue {
            for (value in EarphoneAvrcpHfpCommandValue.entries) {
                if (code == value.code) return value
            }
            return PLAY
        }
    }
}
