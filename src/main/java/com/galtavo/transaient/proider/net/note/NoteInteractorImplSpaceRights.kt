/*
 * Asks generalService.spaceRights for space rights, sending an empty JSON object as the body and
 * returning the response unchanged.
 */
package com.galtavo.transaient.proider.net.note

import com.galtavo.entity.note.SpaceRightsBean
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject

 suspend fun NoteInteractorImpl.spaceRights(): BaseResponse<SpaceRightsBean> {
    return generalService.spaceRights(HashCombiner.createJsonBody(JsonObject(), "toString(...)"))
}
