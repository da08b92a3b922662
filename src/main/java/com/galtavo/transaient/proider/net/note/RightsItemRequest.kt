package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.login.UserRightCosBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun NoteInteractorImpl.rightsItemRequest(item: String?): BaseResponse<UserRightCosBean?>? {
    // A null item is passed to the service unchanged.
    return generalService.rightsItem(item)
}
