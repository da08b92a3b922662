/*
 * A no-argument callback for one record: kinds 0 and 1 start its download through the activity's
 * view model, and any other kind sends an EmptyPageState intent for it.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity

class EarphoneStorageAction2(
    private val activity: EarphoneStorageActivity,
    private val recordId: String,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        // The result is always Unit.
        return perform()
    }

    private fun perform() {
        when (kind) {
            0, 1 -> activity.viewModel.startDownload(recordId)
            else -> activity.viewModel.handleIntent(EmptyPageState(recordId))
        }
    }
}
