package com.galtavo.transaient.ui.toDo.bean


import app.reflect.getStringRes
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.insets.TimeSizeFormatKt.slashShortDateTimeFormat
import app.insets.TimeSizeFormatKt.timeFormat
import com.galtavo.entity.VM
import com.galtavo.entity.todo.LoadState
import com.galtavo.entity.todo.ToDoInfo
import com.galtavo.string.R
import unnamed.StringHelper
import java.util.Calendar

class ToDoInfoVm(m: ToDoInfo) : VM<ToDoInfo>(m) {

    var isSelect = false

    var mToDoTitleInfo: ToDoTitleInfoVm? = null


    var todoTimeFormat: String? = ""

    var mLoadState: LoadState = LoadState.Future(0)

    fun formatTime(currentTime: String) {
        if (mLoadState is LoadState.Future) {
            val mNow: Calendar = Calendar.getInstance()
            // currentTime must parse as a long, or the non-null assertion throws; seconds become
            // milliseconds, so "1700000000" becomes 1700000000000.
            mNow.timeInMillis = currentTime.toLongOrNull()!!.times(1000)


            val mTimeInMillis = (model.todoTime.toLongOrNull() ?: 0) * 1000

            val mThen = Calendar.getInstance()

            mThen.timeInMillis = mTimeInMillis

            val thisYear = mNow.get(Calendar.YEAR)
            val thisDayOfYear = mNow.get(Calendar.DAY_OF_YEAR)
            val thenYear = mThen.get(Calendar.YEAR)
            val thenDayOfYear = mThen.get(Calendar.DAY_OF_YEAR)

            // 1. 判断年份是否相同
            if (thisYear == thenYear) {
                // 2. 判断是否是同一天
                if (thisDayOfYear == thenDayOfYear) {
                    todoTimeFormat = StringHelper.joinTripleStr(
                        getStringRes(R.string.today_800dfd),
                        " ",
                        formatDateWith(mTimeInMillis, timeFormat)
                    )
                } else {
                    // The plain day-of-year difference is only sound because the years already
                    // match; day 40 now and day 41 then give 1, "tomorrow", but Dec 31 to Jan 1
                    // crosses years and gets the full format instead.
                    val daysDifference = thenDayOfYear - thisDayOfYear // 计算天数差

                    when (daysDifference) {
                        1 -> { // 明天
                            todoTimeFormat = StringHelper.joinTripleStr(
                                getStringRes(R.string.tomorrow_8bcbd7),
                                " ",
                                formatDateWith(mTimeInMillis, timeFormat)
                            )
                        }

                        else -> { // 其他天数 (包括昨天、更早、或未来的超过1天)
                            // A negative difference (an earlier day in Future state) or a gap
                            // above one day lands here with the short slash format.
                            todoTimeFormat = formatDateWith(mTimeInMillis, slashShortDateTimeFormat)
                        }
                    }
                }
            } else {
                // 3. 如果不是相同年份，显示完整的年月日和时间
                todoTimeFormat = formatDateWith(mTimeInMillis, fullDateTimeFormat)
            }
        } else if (mLoadState is LoadState.Past) {
            // 已过期的任务
            val mNow = Calendar.getInstance()
            mNow.timeInMillis = currentTime.toLongOrNull()!!.times(1000)


            val mTimeInMillis = (model.todoTime.toLongOrNull() ?: 0) * 1000

            val mThen = Calendar.getInstance()

            mThen.timeInMillis = mTimeInMillis

            // Past entries never get "today" or "tomorrow"; only the year chooses between the
            // short and the full format.
            if (mNow.get(Calendar.YEAR) == mThen.get(Calendar.YEAR)) {
                todoTimeFormat = formatDateWith(mTimeInMillis, slashShortDateTimeFormat)
            } else {
                todoTimeFormat = formatDateWith(mTimeInMillis, fullDateTimeFormat)
            }
        }
    }
}
