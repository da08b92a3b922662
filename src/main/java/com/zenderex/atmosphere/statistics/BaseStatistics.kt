package com.zenderex.atmosphere.statistics

import org.json.JSONObject

/** One analytics event: its topic, its function name and its parameters. */
class BaseStatistics(val topic: String) {
    val params = JSONObject()

    fun setFunction(name: String) {
        params.put("function", name)
    }

    fun markClickAction() {
        params.put("action", "click")
    }

    fun addParam(key: String, value: String?) {
        params.put(key, value)
    }

    companion object {
        const val TOPIC_EARPHONE_EVENT = "earphone_event"
    }
}
