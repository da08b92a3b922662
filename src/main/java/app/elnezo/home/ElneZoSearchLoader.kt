/*
 * Loads one page of keyword search results for flash-record notes and hands it to the request. A
 * failed search ends load-more as failed. On success it syncs colour template tags from the global
 * settings and builds one view model per note, with its colour tag and the emoji tag whose code
 * matches. It stores the next-page cursor in request.sourceId, then either marks that there is no
 * more data (empty page) or posts the rows through the action. action must be a RefreshAction, or
 * the cast throws.
 */
package app.elnezo.home

import app.ble.notify.BluetoothHelpers
import app.utils.AppUtils2
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.home.ElneZoRequest
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.searchFlashRecords(
    action: ElneZoAction,
    request: ElneZoRequest,
    tabType: NoteTabType
) {
    val inter =
        BluetoothHelpers.getNoteInteractor(this)
    val result = inter.searchElneZo(
        (action as RefreshAction).keyword ?: "",
        request.sourceId, tabType.type
    )
    if (result.isFailure) {
        request.finishLoadMore(false)
    } else {
        val (notes, nextPage) = result.getOrNull()!!
        val global =
            ServiceHub.getHttp()
                .general().global(true).getOrNull()
        AppUtils2.syncColorTemplateTags(global?.colorTemplateTag?.toMutableList())
        val rows = notes.map {
            ElneZoItemViewModel(
                it,
                AppUtils2.findTagByCode(it.colorTemplateTag),
                global?.emojiTag?.firstOrNull { tag ->
                    tag.code == it.emojiTag
                }
            )
        }
        // The cursor is advanced even when the page is empty.
        request.sourceId = nextPage
        if (notes.isEmpty()) {
            request.refreshModel.finishLoadMoreWithNoMoreData()
        } else {
            (action as RefreshAction).items = rows
            request.postResult(action)
            request.finishLoadMore(true)
        }
    }
}
