package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.login.UserRightCosBean
import com.galtavo.transaient.proider.entity.BaseResponse

suspend fun NoteInteractorImpl.rightsItemRequest(item: String): BaseResponse<UserRightCosBean> {
    // The item id goes to the service as the id query parameter.
    return generalService.rightsItem(item)
}
