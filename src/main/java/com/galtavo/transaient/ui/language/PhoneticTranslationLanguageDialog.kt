/*
 * Builds a language-pair dialog for the wireless simultaneous interpretation scene that also lets
 * the user choose how translated audio is routed: phone plus headphones, or left and right
 * earbuds. onCreate reads the routing model from the cache. It forces the model back to
 * PhoneToEarphones whenever no TWS Bluetooth device is present or the connection drops.
 * extracted() then mirrors the model into the source and target labels and icons. The routing
 * option row exists only when mode is true, and the start factory wraps the caller's callback so
 * the current model is saved and passed on when a language pair is confirmed.
 */
package com.galtavo.transaient.ui.language

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import c1.d_2
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.horizontalLayout
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.padding
import com.galtavo.transaient.ext.pt
import com.galtavo.transaient.ext.showToast
import com.galtavo.transaient.ext.textView
import com.galtavo.transaient.ext.visible
import com.galtavo.transaient.funs.ble.BleManager
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.utils.CommonUtil
import com.zenderex.atmosphere.skin.ColorsRes
import com.zenderex.atmosphere.skin.R as SkinR
import kotlin.jvm.JvmStatic

/**
 * @Description 无线同传
 */
class PhoneticTranslationLanguageDialog(
    context: Context,
    model: Int,
    val mode: Boolean,
    from: LanguageBean,
    to: LanguageBean,
    callback: (LanguageBean, LanguageBean?) -> Unit
) : LanguageDialog(
    context, model, SceneType.PhoneticTranslation, from, to, callback
), LanguageState by LanguageStateImpl() {

    /**
     * mL holds the horizontal option row. It and the two option views are assigned only when mode
     * is true, so code outside that branch must check isInitialized before touching them.
     */
    lateinit var mL: LinearLayout
    lateinit var mLeftRightEarsTextView: TextView
    private lateinit var mMobilePhoneTextView: TextView
    lateinit var mPhoneHeadphonesTextView: TextView
    /**
     * Current routing choice. Every path that changes it calls extracted() afterwards so labels,
     * icons and the earphone-check button stay in step.
     */
    lateinit var mPhoneticTranslationModel: PhoneticTranslationModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPhoneticTranslationModel = ServiceHub.getCacheInterface().languageTranslationModel

        // Without a TWS device, left-and-right routing cannot be used, so the cached choice is
        // overwritten with PhoneToEarphones before any view reads it.
        if (BleManager.getTwsDevice().btDevice == null) {
            if (mPhoneticTranslationModel != PhoneticTranslationModel.PhoneToEarphones) {
                ServiceHub.getCacheInterface().saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
                mPhoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
            }
        }

        binding.root.onClick {
            s()
        }

        // The changed title and the routing option row appear only in mode-selection dialogs.
        if (mode) {
            binding.dialogLanguageTitle.text = TranslateExt.getTranslate(R.string.mode_settings_a1bbc0)
            binding.dialogLanguageContainer2.horizontalLayout(0) {
                mL = this

                background = d_2()
                    .setSolidColor(getColor(SkinR.color.colorbgsecondarycontainer, context))
                    .setCornersRadius(16f.pt)
                    .build()
                padding(4.pt)
                lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    leftMargin = 16.pt
                    rightMargin = 16.pt
                    bottomMargin = 10.pt
                }

                createOptionView(context.getString(R.string.mobile_phone_headphones)).apply {
                    mPhoneHeadphonesTextView = this
                    onClick {
                        // Both option clicks refuse to change the model while no headphones are
                        // linked. They show a toast and leave the current selection untouched.
                        if (BleManager.getTwsDevice().btDevice == null) {
                            showToast(context.getString(R.string.please_link_the_headphones_before_selecting))
                            return@onClick
                        }
                        // selectView marks only the clicked child as selected, so the two options
                        // behave as a radio group.
                        this@horizontalLayout.selectView(mPhoneHeadphonesTextView)
                        mPhoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
                        // The new model is not saved here. It is persisted only when the start
                        // callback runs on confirmation, or when the connection drops.
                        extracted()
                    }
                    // The initial highlight follows the model as possibly corrected above, so with
                    // no device only the phone-headphones option starts selected.
                    isSelected = mPhoneticTranslationModel == PhoneticTranslationModel.PhoneToEarphones
                }

                createOptionView(context.getString(R.string.left_and_right_ears)).apply {
                    mLeftRightEarsTextView = this
                    onClick {
                        if (BleManager.getTwsDevice().btDevice == null) {
                            showToast(context.getString(R.string.please_link_the_headphones_before_selecting))
                            return@onClick
                        }
                        this@horizontalLayout.selectView(mLeftRightEarsTextView)
                        mPhoneticTranslationModel = PhoneticTranslationModel.LeftAndRightEarphones
                        extracted()
                    }
                    isSelected = mPhoneticTranslationModel == PhoneticTranslationModel.LeftAndRightEarphones
                }
            }
        }
        // Runs whether or not the option row was built, so the labels reflect the model in both
        // modes.
        extracted()

        // On disconnect the model is saved and reset immediately, unlike option clicks, because
        // left-and-right routing is no longer possible.
        BleManager.registerTwsService(this) { state ->
            if (!state.isBtConnected()) {
                ServiceHub.getCacheInterface().saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
                mPhoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
                // The option row only exists when the dialog was built in mode selection
                if (::mL.isInitialized && ::mPhoneHeadphonesTextView.isInitialized) {
                    mL.selectView(mPhoneHeadphonesTextView)
                }
                extracted()
            }
        }
    }

    /**
     * Pushes mPhoneticTranslationModel into the multiple-select view. Icon names are resolved by
     * name among drawable resources, and any exception while resolving or setting an icon hides
     * that image instead of leaving a stale one. It also rebinds the earphone-check click and
     * resizes the container.
     */
    private fun extracted() {
        whetherDisplayEarphoneCheck()
        try {
            binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectSourceImage.visible()
            binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectSourceImage.setImageResource(
                context.resources.getIdentifier(
                    mPhoneticTranslationModel.leftIcon,
                    "drawable",
                    context.packageName
                )
            )
        } catch (e: Exception) {
            binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectSourceImage.gone()
        }
        binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectSourceLabel.text =
            mPhoneticTranslationModel.left
        binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectTargetLabel.text =
            mPhoneticTranslationModel.right
        try {
            binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectTargetLabelImage.visible()
            binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectTargetLabelImage.setImageDrawable(
                getDrawable(
                    context.resources.getIdentifier(
                        mPhoneticTranslationModel.rightIcon,
                        "drawable",
                        context.packageName
                    )
                )
            )
        } catch (e: Exception) {
            binding.dialogLanguageMultipleSelectView.binding.layoutMultipleLanguageSelectTargetLabelImage.gone()
        }
        binding.earphoneCheck.onClick {
            // Dims the dialog while the check dialog is on top. callCheck tells apart finishing
            // the check, which triggers the confirm button and leaves the dim in place, from plain
            // dismissal, which restores full opacity.
            binding.dialogLanguageRoot.alpha = 0.1f
            var callCheck = false
            EarphoneCheckDialog.start(context) {
                callCheck = true
                binding.dialogLanguageConfirmButton.performClick()
            }.apply {
                setOnDismissListener {
                    if (!callCheck) {
                        binding.dialogLanguageRoot.alpha = 1.0f
                    }
                }
            }.show()
        }
        // The two nested posts separate the steps. The first sets the container height to
        // WRAP_CONTENT. The second queues the seekbar binding behind that change, so the binding
        // runs against the container after its new layout params are applied.
        binding.root.post {
            binding.dialogLanguageContainer.layoutParams =
                binding.dialogLanguageContainer.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            binding.root.post {
                binding.layoutSeekBarView.voiceTranslationSeekbar.bindView(binding.dialogLanguageContainer)
            }
        }
    }

    /**
     * Rotation is set absolutely, so calling this twice still leaves the view at 180 degrees
     * rather than turning it back.
     */
    fun reverse() {
        binding.root.rotation = 180f
    }

    /**
     * After a language is picked, only the earphone-check visibility needs refreshing, because it
     * is the part that depends on the language pair.
     */
    override fun selectedLanguage() {
        whetherDisplayEarphoneCheck()
    }

    /**
     * Adds a text view to this row with zero width and weight 1, so any number of options split
     * the row evenly. Both the text colour and the background switch on isSelected.
     */
    private fun LinearLayout.createOptionView(msg: String): DbTextView {
        return textView {
            setTextColor(
                ColorsRes.Selector.create(
                    getColor(SkinR.color.colorprimary, context),
                    getColor(SkinR.color.colortextprimary, context),
                    getColor(SkinR.color.colorprimary, context)
                )
            )
            text = msg
            background = d_2()
                .setSelectedSolidColor(
                    getColor(SkinR.color.colorbgcomponent, context),
                    getColor(SkinR.color.transparent, context)
                )
                .setCornersRadius(12f.pt)
                .build()
            lparams(0, 40.pt) {
                weight = 1f
            }
            gravity = Gravity.CENTER
        }
    }

    /**
     * Passing null, or a view that is not a child, leaves every child of the row deselected.
     */
    private fun LinearLayout.selectView(textView: TextView?) {
        (0 until childCount).map { getChildAt(it) }.forEach {
            it.isSelected = it == textView
        }
    }

    private fun whetherDisplayEarphoneCheck() {
        // The button shows only when all three conditions hold: mode is true, the model is
        // LeftAndRightEarphones, and CommonUtil.isChineseToEnglish accepts the current pair. If
        // any one fails, it is hidden.
        if (!mode || mPhoneticTranslationModel != PhoneticTranslationModel.LeftAndRightEarphones || !CommonUtil.isChineseToEnglish(
                fromLanguageSimultaneousInterpretationBean,
                toLanguageSimultaneousInterpretationBean
            )
        ) {
            binding.earphoneCheck.gone()
            return
        }
        binding.earphoneCheck.visible()
    }

    /**
     * The selectable language list is whatever requestYyfySupperScene returns, including null.
     */
    override suspend fun getLoadData(): List<LanguageBean>? {
        return requestYyfySupperScene()
    }

    companion object {
        /**
         * 无线同传
         */
        @JvmStatic
        fun start(
            context: Context,
            model: Int,
            mode: Boolean,
            from: LanguageBean,
            to: LanguageBean,
            callback: (PhoneticTranslationModel, LanguageBean, LanguageBean?) -> Unit
        ): PhoneticTranslationLanguageDialog {
            // A lateinit local lets the callback refer to the dialog it is passed to. The callback
            // runs only after construction, by which time the variable is assigned.
            lateinit var phoneticTranslationLanguageDialog: PhoneticTranslationLanguageDialog
            phoneticTranslationLanguageDialog =
                PhoneticTranslationLanguageDialog(context, model, mode, from, to) { from, to ->
                    ServiceHub.getCacheInterface()
                        .saveLanguageTranslationModel(phoneticTranslationLanguageDialog.mPhoneticTranslationModel)
                    // The caller receives the model as it stands at confirmation, including option
                    // clicks made after the dialog opened.
                    callback(phoneticTranslationLanguageDialog.mPhoneticTranslationModel, from, to)
                }
            return phoneticTranslationLanguageDialog
        }
    }

}
