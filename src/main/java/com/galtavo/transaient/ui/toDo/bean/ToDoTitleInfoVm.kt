/*
 * Holds a section header's title, recomputed each time mLoadState is assigned: Past gives a fixed
 * string resource, anything else formats model.time (seconds, 0 if unparseable) as a date. The
 * initializer skips the setter, so title stays empty until the first assignment.
 */
package com.galtavo.transaient.ui.toDo.bean


import app.reflect.getStringRes
import app.insets.TimeSizeFormatKt.dateFormat
import app.insets.TimeSizeFormatKt.formatDateWith
import com.galtavo.entity.VM
import com.galtavo.entity.todo.LoadState
import com.galtavo.entity.todo.ToDoTitleInfo
import com.galtavo.string.R

class ToDoTitleInfoVm(m: ToDoTitleInfo) : VM<ToDoTitleInfo>(m) {


    var mLoadState: LoadState = LoadState.Future(0)
        set(value) {
            field = value
            if (value is LoadState.Past) {
                title = getStringRes(R.string.past_69a436)
            } else {
                title = formatDateWith(model.time.toLongOrNull()?.times(1000) ?: 0, dateFormat)
            }
        }

    var title: String? = ""
}
