/*
 * A floating window, built on RecordWindow, that shows two stacked three-line auto-scrolling
 * texts, the recognised original above and its translation below, and fills both from streaming
 * speech results. getContentView builds the views and keeps references to them. initFloatView then
 * puts msg into the original text and shows the operating state. The state hooks recolour both
 * texts together: colorgraywhite for disOperate and nw30 for showOperate, showTryAndSee and
 * theDurationHasBeenExhausted.
 */
package com.galtavo.transaient.view.float_

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.setTextPtSize
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.view.AutoScrollTextView
import com.zenderex.atmosphere.skin.R

class SimultaneousInterpretationWindows(context: Context?) : RecordWindow(context) {

    private var mTheOriginalAutoScrollTextView: AutoScrollTextView? = null
    private var mTranslationAutoScrollTextView: AutoScrollTextView? = null
    var msg: String? = ""

    /**
     * When isTryAndSee() is true this returns early, so neither the colour nor the parent's
     * disOperate changes.
     */
    override fun disOperate() {
        if (isTryAndSee()) {
            return
        }
        mTheOriginalAutoScrollTextView?.setTextColor(getColor(R.color.colorgraywhite))
        mTranslationAutoScrollTextView?.setTextColor(getColor(R.color.colorgraywhite))
        super.disOperate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun getContentView(context: Context): View {

        val lin = DbLinerLayout(context).apply {

            orientation = (LinearLayout.VERTICAL)
            val theOriginalAutoScrollTextView = AutoScrollTextView(context).also {
                mTheOriginalAutoScrollTextView = it
                it.setTextPtSize(14)
                it.setLines(3)
                // msg is overwritten at once by the empty string, so the view starts blank; msg
                // shows only once initFloatView runs.
                it.text = msg
                it.text = ""
                it.setTextColor(getColor(R.color.colorgraywhite))
                // Touches on either text go to the window's onTouch and clicks go to extracted(),
                // so both texts respond the same way.
                it.setOnTouchListener { v, event -> onTouch(v,event) }
                it.onClick { extracted() }
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with weight 1f on each, the two texts
            // split the vertical space equally.
            addView(
                theOriginalAutoScrollTextView,
                LinearLayout.LayoutParams(-1, -2,1f)
            )


            val translationAutoScrollTextView = AutoScrollTextView(context).also {
                it.setLines(3)
                mTranslationAutoScrollTextView = it
                it.setTextPtSize(14)
                it.setTextColor(getColor(R.color.colorgraywhite))
                it.setOnTouchListener { v, event -> onTouch(v,event) }
                it.onClick { extracted() }
            }
            addView(
                translationAutoScrollTextView,
                LinearLayout.LayoutParams(-1, -2,1f)
            )



        }

        return lin
    }


    override fun initFloatView() {
        super.initFloatView()
        // Both text views are null until getContentView has run, so the safe calls make this a
        // no-op before then.
        mTheOriginalAutoScrollTextView?.setText(msg)
        showOperate()
    }

    /**
     * Each result updates both texts in the same call: tscyContentResult goes to the original and
     * tscyTranResult to the translation.
     */
    fun onSimultaneousInterpretationResult(ext: StreamSpeechResultBeanVm) {
        mTheOriginalAutoScrollTextView?.onStreamSpeechNext(ext.tscyContentResult)
        mTranslationAutoScrollTextView?.onStreamSpeechNext(ext.tscyTranResult)
    }

    override fun showOperate() {
        if (isTryAndSee()) {
            return
        }
        mTheOriginalAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        mTranslationAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        super.showOperate()
    }

    /**
     * Unlike showOperate, this sets nw30 without checking isTryAndSee().
     */
    override fun showTryAndSee() {
        mTheOriginalAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        mTranslationAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        super.showTryAndSee()
    }

    override fun theDurationHasBeenExhausted() {
        mTheOriginalAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        mTranslationAutoScrollTextView?.setTextColor(getColor(R.color.nw30))
        super.theDurationHasBeenExhausted()
    }

}
