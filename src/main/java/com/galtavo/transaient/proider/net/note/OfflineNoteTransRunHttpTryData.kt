package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.NoteInfoNetBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun NoteInteractorImpl.offlineNoteTransRunHttpTryData(id: String? , targetLan: String?): BaseResponse<NoteInfoNetBean> {
    // Null id or targetLan are passed to the service unchanged.
    return generalService.offlineNoteTrans(id, targetLan)
}
