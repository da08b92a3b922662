package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteInfoNetBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun NoteInteractorImpl.offlineNoteTransRunHttpTryData(id: String, targetLan: String): BaseResponse<NoteInfoNetBean> {
    // id and targetLan go to the service as query parameters.
    return generalService.offlineNoteTrans(id, targetLan)
}
