/*
 * Floating record window whose content is a single AutoScrollTextView that shows
 * speech-recognition text. getContentView creates the view and routes its touches and clicks back
 * to the RecordWindow base. onAsrNext replaces the text with each result's content. The state
 * hooks recolor the text before delegating to the base class, and disOperate and showOperate
 * change nothing while isTryAndSee is true.
 */
package com.galtavo.transaient.view.float_

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.setTextPtSize
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.view.AutoScrollTextView
import com.zenderex.atmosphere.skin.R

class AudioTranscriptionWindows(context: Context?) : RecordWindow(context) {

    /**
     * Created in getContentView and null before that, so text or color calls made earlier are
     * ignored.
     */
    private var mAutoScrollTextView: AutoScrollTextView? = null

    /**
     * Initial text that initFloatView puts into the view; later updates go through onAsrNext
     * instead.
     */
    var msg: String? = ""
        set(value) {
            if (value != field) {
                field = value
            }
        }

    override fun disOperate() {
        // In try-and-see mode neither the color nor the base window state changes.
        if (isTryAndSee) {
            return
        }
        mAutoScrollTextView?.setTextColor(getColor(R.color.colorgraywhite))
        super.disOperate()

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getContentView(context: Context): View {
        mAutoScrollTextView = AutoScrollTextView(context).apply {
            setTextPtSize(16)
            setTextColor(getColor(R.color.colorgraywhite))
            setOnTouchListener { v, event -> this@AudioTranscriptionWindows.onTouch(v, event) }
            onClick { this@AudioTranscriptionWindows.extracted() }
        }
        return mAutoScrollTextView!!
    }

    /**
     * 初始化悬浮框
     */
    override fun initFloatView() {
        super.initFloatView()
        showOperate()
        Log.e("onAsrNext", "result: $msg")
        mAutoScrollTextView?.text = msg
    }

    init {
        Log.e("onAsrNext", "resul111t: $msg")
    }

    @SuppressLint("SetTextI18n")
    fun onAsrNext(result: AsrResultBeanVm) {
        //上屏幕
        Log.e("onAsrNext", "result: $result")
        // A null content clears the view instead of keeping the previous text.
        mAutoScrollTextView?.text = result.content ?: ""
    }

    override fun showOperate() {
        if (isTryAndSee) {
            return
        }
        mAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        super.showOperate()
    }

    override fun showTryAndSee() {
        mAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        super.showTryAndSee()
    }

    override fun theDurationHasBeenExhausted() {
        mAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        super.theDurationHasBeenExhausted()
    }
}
