/*
 * Shows a screen for choosing the source and target languages of call translation. initView sets
 * up the language selector, with swapping turned off. It tints the selector's icons and fills its
 * two role labels. It then shows the cached from and to languages, once at once and once more
 * through RequestHelper.launchDefault in lifecycleScope. onCreate asks for light system-bar icons,
 * and setListener attaches a WelnoVelLanguageListener built with this activity to the selector.
 */
package com.galtavo.transaient.ui.call_translation

import android.graphics.Color
import android.os.Bundle
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.welnovel.WelnoVelLanguageListener
import app.error.RequestHelper
import app.insets.WindowInsetsUtils.applyBottomMargin
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityWelnoVelConfigBinding
import com.galtavo.transaient.ServiceHub.getCacheInterface
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.skin.R as SkinR

class WelnoVelConfigActivity : BaseDataBindActivity<ActivityWelnoVelConfigBinding>(
    ActivityWelnoVelConfigBinding::inflate
) {
    companion object {
        /**
         * Passed to setCurrentMode on the language selector in initView.
         */
        const val defaultMode = 0
    }


    override fun initView() {
        val startBtn = binding.activityWelnoVelStartBtn
        applyBottomMargin(this, startBtn)

        binding.activityWelnoVelLanguageSelect.setCurrentMode(defaultMode)
        binding.activityWelnoVelLanguageSelect.setSwapEnabled(false)

        val skinPrimaryColor = getColor(SkinR.color.colorlabletertiary, null)
        binding.activityWelnoVelLanguageSelect.setCurrentMode(defaultMode)
        val selectBinding = binding.activityWelnoVelLanguageSelect.binding
        // mutate gives this drawable its own state, so tinting it white leaves other users of
        // icon_arrow_left_right untouched.
        getDrawable(R.drawable.icon_arrow_left_right, null)?.mutate()?.let {
            it.setTint(Color.WHITE)
            selectBinding.e.setImageDrawable(it)
        }

        selectBinding.g.setImageResource(R.drawable.icon_call_voice_filled)
        // Both icons get their drawable mutated before tinting for the same reason, and share the
        // colorlabletertiary skin colour.
        selectBinding.g.drawable?.mutate()?.setTint(skinPrimaryColor)
        selectBinding.b.setImageResource(R.drawable.icon_user_filled)
        selectBinding.b.drawable?.mutate()?.setTint(skinPrimaryColor)

        val labelBinding = binding.activityWelnoVelLanguageSelect.binding
        labelBinding.f.text = CompatUtils.getStringRes(StringR.string.tuiroomkit_room_language_other)
        labelBinding.c.text = CompatUtils.getStringRes(StringR.string.tuiroomkit_room_language_onwer)
        // Filling the labels right away avoids empty text while the launched block is still
        // pending.
        updateLanguages()

        // lifecycleScope cancels this block when the activity is destroyed, so the refresh never
        // touches a dead binding.
        RequestHelper.launchDefault(
            scope = lifecycleScope,
            block = { updateLanguages() },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // Passing false asks for light-coloured status and navigation bar icons.
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
    }

    override fun setListener() {
        super.setListener()
        binding.activityWelnoVelLanguageSelect.setOnLanguageSwitchListener(WelnoVelLanguageListener(this))
        binding.activityWelnoVelStartBtn.setThrottledClickListener(200L) { }
    }

    /**
     * Reads the cache on every call, so calling it again shows any language stored since the last
     * call. It displays langCn for both sides.
     */
    fun updateLanguages() {
        val fromLang = getCacheInterface().getFromLanguageWelnoVel()
        val toLang = getCacheInterface().getToLanguageWelnoVel()
        binding.activityWelnoVelLanguageSelect.setSourceLanguage(fromLang.langCn)
        binding.activityWelnoVelLanguageSelect.setTargetLanguage(toLang.langCn)
    }
}
