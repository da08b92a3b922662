package app.chat.ui

import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView

// Refreshes every picture of the item list in turn, then updates its state by index.
suspend fun loadPictures(vm: ChatPictureFunVm, view: AiChatPictureView): Unit {
    // Items are handled one at a time, and each state update uses the item's position in vm.data.
    vm.data.forEachIndexed { index, item ->
        AiChatPictureView.refreshPicture(view, item, vm)
        view.updateItemState(index, item)
    }
}
