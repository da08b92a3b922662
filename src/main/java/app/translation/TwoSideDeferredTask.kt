package app.translation

import app.insets.ViewExtensions.hideView
import app.insets.hideView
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
                    // i is the adapter position. It advances for every item, including ones that
                    // are not TranslateChatItem.
                    var i = 0
                    (binding.chatRecyclerView.getAdapter() as MultiStateAdapter?)?.let {
                        for (t: Any? in it.getItems() ) {
                            if (t is TranslateChatItem) {
                                // A match points selectedIndex at the item after the left item.
                                // With several matches the last one wins. With none, selectedIndex
                                // keeps its earlier value.
                                if (t.getId() == mRequester.chatListEvent.value?.translateChatLeftItem?.id) {
                                    selectedIndex = i
                                    mRequester.dispatch(ChatRole)
                                    selectedIndex++
                                }
                            }
                            i++
                        }
                        if (!mRequester.playbackStopped) {
                            // If the match is the last item, selectedIndex equals the size and
                            // nothing plays.
                            if (selectedIndex != -1 && selectedIndex < it.getItems().size) {
                                // This cast throws if the following item is not a
                                // TranslateChatItem.
                                val selectItem = it.getItems().get(selectedIndex) as TranslateChatItem
                                if (selectItem is TranslateChatRightItem) {
                                    mRequester.dispatch(PausedState(selectItem, 0))
                                    // Right items play with 1 and left items with 2. Both use the
                                    // origin language code, and a null translation throws.
                                    mRequester.playTranslation(selectItem.id, 1, selectItem.translation!!, mRequester.originLanguage.langCode, mRequester.playbackConfig.get())
                                } else if (selectItem is TranslateChatLeftItem) {
                                    mRequester.dispatch(PausedState(selectItem, 0))
                                    mRequester.playTranslation(selectItem.id, 2, selectItem.translation!!, mRequester.originLanguage.langCode, mRequester.playbackConfig.get())
                                }
                            }

                        }
                    }
                }
            }
            else -> {
                with(owner) {
                    // Any sourceId other than 0 hides the tip and switches the button view to the
                    // two-earphone model.
                    hideView(binding.singleButtonView.binding.tipView)
                    binding.singleButtonView.setModel(PhoneticTranslationModel.LeftAndRightEarphones)
                }
            }
        }
    }

}
