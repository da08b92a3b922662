/*
 * Text view that sets a greeting for the current time of day once, at construction. The text does
 * not change as time passes.
 */
package com.galtavo.transaient.ui.main.view

import android.content.Context
import android.util.AttributeSet
import app.reflect.str
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbTextView
import java.util.Calendar

/**
 * 问候语文本视图控件
 *
 * @param context 上下文环境
 * @param attrs 属性集合
 */
class GreetingsTextView(context: Context, attrs: AttributeSet?) : DbTextView(context, attrs) {
    /**
     * 初始化方法
     * 设置问候语文本
     */
    init {
        // 设置问候语文本
        text = getGreeting()
    }

    /**
     * 获取当前时间对应的问候语
     *
     * @return 问候语字符串
     */
    private fun getGreeting(): String {
        val calendar = Calendar.getInstance()
        // Gives a 0–23 hour in the default time zone and locale. For example, 13 falls in the
        // second range and 20 in the fourth.
        val hour = calendar[Calendar.HOUR_OF_DAY]
        return when (hour) {
            in 5..11 -> R.string.good_morning_cad057.str // 早上
            in 12..13 -> R.string.good_afternoon_1a194c.str // 中午
            in 14..17 -> R.string.good_afternoon_8c9bdf.str // 下午
            in 18..20 -> R.string.good_evening_f44901.str // 晚上
            in 21..23 -> R.string.good_evening_6ab1f1.str // 深夜
            in 0..4 -> R.string.its_late_at_night_1609d6.str // 凌晨
            else -> R.string.hello_7eca68.str // 默认问候语
        }
    }
}
