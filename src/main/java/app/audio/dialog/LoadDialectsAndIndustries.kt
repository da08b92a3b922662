/*
 * Fetches the dialect and industry lists from the audio HTTP service and removes the dialog tab of
 * any list that came back empty or failed. It then writes the remaining titles back to the dialog
 * and configures the view pager and the side views. With one tab left, the side views are hidden,
 * swiping is disabled and a label coroutine runs on Main. Otherwise a tab setup coroutine runs on
 * Main with the remaining titles. The dialog is then marked successful.
 */
package app.audio.dialog

import android.view.View
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 子方言（1）和专业术语（2）
 */
class LoadDialectsAndIndustries(
    private val dialog: AudioTranscriptionMultilingualDialog,
    private val leftView: Ref.ObjectRef<View>,
    private val rightView: Ref.ObjectRef<View>,
) {

    suspend fun load() {
        // The two requests are made one after the other, not in parallel.
        val regional = ServiceHub.http
            .audio()
            .requestLangDialects()
        val industry = ServiceHub.http
            .audio()
            .requestIndustries()

        // A failed request (getOrNull gives null) is handled like an empty list, so its tab is
        // removed either way.
        val dialects = regional.getOrNull() ?: emptyList()
        val industries = industry.getOrNull() ?: emptyList()

        // Both titles are blanked before any filtering, so indices 1 and 2 still point at their
        // original slots. This requires tabTitles to hold at least three entries.
        if (dialects.isEmpty()) {
            dialog.tabTitles[1] = ""
        }
        if (industries.isEmpty()) {
            dialog.tabTitles[2] = ""
        }

        // Keeps the order of the titles and also drops any title that was already empty. Example:
        // ["Lang","Dialects","Terms"] with no industries gives ["Lang","Dialects"], so the count
        // is 2.
        val availableTabs = ArrayList<String>()
        for (title in dialog.tabTitles) {
            if (title.isNotEmpty()) {
                availableTabs.add(title)
            }
        }

        dialog.tabTitles = availableTabs.toMutableList()
        val count = availableTabs.size

        // Only exactly one tab takes the single-tab path; a count of 0 takes the else branch.
        if (count == 1) {
            leftView.element.hideView()
            rightView.element.hideView()
            dialog.viewPager.isUserInputEnabled = false
            withContext(Dispatchers.Main, LanguageLabelCoroutine(dialog, null))
        } else {
            dialog.viewPager.isUserInputEnabled = true
            rightView.element.showView()
            leftView.element.showView()
            withContext(
                Dispatchers.Main,
                TabSetupCoroutine(
                    dialog = dialog,
                    tabs = availableTabs
                )
            )
        }
        // Runs after the Main-context block has returned.
        dialog.showSuccess()
    }
}
