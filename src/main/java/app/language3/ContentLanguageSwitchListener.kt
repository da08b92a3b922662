package app.language3

import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentOnlineContentBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.IInteractionUiState
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.ui.language.OnlineContentFragment.Companion.onSwitchFrom
import com.galtavo.transaient.ui.language.OnlineContentFragment.Companion.onSwitchTo
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment.Companion.updateLanguageSelection
import app.reflect.getStringRes
import androidx.fragment.app.DialogFragment

/** Handles language switch events for the online (kind 0) and offline content fragments. */
class ContentLanguageSwitchListener(
    private val fragment: BaseDataBindFragment<*>,
    private val kind: Int,
) : app.language.LanguageSwitchListener {
    /**
     * Only kind 0 reacts. isSource selects the org list or the target list, and the language that
     * is pending in it.
     */
    override fun onLanguageSwitch(isSource: Boolean) {
        when (kind) {
            0 -> {
                val f = fragment as OnlineContentFragment
                if (isSource) {
                    f.pendingLanguage = f.sourceLanguage
                    f.adapter.setItems(f.orgLanguages)
                    f.adapter.notifyDataSetChanged()
                } else {
                    f.pendingLanguage = f.targetLanguage
                    f.adapter.setItems(f.targetLanguages)
                    f.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Swaps source and target, then flips visible to pick which side is resolved again against
     * languageList.
     */
    override fun onLanguageSwitch() {
        when (kind) {
            0 -> {
                val f = fragment as OnlineContentFragment
                val currentTargetLanguage = f.targetLanguage
                f.targetLanguage = f.sourceLanguage
                f.sourceLanguage = currentTargetLanguage
                f.visible = !f.visible
                if (f.visible) {
                    f.orgLanguages = f.languageList.filter { it.isSupportOrgHostLanguage() }
                    // This falls back to the first org language when the swapped source is not
                    // one, so at least one org-capable language must exist.
                    val orgLanguageBean =
                        f.orgLanguages.find { it.langCode == f.sourceLanguage!!.langCode }
                            ?: f.orgLanguages[0]
                    f.onSwitchFrom(orgLanguageBean, f.targetLanguage!!)
                } else {
                    f.targetLanguages = f.languageList.filter { it.isSupportTargetHostLanguage() }
                    // This has the same rule for the target side: the fallback needs a non-empty
                    // targetLanguages.
                    val targetLanguageBean =
                        f.targetLanguages.find { it.langCode == f.targetLanguage!!.langCode }
                            ?: f.targetLanguages[0]
                    f.onSwitchTo(targetLanguageBean, f.sourceLanguage!!)
                }

                val binding = f.binding.dialogLanguageMultipleSelectView.binding

                // This is the same test as in LanguageSelectHandler: the source list shows unless
                // h is selected and d is not.
                if (binding.d.isSelected || !binding.h.isSelected) {
                    f.adapter.setItems(f.orgLanguages)
                    f.pendingLanguage = f.sourceLanguage
                } else {
                    f.adapter.setItems(f.targetLanguages)
                    f.pendingLanguage = f.targetLanguage
                }
                Log.e("mCurrentLanguageBean", "mCurrentLanguageBean=>" + f.pendingLanguage?.langCn)

                f.adapter.notifyDataSetChanged()
            }
            else -> {
                val f = fragment as OfflineContentFragment
                // Offline: with a selection, flips firstLoad and applies the selection again.
                // Without one, shows a warning tip over the parent dialog's window.
                if (f.selectedItem != null) {
                    f.firstLoad = !f.firstLoad
                    f.updateLanguageSelection(f.selectedItem!!, f.firstLoad)
                } else {
                    (f.requireActivity() as? IInteractionUiState)?.apply {
                        val parentFragment = f.parentFragment as DialogFragment
                        val parentDialog = parentFragment.dialog!!
                        val window = parentDialog.window!!
                        val decorView = window.decorView
                        showWarningTip(decorView, getStringRes(R.string.no_offline_packages_available_at_the_moment))
                    }
                }
            }
        }
    }
}
