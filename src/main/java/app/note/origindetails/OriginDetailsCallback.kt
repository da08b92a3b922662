/*
 * Serves as the result handler for the origin-details screen, with `type` choosing how its single
 * argument is read. For type 0 it stores the template in the fragment's audio summary requester,
 * then switches the hosting activity to its second tab. Any other type casts the argument to an
 * event and only inspects it.
 */
package app.note.origindetails

import app.beauty.showTabFragment
import app.loadstate.MivoViaEvent
import app.loadstate.CancelCallback
import app.loadstate.ExtraState
import com.galtavo.transaient.ui.noteV2.IOfflineNoteActivity
import app.note.details.OfflineOperateHost
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment

/**
 * A `type` of 0 expects an AiSummarizeTemplateData, and any other value expects an MivoViaEvent.
 */
class OriginDetailsCallback(val fragment: OfflineRecordNoteOriginDetailsFragment, val type: Int) : (Any) -> Unit {

    override fun invoke(it: Any) {
        when (type) {
            0 -> {
                // Passing anything other than a template with type 0 throws ClassCastException
                // here.
                val it_data = it as AiSummarizeTemplateData;
                val requester = fragment.audioSummaryViewModel
                requester.templateData = it_data
                // The host must be an OfflineNoteDetailsActivity, or this cast throws.
                val activity = (fragment.activity as IOfflineNoteActivity) as OfflineNoteDetailsActivity
                activity.run {
                    // The selected tab and tabTitles[1] both use index 1, so the highlighted tab
                    // and the fragment shown stay in step.
                    binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1))
                    currentTabTitle = tabTitles[1]
                    showTabFragment(supportFragmentManager, currentTabTitle, this)
                }
            }
            else -> {
                // A non-event argument throws here for any type other than 0.
                val event = it as MivoViaEvent
                if (event is ExtraState && event.data is CancelCallback) {
                    val activity = fragment.activity
                    if (activity is OfflineOperateHost) {
                        val host = activity as OfflineOperateHost
                    }
                }
            }
        }
    }
}
