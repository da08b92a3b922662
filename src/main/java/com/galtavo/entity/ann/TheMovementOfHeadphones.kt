/*
 * Lists the actions a headphone touch gesture can trigger, each with a numeric type code and a
 * localized label; None uses -1 and the others run from 0 to 4.
 */
package com.galtavo.entity.ann

import com.blankj.utilcode.util.Utils
import com.galtavo.string.R.string

/**
 * 耳机touch事件对应动作
 *
 * @property type Int
 * @property name String
 */
@Deprecated("")
sealed class TheMovementOfHeadphones(val type: Int, val name: String) {
    /**
     * As with every object here, the label is resolved once on first access through the
     * application context and is not refreshed afterwards.
     */
    object None : TheMovementOfHeadphones(-1, Utils.getApp().getString(string.entity_nothing))
    object Previous : TheMovementOfHeadphones(0, Utils.getApp().getString(string.entity_last_song))

    object Next : TheMovementOfHeadphones(1, Utils.getApp().getString(string.entity_next_song))

    object PlayPause : TheMovementOfHeadphones(2, Utils.getApp().getString(string.entity_play_or_pause))

    object WakeUpAi : TheMovementOfHeadphones(3, Utils.getApp().getString(string.entity_wakeup_ai_assistant))

    object WakeUpPhone : TheMovementOfHeadphones(4, Utils.getApp().getString(string.entity_wakeup_phone_voice_assistant))

}
