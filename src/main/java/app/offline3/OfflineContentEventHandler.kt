package app.offline3

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.event.NetEvent
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment
import app.loadstate.MivoViaEvent

/**
 * Handles bus messages. Type 0 expects MivoViaEvent, and any other type expects NetEvent; another
 * message class throws ClassCastException.
 */
class OfflineContentEventHandler(
    private val fragment: OfflineContentFragment,
    private val eventType: Int
) : Function1<Any?, Unit> {

    override fun invoke(msg: Any?) {
        when(eventType) {
            0 -> {
                msg as MivoViaEvent
                fragment.loadData()
            }
            else -> {
                msg as NetEvent
                // Refresh the flag before redrawing every row, so rows read the current
                // connectivity.
                fragment.networkConnected = NetworkUtils.isConnected()
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }
}
