/*
 * A Runnable posted for the two-side translation fragment, with sourceId choosing the job. With 0,
 * it finds the adapter item whose id matches the chat state's current item, posts a ChatRole event
 * and points currentPosition at the following item. If auto broadcast is enabled, it then pauses
 * that item and requests speech playback for it. Any other sourceId switches the record control
 * view to the left-and-right earphones model.
 */
package app.translation

import com.galtavo.transaient.ServiceHub
import app.translate.chat.ChatRole
import app.translate.chat.PausedState
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment

class TwoSideDeferredTask(private val owner: TwoSideSingleButtonFragment,private val sourceId: Int) : java.lang.Runnable{

    override fun run() {
        when(sourceId){
            0 -> {
                //这里恢复Id
                with(owner) {
                    // i tracks the adapter index of t and also counts items that are not chat
                    // items, so it stays equal to positions in items.
                    var i = 0
                    (binding.recyclerView.getAdapter() as MultiStateAdapter?)?.let {
                        for (t: Any? in it.items) {
                            if (t is TranslateChatItem) {
                                // A match points currentPosition at the item after the left item.
                                // With several matches the last one wins. With none, currentPosition
                                // keeps its earlier value.
                                if (t.id == mRequester.chatState.value?.item?.id) {
                                    currentPosition = i
                                    mRequester.postChatEvent(ChatRole)
                                    currentPosition++
                                }
                            }
                            i++
                        }
                        // Only playback depends on the auto broadcast setting; the position
                        // restore above runs either way.
                        if (ServiceHub.getCacheInterface().getLanguageTranslationAutoBroadcast()) {
                            // If the match is the last item, currentPosition equals the size and
                            // nothing plays.
                            if (currentPosition != -1 && currentPosition < it.items.size) {
                                // The cast throws if the item after the match is not a
                                // TranslateChatItem.
                                val selectItem = it.items[currentPosition] as TranslateChatItem
                                if (selectItem is TranslateChatRightItem) {
                                    mRequester.postChatEvent(PausedState(selectItem, 0))
                                    // Right items send code 1 and left items code 2, along with
                                    // the origin language code and the current request counter; a
                                    // null translation makes !! throw.
                                    mRequester.sendYyhcMessage(selectItem.id, 1, selectItem.translation!!, mRequester.originLanguage.langCode, mRequester.requestCounter.get())
                                } else if (selectItem is TranslateChatLeftItem) {
                                    mRequester.postChatEvent(PausedState(selectItem, 0))
                                    mRequester.sendYyhcMessage(selectItem.id, 2, selectItem.translation!!, mRequester.originLanguage.langCode, mRequester.requestCounter.get())
                                }
                            }

                        }
                    }
                }
            }
            else -> {
                with(owner) {
                    // Any sourceId other than 0 switches the bottom buttons to the two-earphone
                    // model.
                    binding.recordControlView.updateModel(PhoneticTranslationModel.LeftAndRightEarphones)
                }
            }
        }
    }

}
