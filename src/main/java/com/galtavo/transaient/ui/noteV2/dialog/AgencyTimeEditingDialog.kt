/*
 * Dialog with three wheels for picking a date, hour and minute, which on confirm passes the chosen
 * moment as epoch milliseconds, plus its title, to the callback. onCreate fills 33 days starting
 * today, then the hours, then calls updateMinuteOptions, so all three selections exist before any
 * wheel moves. A date change rebuilds hours and then minutes, and an hour change rebuilds minutes.
 * For today, hours and minutes before the current time are left out.
 */
package com.galtavo.transaient.ui.noteV2.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.talrefen.base.R.style
import com.galtavo.string.R.string
import com.galtavo.transaient.databinding.DialogAgencyTimeEditingBinding
import com.galtavo.transaient.ui.base.BaseDialog

import com.galtavo.transaient.ui.noteV2.dialog.DateItem
import com.galtavo.transaient.ui.noteV2.dialog.HourItem
import com.galtavo.transaient.ui.noteV2.dialog.MinuteItem
import app.reflect.getStringRes

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AgencyTimeEditingDialog(context: Context,
                              var title: String,
                              private val callback: (Long, String) -> Unit) : BaseDialog(context, style.ViewerDialogBase) {

    lateinit var binding: DialogAgencyTimeEditingBinding
    private var calendar = Calendar.getInstance()
    /**
     * Current picks; selectedTimeMillis dereferences all three with !!, so they must be set first,
     * as onCreate does.
     */
    private var selectedDate: DateItem? = null
    private var selectedHour: HourItem? = null
    private var selectedMinute: MinuteItem? = null

    /**
     * A wheel index maps straight to a position in these lists, so each list must be rebuilt
     * together with the entries given to its wheel.
     */
    private val dates = mutableListOf<DateItem>()
    private val hours = mutableListOf<HourItem>()
    private val minutes = mutableListOf<MinuteItem>()

    companion object {
        @JvmStatic
        fun getWeekdayName(dayOfWeek: Int): String {
            return when (dayOfWeek) {
                Calendar.MONDAY -> string.monday_5ce438.getStringRes()
                Calendar.TUESDAY -> string.tuesday_34e521.getStringRes()
                Calendar.WEDNESDAY -> string.wednesday_711d99.getStringRes()
                Calendar.THURSDAY -> string.thursday_3df6af.getStringRes()
                Calendar.FRIDAY -> string.friday_450ea3.getStringRes()
                Calendar.SATURDAY -> string.saturday_1ae72f.getStringRes()
                Calendar.SUNDAY -> string.sunday_67b195.getStringRes()
                else -> ""
            }
        }
    }

    @Throws(ParseException::class)
    fun selectedTimeMillis(): Long {
        val dateText = selectedDate!!.date
        val hourText = selectedHour!!.hour
        val minuteText = selectedMinute!!.minute
        val selectedTimeStr = "$dateText $hourText:$minuteText:00"
        val sdfFull = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdfFull.parse(selectedTimeStr)?.time ?: System.currentTimeMillis()
    }

    /**
     * Compares strings in the same yyyy-MM-dd form, so it is false when no date is selected.
     */
    fun isTodaySelected(): Boolean {
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
        return selectedDate?.date == todayStr
    }

    /**
     * Minutes start at the current minute only when today and the current hour are both picked,
     * otherwise at 0; at 14:37 with hour 14 today the list is 37 to 59, 23 entries, with 37
     * preselected.
     */
    fun updateMinuteOptions() {
        val currentHour = if (isTodaySelected() && selectedHour?.hour == "%02d".format(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))) {
            Calendar.getInstance().get(Calendar.MINUTE)
        } else 0
        minutes.clear()
        for (i in currentHour until 60) {
            val minStr = "%02d".format(i)
            minutes.add(MinuteItem(minStr, i == currentHour))
            if (i == currentHour) {
                selectedMinute = minutes[minutes.size - 1]
            }
        }
        binding.minuteRecyclerview.setEntries(minutes.map { it.minute })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAgencyTimeEditingBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        initRootView()
        binding.run {
            dialogAgencyTimeEdit.setTitleTv(this@AgencyTimeEditingDialog.title)
            dialogAgencyTimeEdit.setThrottledClickListener(200L) {
                dismiss()
            }
            dialogAgencyTimeCancelBtn.setThrottledClickListener(200L) {
                dismiss()
            }
            //拖动屏幕
            layoutSeekBarView.secondSeekBarView.run {
                bindTargetView(dialogOfflineTranscriptionBgV)
                onHeightStopChangeListener = {
                    dismiss()
                }
            }
            //拦截面板点击
            dialogOfflineTranscriptionBgV.setThrottledClickListener(200L) {
            }
            //空白触摸关闭dialog
            root.setThrottledClickListener(200L) {
                dismiss()
            }
            // Each step formats the day, then advances calendarTemp by one day, rolling over month
            // ends; only day 0 is marked and stored as selected.
            val sdfDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val calendarTemp = Calendar.getInstance()
            calendar = calendarTemp.clone() as Calendar
            repeat(33) { i ->
                val dateStr = sdfDate.format(calendarTemp.time)
                val weekday = getWeekdayName(calendarTemp.get(Calendar.DAY_OF_WEEK))
                dates.add(DateItem(dateStr, weekday, i == 0))
                if (i == 0) {
                    selectedDate = dates[i]
                }
                calendarTemp.add(Calendar.DAY_OF_MONTH, 1)
            }
            calendar = calendarTemp.clone() as Calendar

            // 初始化
            val initialHour = if (isTodaySelected()) Calendar.getInstance().get(Calendar.HOUR_OF_DAY) else 0
            // selectedDate is day 0 here, so hours run from the current hour to 23; at 14:xx that
            // is 14 to 23 with 14 selected.
            hours.clear()
            for (i in initialHour until 24) {
                val hourStr = "%02d".format(i)
                hours.add(HourItem(hourStr, i == initialHour))
                if (i == initialHour) {
                    selectedHour = hours[hours.size - 1]
                }
            }
            // Must come after the hour setup, since it reads selectedHour to choose where minutes
            // start.
            updateMinuteOptions()
            dialogAgencyTimeEditingBtn.setThrottledClickListener(200L) {
                callback(selectedTimeMillis(), this@AgencyTimeEditingDialog.title)
                dismiss()
            }
            // 设置数据
            dateRecyclerview.setEntries(dates.map { "${it.date} ${it.weekday}" })
            hourRecyclerview.setEntries(hours.map { it.hour })
            minuteRecyclerview.setEntries(minutes.map { it.minute })
            // 监听变化
            dateRecyclerview.setOnWheelChangedListener { _, _, index ->
                selectedDate = dates[index]
                // For today, hours before now are skipped; other days get all 24. The first
                // remaining hour becomes selected before minutes are rebuilt against it.
                hours.clear()
                val isToday = isTodaySelected()
                val nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                for (i in 0 until 24) {
                    if (isToday && i < nowHour) continue
                    val hourStr = "%02d".format(i)
                    hours.add(HourItem(hourStr, false))
                }
                selectedHour = if (hours.isNotEmpty()) {
                    hours.forEach { it.isSelected = false }
                    hours[0].isSelected = true
                    hours[0]
                } else {
                    null
                }
                hourRecyclerview.setEntries(hours.map { it.hour })
                updateMinuteOptions()
            }
            hourRecyclerview.setOnWheelChangedListener { _, _, index ->
                selectedHour = hours[index]
                // A new hour can switch minutes between starting at the current minute and
                // starting at 0.
                updateMinuteOptions()
            }
            minuteRecyclerview.setOnWheelChangedListener { _, _, index ->
                selectedMinute = minutes[index]
            }

        }
    }
}
