package com.galtavo.transaient.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for the PAG animation view (the PAG renderer cannot run on the JVM): it keeps the file
 * path, repeat count and play state that callers set and read, and draws nothing.
 */
open class DbPAGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var path: String? = null
    private var repeatCount = 1
    private var playing = false

    init {
        WrapperView().init(context, attrs, this)
    }

    fun setPath(path: String?): Boolean {
        this.path = path
        return path != null
    }

    fun getPath(): String? = path

    fun setRepeatCount(count: Int) {
        repeatCount = count
    }

    fun play() {
        playing = path != null
    }

    fun stop() {
        playing = false
    }

    fun isPlaying(): Boolean = playing
}
