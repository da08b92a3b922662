/*
 * Routes every log call through one private dispatch step to each registered LogPublisher. The
 * level helpers pick a level and, in their one-argument forms, DEFAULT_TAG. Dispatch then builds a
 * LogEvent and hands it to the outputs in list order. The output list is shared state in a
 * CopyOnWriteArrayList, so outputs can be added, removed or replaced while logging runs. An output
 * that throws is reported and the rest still receive the event.
 */
package com.galtavo.transaient.ext

import androidx.annotation.Keep
import app.insets.DebugLevel
import app.insets.ErrorLevel
import app.insets.InfoLevel
import app.insets.LogPublisher
import app.insets.VerboseLevel
import app.insets.WarnLevel
import reporting.ErrorReporter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

@Keep
object Log {

    private const val DEFAULT_TAG = "Transaient"

    /**
     * Starts with AndroidLogOutput as its single output. setOutputs with no arguments leaves no
     * outputs, so events go nowhere.
     */
    private val outputs: CopyOnWriteArrayList<LogPublisher> =
        CopyOnWriteArrayList<LogPublisher>().also {
            it.add(AndroidLogOutput)
        }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, e: Throwable? = null) {
        dispatch(InfoLevel, tag, msg, e)
    }

    @JvmStatic
    fun i(msg: String) {
        dispatch(InfoLevel, DEFAULT_TAG, msg, null)
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, e: Throwable? = null) {
        dispatch(DebugLevel, tag, msg, e)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, e: Throwable? = null) {
        dispatch(ErrorLevel, tag, msg, e)
    }

    @JvmStatic
    fun d(msg: String) {
        dispatch(DebugLevel, DEFAULT_TAG, msg, null)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, e: Throwable? = null) {
        dispatch(WarnLevel, tag, msg, e)
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        dispatch(VerboseLevel, tag, msg, null)
    }

    @JvmStatic
    fun e(msg: String) {
        dispatch(ErrorLevel, DEFAULT_TAG, msg, null)
    }

    @JvmStatic
    fun removeOutput(output: LogPublisher): Boolean = outputs.remove(output)

    @JvmStatic
    fun addOutput(output: LogPublisher): Boolean = when {
        // Refuses an output that is already present, so one event is never published twice to the
        // same output.
        output in outputs -> false
        else -> outputs.add(output)
    }

    @JvmStatic
    fun setOutputs(vararg outs: LogPublisher) {
        outputs.clear()
        for (newOutput in outs) {
            outputs.add(newOutput)
        }
    }

    private fun dispatch(level: LogLevel, tag: String, msg: String, e: Throwable?) {
        // A tag that is only whitespace becomes DEFAULT_TAG.
        val safeTag = if (tag.isBlank()) DEFAULT_TAG else tag
        val evt = LogEvent(level, safeTag, msg, e)

        for (out in outputs) {
            try {
                out.publish(evt)
            } catch (t: Throwable) {
                // Catching here keeps one failing output from blocking the outputs after it.
                ErrorReporter.report(t)
            }
        }
    }
}
