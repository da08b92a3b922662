/*
 * A container that, once inflated, finds its trans_to_tx_content2 child and its SeekBarView, posts
 * a DispatchRunnable on itself to the message queue, and sets the seek bar's height-stop listener
 * to a shared consumer. maxHeightPx and minHeightPx convert 500 and 200 pt to pixels once, at
 * construction.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.view.SeekBarView
import app.phonetic.DispatchRunnable
import app.interpretation2.IntegerConsumerLambda

class VoiceTranslationV(context: Context, attrs: AttributeSet?) : DbConstraintLayout(context, attrs) {
    lateinit var mSeekBarView: SeekBarView

    override fun onFinishInflate() {
        super.onFinishInflate()


        findViewById<View>(R.id.trans_from_tv_content)
        // The !! makes inflation throw if the layout lacks this child or the seek bar.
        val mTransToTvContent2 = findViewById<View>(R.id.trans_to_tx_content2)!!
        mSeekBarView = findViewById<SeekBarView>(R.id.voice_translation_seekbar)!!

        post(DispatchRunnable(5, this, mTransToTvContent2))

        mSeekBarView.onHeightStopChangeListener = IntegerConsumerLambda.INTEGER_CONSUMER
    }

    companion object {
        const val defaultValue = 0
    }

    val maxHeightPx: Int = AdaptScreenUtils.pt2Px(500f)
    val minHeightPx: Int = AdaptScreenUtils.pt2Px(200f)
}
