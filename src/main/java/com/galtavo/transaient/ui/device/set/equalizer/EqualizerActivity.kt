/*
 * Equalizer screen for a headset, with vertical seek bars labelled by band frequency, save and
 * left/right buttons, a selection view and a scrollable curve. loadData takes the
 * EarphoneEQEntityInfoVm passed under "data" and starts LoadEqualizerCoroutine in the activity's
 * lifecycle scope. applyGains copies that entity's clamped gains into bandGains, then runs
 * UpdateSeekBarsCoroutine on the main dispatcher. The click, seek-bar, selection and scroll
 * handlers set in setListener are all built with this activity, so they reach earphoneInfo,
 * bandGains, dataLoaded and resultCode through it.
 */
package com.galtavo.transaient.ui.device.set.equalizer

import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.databinding.ActivityEqualizerBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.device.set.equalizer.view.VerticalSeekBar
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder
import app.equalizer.EqualizerCallbacks
import app.equalizer.EqualizerClickListener
import app.equalizer.LoadEqualizerCoroutine
import app.equalizer.ScrollListener
import app.equalizer.UpdateSeekBarsCoroutine
import app.error.RequestHelper
import android.view.MotionEvent
import androidx.core.app.SelectionListenerLambda
import com.galtavo.transaient.ext.Log
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineExceptionHandler
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.lifecycle.LifecycleScopes

class EqualizerActivity : BaseDataBindActivity<ActivityEqualizerBinding>(ActivityEqualizerBinding::inflate) {


    /**
     * Set by loadData from the intent extra; applyGains dereferences it with !!, so it must be set
     * before that runs.
     */
    @JvmField
    var earphoneInfo: EarphoneEQEntityInfoVm? = null
    @JvmField
    var dataLoaded = false



    override fun finish() {
        // Reports resultCode to the caller; its default -1 equals Activity.RESULT_OK, so the
        // caller sees OK unless something changed it first.
        setResult(resultCode)
        super.finish()
    }

    override fun initView() {


    }


    override fun loadData() {
        super.loadData()
        // A missing extra, or one of another type on the next line, returns before anything is
        // assigned or launched, so earphoneInfo stays null and no load runs.
        val intent = intent.getSerializableExtra("data") ?: return
        earphoneInfo = intent as? EarphoneEQEntityInfoVm ?: return

        RequestHelper.launchWithContext(
            LifecycleScopes.scopeOf(this@EqualizerActivity),
            // A failed load is logged and its loading dialog closed.
            CoroutineExceptionHandler { _, e ->
                Log.e("EqualizerActivity", "load equalizer failed: " + e)
                LoadingDialog.dismiss()
            },
            LoadEqualizerCoroutine(this)
        )
    }

    override fun setListener() {
        super.setListener()

        // 保存按钮
        binding.activityEqualizerSaveTv.setThrottledClickListener(200, EqualizerClickListener(this, 0))
        // 左侧按钮
        binding.activityEqualizerLeftLl.setThrottledClickListener(200, EqualizerClickListener(this, 1))
        // 右侧按钮
        binding.activityEqualizerRightLl.setThrottledClickListener(200, EqualizerClickListener(this, 2))
        // 设置各滑动条底部的频率标签
        for (i in 0 until binding.seekBarContainer.childCount) {
            val seekBar = binding.seekBarContainer.getChildAt(i) as VerticalSeekBar
            // Labels pair with bars by child index, so the first bar gets bandFrequencies[0].
            val freq = bandFrequencies[i]
            // Values from 1000 up use kilo units: 250 gives "250", 2000 gives "2k", 12000 gives
            // "12k", and a value such as 1500 would take the one-decimal branch and give "1.5k".
            val frequencyText = if (freq >= 1000) {
                if (freq % 1000 == 0f) {
                    "${(freq / 1000).toInt()}k"
                } else {
                    String.format("%.1fk", freq / 1000.0)
                }
            } else {
                freq.toInt().toString()
            }
            seekBar.setBottomLabelText(frequencyText)
        }

        // 选项切换监听
        binding.selectionView.setOnSelectionChangeListener(SelectionListenerLambda(this))
        // 曲线图滑动
        // A lifted or cancelled touch ends the scroll that the selection box started.
        binding.scrollView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                dataLoaded = false
            }
            // Returning false leaves the event to the scroll view, so it still scrolls normally.
            false
        }
        binding.scrollView.setOnScrollChangeListener(ScrollListener(this, 0))
        val scalableScrollView = binding.scrollView

        for (i in 0 until binding.seekBarContainer.childCount) {
            val bar = binding.seekBarContainer.getChildAt(i) as VerticalSeekBar
            bar.setOnSeekBarChangeListener(EqualizerCallbacks(this))
        }

        // 将普通的Drawable转换为有状态的Drawable
        val normalRefresh = getDrawable(drawable.icon_refresh_loop_left, null)
            ?.apply {
                // mutate gives this copy its own state, so the tint does not reach other drawables
                // loaded from the same resource; the pressed copy below stays untinted.
                mutate()?.setTint(getColor(R.color.colorquaternary, null))
            }
        val pressedRefresh = getDrawable(drawable.icon_refresh_loop_left, null)

        binding.refreshIcon.setImageDrawable(
            DrawableBuilder().apply {
                normalDrawable = normalRefresh
                pressedDrawable = pressedRefresh
                isStateful = true
            }.build()
        )

    }

    companion object
    {
        // Writes gains into bandGains in list order from index 0, clamping each one: 9 becomes 6,
        // -8 becomes -6, 3 stays 3. Only the seek-bar update moves to Dispatchers.Main; the copy
        // runs on the caller's dispatcher.
        @JvmStatic
        suspend fun applyGains(activity: EqualizerActivity) {
            var index = 0
            activity.earphoneInfo!!.getGainList().forEach { gain ->
                // 将增益值限制在 -6 到 6 之间
                activity.bandGains[index++] = gain.toFloat().coerceIn(-6f, 6f)
            }

            withContext(Dispatchers.Main, UpdateSeekBarsCoroutine(activity))

        }

    }

    @JvmField
    var resultCode = -1
    val bandFrequencies = floatArrayOf(
        250f,
        500f,
        1000f,
        2000f,
        4000f,
        8000f,
        12000f,
        16000f
    ) // 各频段的频率

    var bandGains = FloatArray(10) { 0f } // 各频段增益，默认为 0
}
