/*
 * Builds a bottom panel dialog for picking among a list of PrireRia items: onCreate stacks a
 * SeekBarView, a title text and a RecyclerView in a vertical LinearLayout with a rounded
 * container-colored background, then hands that layout to BaseDialog's content and inset helpers.
 * The list, the current prireRia and the adapter are public fields, and onCreate passes this
 * dialog itself to SoundEffectDialogLambda and PrireRiaListInitializer.
 */
package com.galtavo.transaient.ui.words

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.audio2.AudioPlayer
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.talrefen.base.R as BaseR
import com.galtavo.entity.media.PrireRia
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder
import app.headset.set.HeadsetSetCallback
import app.insets.ViewExtensions.addRecyclerView
import app.insets.addRecyclerView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.words.personal.PrireRiaListInitializer
import app.words.personal.PrireRiaTitleInitializer
import app.words.personal.SoundEffectDialogLambda
import app.words.personal.WordLayoutInitializer

class SoundEffectDialog(
    context: Context,
    var prireRia: PrireRia?,
    soundList: ArrayList<PrireRia>?,
    player: AudioPlayer?,
    callback: HeadsetSetCallback?
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {
    var recyclerView: RecyclerView? = null

    /**
     * A null list argument becomes an empty list, so readers of soundList never need a null check.
     */
    val soundList: List<PrireRia> = soundList ?: emptyList()

    /**
     * The callback argument is stored only, as a plain result function.
     */
    private val callback: ((Any?) -> Unit)? = callback

    val adapter = MultiTypeAdapter()

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    lateinit var mSeekBarView: SeekBarView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = getColor(R.color.colorbgcontainer, context)
        val frameLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipToPadding = false
        }
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the panel spans the full
        // width and wraps its height.
        frameLayout.setFrameLayoutParams(-1, -2, WordLayoutInitializer.frameBottomGravity)
        // A tap on rootView that reaches this listener dismisses the whole dialog.
        rootView.setThrottledClickListener(200L) { dismiss() }
        frameLayout.gravity = Gravity.BOTTOM
        frameLayout.background = DrawableBuilder().apply {
            // Two radii are 0 and two are 24 pt converted to pixels with AdaptScreenUtils.pt2Px,
            // so only two corners of the panel are rounded.
            setCorners(0f, 0f, AdaptScreenUtils.pt2Px(24f).toFloat(), AdaptScreenUtils.pt2Px(24f).toFloat())
            solidColor = color
        }.build()
        frameLayout.orientation = LinearLayout.VERTICAL
        val seekBarView = SeekBarView(context)
        frameLayout.addView(seekBarView)
        SoundEffectDialogLambda(this, 1).invoke(seekBarView)
        frameLayout.addTextView(-1) { PrireRiaTitleInitializer.instance(this) }
        frameLayout.addRecyclerView { PrireRiaListInitializer(this@SoundEffectDialog)(this) }
        // mSeekBarView is lateinit and this method never assigns it directly, so it must already
        // be set when this line runs, otherwise Kotlin throws
        // UninitializedPropertyAccessException.
        mSeekBarView.bindTargetView(frameLayout)

        // The content is set before the two BaseDialog helpers run, and applyPanelInset receives
        // the same container color that fills the panel background.
        setContentView(frameLayout)
        applyFullColorBackground()
        applyPanelInset(color, frameLayout)
    }

}
