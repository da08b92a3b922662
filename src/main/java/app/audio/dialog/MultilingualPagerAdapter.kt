/*
 * Feeds a ViewPager2 in the multilingual transcription dialog with one tab fragment per title, and
 * wires each fragment's selection listener back to the dialog. A pick writes the choice into the
 * dialog's view model and, for dialect and language, also into ServiceHub.cacheInterface. It then
 * reports the full language, dialect and field triple through dialog.callback and dismisses the
 * dialog. The adapter is hosted by dialog.context cast to FragmentActivity, so the dialog needs a
 * context of that type or construction fails.
 */
package app.audio.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.reflect.CompatUtils
import com.galtavo.string.R.string
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.MultilingualModel
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog
import com.galtavo.transaient.ui.main_audio.dialog.page.DialectTabFragment
import com.galtavo.transaient.ui.main_audio.dialog.page.DomainTabFragment
import com.galtavo.transaient.ui.main_audio.dialog.page.LanguageTabFragment

/**
 * The dialect title gives the dialect page, the scene title the domain page, and every other title
 * the language page. Pages follow their titles, not their indexes, because
 * LoadDialectsAndIndustries drops the tab of an empty list. The page count follows tabTitles.
 */
class MultilingualPagerAdapter(val dialog: AudioTranscriptionMultilingualDialog) : FragmentStateAdapter(dialog.context as FragmentActivity) {
    override fun getItemCount(): Int = dialog.tabTitles.size

    /**
     * Titles are matched against localized strings resolved when the fragment is created. Any
     * title equal to neither the dialect nor the scene string falls to the language page.
     */
    override fun createFragment(i: Int): Fragment = when (dialog.tabTitles[i]) {
        CompatUtils.getStringRes(string.dialect) -> {
            // Picking a dialect switches the mode to Dialect in both the view model and the cache.
            // It also clears the field, so the callback always receives a null field here.
            var listener = { bean: DialectBean ->
                AudioTranscriptionMultilingualDialog.viewModelOf(dialog).multilingualModel =
                    MultilingualModel.Dialect
                ServiceHub.cacheInterface.saveMultilingualModel(MultilingualModel.Dialect)
                dialog.viewModel.value.dialect = bean
                dialog.viewModel.value.field = null
                dialog.callback(
                    dialog.viewModel.value.language,
                    bean,
                    dialog.viewModel.value.field
                )
                dialog.dismiss()
            }
            DialectTabFragment().apply {
                dialectListener = listener
            }
        }

        // The scene page changes only the field. Mode, language and dialect stay as they were, and
        // nothing is written to the cache.
        CompatUtils.getStringRes(string.Scene) -> {
            var listener = { bean: FieldBean ->
                AudioTranscriptionMultilingualDialog.viewModelOf(dialog).field = bean
                dialog.callback(
                    dialog.viewModel.value.language,
                    dialog.viewModel.value.dialect,
                    bean
                )
                dialog.dismiss()
            }
            DomainTabFragment().apply {
                domainListener = listener
            }
        }

        else -> {
            // Picking a language switches the mode to Language. It clears the field in both the
            // view model and the cached audio field, then reports the new language together with
            // the current dialect.
            var listener = { bean: LanguageBean ->
                AudioTranscriptionMultilingualDialog.viewModelOf(dialog).multilingualModel =
                    MultilingualModel.Language
                ServiceHub.cacheInterface.saveMultilingualModel(MultilingualModel.Language)
                dialog.viewModel.value.language = bean
                dialog.viewModel.value.field = null
                ServiceHub.cacheInterface.saveAudioField(null)
                dialog.callback(
                    bean,
                    dialog.viewModel.value.dialect,
                    dialog.viewModel.value.field
                )
                dialog.dismiss()
            }
            LanguageTabFragment().apply {
                val bundle = Bundle()
                languageListener = listener
                arguments = bundle
            }
        }
    }

}
