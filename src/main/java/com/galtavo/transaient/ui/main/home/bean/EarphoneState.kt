/*
 * Lists five earphone states, each pairing an integer code from 0 to 4 with a text read from
 * string resources through CompatUtils. The texts are looked up once, when the enum is first
 * loaded.
 */
package com.galtavo.transaient.ui.main.home.bean

import app.reflect.CompatUtils
import com.galtavo.string.R

enum class EarphoneState(val state: Int, val statement: String) {
    IDLE(0, CompatUtils.getStringRes(R.string.initial_state_1fb0c8)),
    CLOSE_ALL_IN(1, CompatUtils.getStringRes(R.string.warehouse_closed_all_headphones_in_the_warehouse_9e6a55)),
    OPEN_ALL_IN(2, CompatUtils.getStringRes(R.string.warehouse_open_all_headphones_in_the_warehouse_e3b0a3)),
    EARPHONE_SINGLE_OUT(3, CompatUtils.getStringRes(R.string.there_is_one_headphone_outside_the_warehouse_8f1a99)),
    EARPHONE_ALL_OUT(4, CompatUtils.getStringRes(R.string.headphones_outside_the_warehouse_58b3a6)),
}
