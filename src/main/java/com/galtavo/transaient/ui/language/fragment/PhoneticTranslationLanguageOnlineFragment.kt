/*
 * Shows the current phonetic translation mode in the embedded multiple-language select view and
 * controls when the earphone check appears. initView must run first: it reads the "mode" argument,
 * loads the cached PhoneticTranslationModel, forces PhoneToEarphones when no TWS device is
 * present, calls bindLanguageViews and then subscribes to TWS state. Each later mode change writes
 * the same value to the ServiceHub cache and to the field, then rebinds so the views match.
 */
package com.galtavo.transaient.ui.language.fragment

import android.widget.LinearLayout
import android.widget.TextView
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.language.OnlineContentFragment
import app.language.dialog.HorizontalLayoutInitializer
import app.insets.addHorizontalLinearLayout
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import com.galtavo.transaient.utils.CommonUtil
import com.galtavo.entity.audio.LanguageBean
import app.tws.BleController

class PhoneticTranslationLanguageOnlineFragment : OnlineContentFragment() {

    /**
     * Read from the "mode" argument in initView; when true, an extra horizontal row is added and
     * the earphone check may be shown.
     */
    private var modeEnabled: Boolean = false
    /**
     * Because this is lateinit, calling reset or bindLanguageViews before initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var phoneticTranslationModel: PhoneticTranslationModel
    var selectedTextView: TextView? = null
    var languageContainer: LinearLayout? = null

    companion object {
        // Marks only the given view as selected among the layout's children
        @JvmStatic
        fun selectOnly(layout: LinearLayout, view: TextView) {
            for (i in 0 until layout.childCount) {
                val child = layout.getChildAt(i)
                // The check is against the given view, so every other child, of any type, is
                // deselected in the same pass.
                child.isSelected = child == view
            }
        }
    }

    override suspend fun loadLanguages(): List<LanguageBean> {
        return super.loadLanguages()
    }

    override fun reset() {
        updateEarphoneVisibility()
    }

    fun bindLanguageViews() {
        updateEarphoneVisibility()
        // Icon names are looked up by name as drawable resources of this package; any exception
        // while resolving or setting an icon hides that image view instead.
        try {
            binding.dialogLanguageMultipleSelectView.binding.b.showView()
            binding.dialogLanguageMultipleSelectView.binding.b
                .setImageResource(requireContext().resources.getIdentifier(phoneticTranslationModel.leftIcon, "drawable", requireContext().packageName))
        } catch (e: Exception) {
            binding.dialogLanguageMultipleSelectView.binding.b.hideView()
        }
        binding.dialogLanguageMultipleSelectView.binding.c.text = phoneticTranslationModel.left
        binding.dialogLanguageMultipleSelectView.binding.f.text = phoneticTranslationModel.right
        try {
            binding.dialogLanguageMultipleSelectView.binding.g.showView()
            binding.dialogLanguageMultipleSelectView.binding.g.setImageDrawable(requireContext().resources.getIdentifier(phoneticTranslationModel.rightIcon, "drawable", requireContext().packageName).getDrawable())
        } catch (e: Exception) {
            binding.dialogLanguageMultipleSelectView.binding.g.hideView()
        }
        // A tap switches to PhoneToEarphones, saves it and rebinds; the rebind then hides this
        // check, because it is shown only for LeftAndRightEarphones.
        binding.earphoneCheck.setThrottledClickListener(200L) {
            phoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
            ServiceHub.cacheInterface.saveLanguageTranslationModel(phoneticTranslationModel)
            bindLanguageViews()
        }
    }

    private fun updateEarphoneVisibility() {
        // All three must hold: mode enabled, LeftAndRightEarphones selected, and a pair that
        // CommonUtil judges Chinese-to-English; anything else hides the check.
        if (modeEnabled && phoneticTranslationModel == PhoneticTranslationModel.LeftAndRightEarphones && CommonUtil.isChineseToEnglish(sourceLanguage, targetLanguage)) {
            binding.earphoneCheck.showView()
        } else {
            binding.earphoneCheck.hideView()
        }

    }

    override fun initView() {
        super.initView()

        // requireArguments throws IllegalStateException if the fragment has no arguments; a
        // missing key gives false.
        modeEnabled = requireArguments().getBoolean("mode", false)
        phoneticTranslationModel = ServiceHub.cacheInterface.getLanguageTranslationModel()
        // With no TWS device, an earphone-based model is overwritten so that the cache and the
        // field both hold PhoneToEarphones.
        if (BleController.getTwsState().btDevice == null && phoneticTranslationModel != PhoneticTranslationModel.PhoneToEarphones) {
            ServiceHub.cacheInterface.saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
            phoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
        }

        if (modeEnabled) {
            binding.fragmentOnlineContentRoot.addHorizontalLinearLayout(0, HorizontalLayoutInitializer.withFragment(this))
        }
        bindLanguageViews()
        // A Bluetooth disconnect falls back to PhoneToEarphones, in the cache and here, and
        // refreshes the row's selection and the language views.
        BleController.observeTwsState(this) {
            if (!it.isBtConnected) {
                ServiceHub.getCacheInterface().saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
                phoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
                val row = languageContainer
                val option = selectedTextView
                // The row reselect is skipped while either reference is still null; the rebind
                // below runs in every case.
                if (row != null && option != null) selectOnly(row, option)
                bindLanguageViews()
            }
        }
    }

}
