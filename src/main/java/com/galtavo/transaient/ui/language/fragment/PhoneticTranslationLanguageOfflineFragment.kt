/*
 * Offline language page fixed to the PhoneToEarphones translation model. initView stores that
 * model in cacheInterface, then fills the selector's icons and labels from it. The same binding
 * runs again each time BleController reports a TWS state change, with this fragment as the
 * observing owner.
 */
package com.galtavo.transaient.ui.language.fragment

import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.showView
import app.tws.BleController
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.transaient.ServiceHub.cacheInterface
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment

/**
 * 音素翻译语言资源离线
 */
class PhoneticTranslationLanguageOfflineFragment : OfflineContentFragment() {
    /**
     * Set in initView before the first bindPhoneticViews; binding earlier throws.
     */
    lateinit var mPhoneticTranslationModel: PhoneticTranslationModel

    override fun initView() {
        super.initView()
        requireArguments().getBoolean("mode", false)
        mPhoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
        cacheInterface.saveLanguageTranslationModel(mPhoneticTranslationModel)
        bindPhoneticViews()
        BleController.observeTwsState(this@PhoneticTranslationLanguageOfflineFragment) {
            bindPhoneticViews()
        }
    }

    fun bindPhoneticViews() {
        // Icons are looked up by drawable name in this package at run time: leftIcon goes into b
        // and rightIcon into g, and a lookup or load that throws hides that view instead. The
        // texts are set whichever way the icons turn out.
        binding.languageSelectView.apply {
            try {
                binding.b.showView()
                binding.b.setImageResource(
                    requireContext().resources.getIdentifier(
                        mPhoneticTranslationModel.leftIcon,
                        "drawable",
                        requireContext().packageName
                    )
                )
            } catch (e: Exception) {
                binding.b.hideView()
            }
            binding.c.text = mPhoneticTranslationModel.left
            binding.f.text = mPhoneticTranslationModel.right
            try {
                binding.g.showView()
                binding.g.setImageDrawable(
                    getDrawable(
                        requireContext().resources.getIdentifier(
                            mPhoneticTranslationModel.rightIcon,
                            "drawable",
                            requireContext().packageName
                        ), null
                    )
                )
            } catch (e: Exception) {
                binding.g.hideView()
            }
        }
    }

}
