/*
 * Reacts to page-state events for AiChatFragment according to kind. With kind 0, an ErrorState
 * whose type is ErrorInfo shows the ColorTemplateTag1 exception page, while a NetError shows it
 * only if the network is connected, so an offline error leaves the page as it is. Other event
 * types and other error types are ignored.
 */
package chat.note

import app.loadstate.MivoViaEvent
import app.loadstate.ErrorInfo
import app.loadstate.ColorTemplateTag1
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import app.loadstate.NetError
import app.ui.narration.NarrationItemFactory
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.transaient.ui.chat.chat.AiChatFragment

class PageStateConsumer(private val fragment: AiChatFragment, private val kind: Int) : (MivoViaEvent) -> Unit {
    private fun handleMivoViaEvent(event: MivoViaEvent): Unit {
        when (kind) {
            0 -> {
                // A non-ErrorState event yields null here, which matches neither branch.
                when ((event as? ErrorState)?.let { it.type }) {
                    is ErrorInfo -> {
                        fragment.showExPage(ColorTemplateTag1.INSTANCE)
                    }
                    is NetError -> {
                        // Connectivity is checked when the event arrives, not when the error
                        // happened.
                        if (NetworkUtils.isConnected()) {
                            fragment.showExPage(ColorTemplateTag1.INSTANCE)
                        }
                    }
                }
            }
            else -> {
                // For other kinds, only an ExtraState whose data == ColorTemplateTag1.INSTANCE is shown through
                // NarrationItemFactory; every other event is ignored.
                if ((event as? ExtraState)?.run {
                        data == ColorTemplateTag1.INSTANCE
                    } == true) {
                    // The whole event is passed to showView, not just its data.
                    fragment.showView(
                        NarrationItemFactory::class.java,
                        event
                    )
                }
            }
        }
    }

    override fun invoke(event: MivoViaEvent): Unit {
        handleMivoViaEvent(event)
    }


}
