/*
 * A rounded, clickable language selector. It shows the current language's name and opens a
 * language page when tapped. Callers supply the current language with setLanguage and the choices
 * through languageList. A click passes both to the page, pausing any recording while the page is
 * open. A language returned from the page is displayed and then handed to the
 * OnSelectLanguageListener. setEnabled swaps the dropdown arrow icon to mirror the enabled state.
 */
package com.galtavo.transaient.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.drawable.DrawableBuilder
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.language.LanguageActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.router.link.RouterReturnCallback
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ViewSelectLanguageBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R as SkinR

@SuppressLint("UseKtx")
class SelectLanguageView(context: Context, attrs: AttributeSet?) : DbLinerLayout(context, attrs) {

    /**
     * Written only through setLanguage, so the text shown and the stored bean always change
     * together.
     */
    var language: LanguageBean? = null
        private set
    private val binding = ViewSelectLanguageBinding.bind(
        View.inflate(getContext(), R.layout.view_select_language, this)
    )

    /**
     * The elements must be SupportLanguageBean, because the cast to that type when opening the
     * page is not checked for each element.
     */
    var languageList: List<*>? = null

    private var scene: String = SceneType.RecordingTranscription.code


    private var mOnSelectLanguageListener: OnSelectLanguageListener? = null

    fun setMOnSelectLanguageListener(mOnSelectLanguageListener: OnSelectLanguageListener?) {
        this.mOnSelectLanguageListener = mOnSelectLanguageListener
    }


    fun getMOnSelectLanguageListener(): OnSelectLanguageListener? {
        return mOnSelectLanguageListener
    }

    fun setScene(scene: String) {

    }

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SelectLanguageView, 0, 0)
        val iconResId: Int =
            typedArray.getResourceId(R.styleable.SelectLanguageView_select_language_icon, 0)
        // Padding is given in pt, and it is applied on all four sides only when an icon resource
        // is also set.
        val iconPadding: Int =
            typedArray.getInt(R.styleable.SelectLanguageView_select_language_icon_padding, 0)
        typedArray.recycle()
        // Clicking anywhere on the view opens the page, with 200L passed as the interval to
        // setThrottledClickListener.
        setThrottledClickListener(200L) { openLanguagePage() }
        if (iconResId != 0) {
            binding.viewSelectLanguageIv.setImageResource(iconResId)
            if (iconPadding != 0) {
                binding.viewSelectLanguageIv.setPadding(
                    AdaptScreenUtils.pt2Px(iconPadding.toFloat()),
                    AdaptScreenUtils.pt2Px(iconPadding.toFloat()),
                    AdaptScreenUtils.pt2Px(iconPadding.toFloat()),
                    AdaptScreenUtils.pt2Px(iconPadding.toFloat())
                )
            }
        }
        // 16pt horizontal and 8pt vertical padding around the icon and text.
        setPadding(
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(8f)
        )
        background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(14f).toFloat()
            strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
            strokeColor = getColor(SkinR.color.colorborderprimary, context)
            fillColor = getColor(SkinR.color.colorbgcontainer, context)
        }.build()
    }

    /**
     * super.setEnabled(false) also stops the view's click listener from firing, and the arrow icon
     * shows the disabled state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.selectLanguagetV.isEnabled = enabled
        if (enabled) {
            binding.viewSelectLanguageIv.setImageDrawable(getDrawable(R.drawable.arrow_drop_down_line, null)!!)
        } else {
            binding.viewSelectLanguageIv.setImageDrawable(getDrawable(R.drawable.arrow_drop_down_line2, null))
        }
    }

    /**
     * Updates only the display and the stored bean; the listener is called only for a choice that
     * comes back from the page.
     */
    fun setLanguage(language: LanguageBean) {
        binding.selectLanguagetV.text = language.langCn
        this.language = language
    }

    /**
     * Opens the language page with this view's language and list (the list goes through
     * LanguageActivity's static fields). A language chosen there is shown and passed to the
     * listener. Recording pauses meanwhile and starts again when the page returns, if it was running.
     */
    private fun openLanguagePage() {
        val languageBean = language
        val languages = languageList
        // Both the language and a non-empty list are required; otherwise the click does nothing.
        if (languageBean == null || languages.isNullOrEmpty()) return
        // The recording state is captured before pausing, so the callback knows whether to start
        // recording again.
        val recording = StarrySky.isRecording()
        StarrySky.pauseRecording()
        @Suppress("UNCHECKED_CAST")
        LanguageActivity.tempSupportLanguageBeanLists = languages.toMutableList() as MutableList<SupportLanguageBean>
        LanguageActivity.tempLanguageBean = languageBean
        ServiceHub.router.startLauncher(
            LinkBuilder.builder(context)
                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/language").apply {
                    addParameter("type", SceneType.RecordingTranscription)
                    addParameter("language", GsonHelper.gson.toJson(languageBean))
                    addParameter("use_static_data", true)
                })
                .setActivityResultRequest(RouterReturnCallback { _, resultCode, data ->
                    LanguageActivity.tempSupportLanguageBeanLists = null
                    LanguageActivity.tempLanguageBean = null
                    // Result 100 carries the chosen language as JSON in the data extra.
                    if (resultCode == 100) {
                        // A missing extra gives a null string, which Gson turns into null, so
                        // nothing is set and the listener is not called.
                        GsonHelper.gson.fromJson(data?.getStringExtra("data"), LanguageBean::class.java)?.let {
                            setLanguage(it)
                            mOnSelectLanguageListener?.onSelectLanguage(it)
                        }
                    }
                    // Recording restarts whatever the result code was, but only if it was running
                    // when the page opened.
                    if (recording) {
                        StarrySky.startRecording()
                    }
                })
        )
    }
}
