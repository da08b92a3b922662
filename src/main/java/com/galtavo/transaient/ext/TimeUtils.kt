/*
 * Formats durations, timestamps, byte counts and money amounts as display strings, taking unit
 * words from TranslateExt. The shared SimpleDateFormat values are built once with the default
 * locale, and toHmTime and toTime set the zone to the current default before each format. The
 * duration helpers take seconds, except toTimeFormat, which takes milliseconds. The zone helpers
 * report the UTC offset in whole hours plus 12.
 */
package com.galtavo.transaient.ext

import android.annotation.SuppressLint
import android.os.Build
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.proider.ProviderApplicationInfo
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone

class TimeUtils

private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
val yearMonthDayHour = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
val yearMonthDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
val monthDayAndH = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
val monthDay = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
val monthDay3 = SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
/**
 * The pattern is a translated string read once, when these properties are initialised, so it does
 * not follow a later language change.
 */
val monthDayAndH2 = SimpleDateFormat(TranslateExt.getTranslate(R.string.mm_month_dd_day_hh_mm_a1b23c), Locale.getDefault())
@SuppressLint("SimpleDateFormat")
val hMSdf = SimpleDateFormat("HH:mm", Locale.getDefault()) // 小时和分钟
val filter_1024: Int = 1024

/**
 * Converts seconds to clock text, showing hours only when nonzero; zero or negative input gives
 * 00:00. For example, 3725 gives hours 1, minutes 62 % 60 = 2 and seconds 5, so 01:02:05, while
 * 125 gives 02:05.
 */
@SuppressLint("DefaultLocale")
fun Int.formatTime(): String {
    if (this <= 0) return "00:00"
    val hours = this / 3600
    val minutes = (this / 60) % 60
    val seconds = this % 60

    return if (hours == 0) {
        "%02d:%02d".format(minutes, seconds)
    } else {
        "%02d:%02d:%02d".format(hours, minutes, seconds)
    }
}

fun Long.formatTime(): String {
    return this.toInt().formatTime()
}

/**
 * Treats the input as kilobytes. Below 1024 it is shown as is with KB; otherwise it is divided by
 * 1024 until it falls below 1024, the number of divisions picks the unit from MB upward, and the
 * result is truncated. For example, 5000 becomes 4.88 after one division, so 4MB.
 */
fun Long.formatBytes(): String {
    if (this < filter_1024) { // 小于1024 显示
        return "${this}KB"
    }
    var size = this.toDouble()
    val units = arrayOf("MB", "GB", "TB", "PB", "EB")
    var index = 0
    // The index bound stops at EB. The loop runs at least once, because the input here is at least
    // 1024, so index - 1 is never negative.
    while (size >= 1024 && index < units.size) {
        size /= 1024
        index++
    }
    return "${size.toLong()}${units[index - 1]}"
}


/**
 * Uses the same scaling as formatBytes but keeps two decimals in the default locale's format; for
 * example, 5000 gives 4.88MB.
 */
fun Long.formatBytesDecimal(): String {
    var size = this.toDouble()
    if (size < 1024.0) { // 小于1024 显示
        return "${this}KB"
    }
    val units = arrayOf("MB", "GB", "TB", "PB", "EB")
    var index = 0
    while (size >= 1024.0 && index < units.size) {
        size /= 1024.0
        index++
    }
    return "${"%.2f".format(size)}${units[index - 1]}"
}

/**
 * Reads the text as hundredths and divides by 100; empty or unparsable text gives 0.00. For
 * example, "1999" gives 19.99.
 */
fun String.formatYuan(): String {
    return if (isNotEmpty()) {
        this.toDoubleOrNull()?.let { yuan ->
            String.format("%.2f", yuan / 100)
        } ?: "0.00"
    } else "0.00"
}


/**
 * 获取当前时区偏移小时数，+ 12 表示 24制
 */
fun getCurrentTimeZoneOffset(): Int {
    // Uses the current offset, which includes daylight saving, and integer division drops partial
    // hours. For example, UTC+8 gives 28800 / 3600 + 12 = 20.
    return ZonedDateTime.now(ZoneId.systemDefault()).offset.totalSeconds / 3600 + 12
}

/**
 * 获取 当前时区 偏移量值 （正 - 负之分） + 12 表示 24制
 */
fun getTimeZoneOffsetIn24(): Int {
    // The two paths can differ in summer, because only the newer one counts daylight saving.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getCurrentTimeZoneOffset() // Android 10 或更高版本
    } else {
        getTimeZoneOffsetIn24HourFormatLegacy() // 低于 Android 10 的版本
    }
}

/**
 * 获取当前时区的偏移量，低于 Android 10 使用
 */
fun getTimeZoneOffsetIn24HourFormatLegacy(): Int {
    val timeZone = TimeZone.getDefault() // 获取当前时区
    // rawOffset is in milliseconds and leaves out daylight saving; for example, UTC+8 gives
    // 28800000 / 3600000 + 12 = 20.
    val offset = timeZone.rawOffset // 获取时区的原始偏移量，单位为毫秒

    // 将毫秒转换为小时，并加上 12 小时
    val hoursOffset = offset / (1000 * 60 * 60) + 12

    return hoursOffset
}


/**
 * Null input gives an empty string. A format error also gives an empty string, and the stack trace
 * is printed only when ProviderApplicationInfo.isOutLog() is true.
 */
fun Long?.toHmTime(): String {
    return this?.let {
        try {
            hMSdf.timeZone = TimeZone.getDefault()
            hMSdf.format(it)
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()) e.printStackTrace()
            ""
        }
    } ?: ""
}

/**
 * Converts seconds to hours and minutes, dropping leftover seconds; zero returns a single
 * translated string. For example, 5400 gives 90 minutes, so hour 1 and minute 30, and both are
 * shown.
 */
fun Long.toHours(): String {
    if (this == 0L) return TranslateExt.getTranslate(R.string.hours_9d93c0)
    val min = this / 60
    val hour = min / 60
    val minute = min % 60
    return when {
        minute == 0L -> {
            "$hour${TranslateExt.getTranslate(R.string.hour_2de0d4)}"
        }

        hour == 0L -> {
            "$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
        }

        else -> {
            "$hour${TranslateExt.getTranslate(R.string.hour_2de0d4)}$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
        }
    }
}

/**
 * 支持秒数
 */
fun Long.toHoursWithSeconds(): String {
    // second is taken before the minutes are split off. For example, 3725 gives second 5 and min
    // 62, so hour 1 and minute 2, and all three parts are shown. The seconds suffix in these
    // branches is the literal 秒.
    if (this == 0L) return TranslateExt.getTranslate(R.string.second_6f88da)
    val second = this % 60
    val min = this / 60
    val hour = min / 60
    val minute = min % 60
    return if (second == 0L) {
        if (minute == 0L) {
            "$hour${TranslateExt.getTranslate(R.string.hour_2de0d4)}"
        } else if (hour == 0L) {
            "$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
        } else {
            "$hour${TranslateExt.getTranslate(R.string.hour_2de0d4)}$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
        }

    } else {
        // With no whole minutes, an hour plus seconds skips the minute part; for example, 3605
        // gives 1 hour 5 seconds.
        if (minute == 0L) {
            if (hour == 0L) {
                "${second}秒"
            } else {
                "$hour${TranslateExt.getTranslate(R.string.hour_2de0d4)}${second}秒"
            }
        } else {
            if (hour == 0L) {
                "$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}${second}秒"
            } else {
                "$hour${TranslateExt.getTranslate(R.string.hour_2de0d4)}$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}${second}秒"
            }
        }
    }
}

fun Long?.toMdTime(): String {
    return this?.let {
        try {
            val simpleDate = SimpleDateFormat("MM-dd", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }
            simpleDate.format(it)
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()) e.printStackTrace()
            ""
        }
    } ?: ""
}

/**
 * 时间戳 转换 时间
 */
fun Long?.toTime(s1: SimpleDateFormat = dateTimeFormat): String {
    // The formatter passed in keeps the default zone set here after the call returns. A null
    // receiver makes format throw, so the catch returns an empty string.
    return try {
        s1.apply {
            timeZone = TimeZone.getDefault()
        }
        s1.format(this)
    } catch (e: Exception) {
        if (ProviderApplicationInfo.isOutLog()) e.printStackTrace()
        ""
    }
}

/**
 * Takes milliseconds: 3725000 is 3725 seconds, giving 01:02:05. Under an hour the result is mm:ss,
 * so 125000 gives 02:05.
 */
@SuppressLint("DefaultLocale")
fun Long.toTimeFormat(): String {
    val seconds = this / 1000
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val remainingSeconds = seconds % 60

    return if (hours == 0L) {
        "%02d:%02d".format(minutes, remainingSeconds)
    } else {
        "%02d:%02d:%02d".format(hours, minutes, remainingSeconds)
    }
}

fun Long.useMinute(): String {
    if (this == 0L) return "0${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
    val tempMinute = this / 60
    return "$tempMinute${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
}

/**
 * For example, 125 gives minute 2 and second 5, both shown; 45 gives seconds only, with
 * R.string.second; 120 gives minutes only.
 */
fun Long.useMinuteAndSecond(): String {
    if (this == 0L) return TranslateExt.getTranslate(R.string.second_6f88da)
    var tempSecond = this
    val minute = tempSecond / 60
    tempSecond %= 60
    return when {
        minute == 0L -> {
            "$tempSecond${TranslateExt.getTranslate(R.string.second)}"
        }

        tempSecond == 0L -> {
            "$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}"
        }

        else -> {
            "$minute${TranslateExt.getTranslate(R.string.minute_3a17b7)}${tempSecond}秒"
        }
    }
}
