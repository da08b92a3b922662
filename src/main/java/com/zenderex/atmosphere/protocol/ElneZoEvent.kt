/*
 * Seven fixed event constants, with ordinals following declaration order from RECORD_MAX.
 */
package com.zenderex.atmosphere.protocol

enum class ElneZoEvent {
    RECORD_MAX, RECORD_AMPLITUDE, RECORD_TIME_ELAPSED, SAVE_NOTE, RECORD_SHORT, SAVE_NOTE_ANIM_FINISH, SAVE_NOTE_ANIM_CANCEL,
}
