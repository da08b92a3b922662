/*
 * Builds a paged note search request and sends it through generalService.search, returning the
 * BaseResponse as given. Fixed fields are added first. The note list filter cached in ServiceHub
 * then adds an emoji tag and a sort direction, but only when that filter is stored and parses to a
 * non-null FilterBean.
 */
package com.galtavo.transaient.proider.net.note

import android.text.TextUtils
import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.note.NoteInfoPageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject
import filter.FilterBean

 suspend fun NoteInteractorImpl.searchElneZoResult(
    searchAfter: String,
    keyword: String,
    noteType: Int
): BaseResponse<NoteInfoPageBean> {
    val jsonObject = JsonObject()
    jsonObject.addProperty("langCode", "")
    // Each call asks for a page of 30, and searchAfter is passed through unchanged.
    jsonObject.addProperty("pageSize", 30)
    jsonObject.addProperty("sceneCode", "")
    jsonObject.addProperty("searchAfter", searchAfter)
    jsonObject.addProperty("keyword", keyword)
    // Unlike searchResult, this always sends noteType, including for the all-notes tab types.
    jsonObject.addProperty("noteType", noteType)
    val filterData: String? = ServiceHub.getCacheInterface().getNoteListFilter()
    // A null or empty cached filter skips every filter field, so the body then has no emojiTag and
    // no sort keys.
    if (!TextUtils.isEmpty(filterData)) {
        val filterBean: FilterBean? = GsonHelper.gson.fromJson(
            filterData,
            FilterBean::class.java
        )
        if (filterBean != null) {
            // The emoji tag code is added only when the filter carries a tag.
            if (filterBean.emojiTag != null) {
                val emojiTag: EmojiTag? = filterBean.emojiTag
                checkNotNull(emojiTag)
                jsonObject.addProperty("emojiTag", emojiTag.code)
            }
            // Time type 1 sorts by update time, 2 by create time
            when (filterBean.filterTimeType) {
                // Exactly one sort key gets a direction; for example, type 2 with isAscending true
                // sends createTimeSort asc and updateTimeSort empty.
                2 -> {
                    jsonObject.addProperty("updateTimeSort", "")
                    jsonObject.addProperty("createTimeSort", if (filterBean.isAscending) "asc" else "desc")
                }
                1 -> {
                    jsonObject.addProperty("updateTimeSort", if (filterBean.isAscending) "asc" else "desc")
                    jsonObject.addProperty("createTimeSort", "")
                }
                else -> {
                    jsonObject.addProperty("updateTimeSort", "")
                    jsonObject.addProperty("createTimeSort", "")
                }
            }
        }
    }
    return generalService.search(
        HashCombiner.createJsonBody(jsonObject, "toString(...)")
    )
}
