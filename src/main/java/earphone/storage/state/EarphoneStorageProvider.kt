/*
 * Supplies the storage activity with one object chosen by kind: its private UI preferences, a
 * recording adapter, a side-effect intent, or the scoped view model.
 */
package earphone.storage.state

import android.content.Context
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import com.galtavo.transaient.ui.offline.record.adapter.EarphoneRecordingAdapter

class EarphoneStorageProvider(
    private val activity: EarphoneStorageActivity,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.getSharedPreferences("earphone_storage_ui", Context.MODE_PRIVATE)
            // Connects the adapter's two callbacks back to the activity as callback kinds 4 and 5.
            1 -> EarphoneRecordingAdapter(
                ActivityCallbackLambda(activity, 4),
                ActivityCallbackLambda(activity, 5)
            )
            2 -> {
                activity.viewModel.handleIntent(CommonPages)
                // Only the intent matters here, so the result is Unit.
                Unit
            }
            else -> activity.getScopeViewModel(
                activity,
                EarphoneStorageViewModel::class.java
            )
        }
    }
}
