package com.zenderex.atmosphere.statistics

import android.content.Context
import android.util.Log

/**
 * Stand-in for the analytics service (its SDK and collection server can't be had here): the
 * events are built as the app builds them and written to the log, and the last ones are kept.
 */
object StatisticsManager : IStatisticsV1 by V1() {
    private const val TAG = "StatisticsManager"
    private var enabled = false

    /** The events sent since start, oldest first (at most 100). */
    val sentEvents = ArrayDeque<BaseStatistics>()

    fun initStatistics(debug: Boolean) {
        enabled = true
        Log.i(TAG, "initStatistics debug=$debug")
    }

    fun initUmengIfNeeded(context: Context, channel: String) {
        Log.i(TAG, "initUmengIfNeeded channel=$channel")
    }

    /** The analytics device id; empty, as there is none without the analytics SDK. */
    suspend fun awaitUmid(timeoutMillis: Long): String = ""

    fun requestNet(topic: String, statistics: BaseStatistics.() -> Unit) {
        if (!enabled) return
        val event = BaseStatistics(topic).apply(statistics)
        synchronized(sentEvents) {
            sentEvents.addLast(event)
            if (sentEvents.size > 100) sentEvents.removeFirst()
        }
        Log.i(TAG, "$topic ${event.params}")
    }
}
