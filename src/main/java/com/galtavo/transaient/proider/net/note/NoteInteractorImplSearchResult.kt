/*
 * Builds the same paged search request as searchElneZoResult and sends it through
 * generalService.search. It differs in two ways: it leaves out noteType for the two all-notes tab
 * types, and it never adds an emoji tag from the cached filter. The sort direction still comes
 * from the cached FilterBean when one is stored.
 */
package com.galtavo.transaient.proider.net.note

import android.text.TextUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.note.NoteInfoPageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.entity.BaseResponse
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.HashCombiner
import com.google.gson.JsonObject
import filter.FilterBean

 suspend fun NoteInteractorImpl.searchResult(
    searchAfter: String,
    keyword: String,
    noteType: Int
): BaseResponse<NoteInfoPageBean> {
     val jsonObject = JsonObject()
     jsonObject.addProperty("langCode", "")
     jsonObject.addProperty("pageSize", 30)
     jsonObject.addProperty("sceneCode", "")
     jsonObject.addProperty("searchAfter", searchAfter)
     jsonObject.addProperty("keyword", keyword)

     // The "all notes" tabs send no type filter
     if (noteType != NoteTabType.CloudAllType.type && noteType != NoteTabType.ALLNoteType.type) {
         // For any other value, the type is sent exactly as given.
         jsonObject.addProperty("noteType", noteType)

     }
     val filterData: String? = ServiceHub.getCacheInterface().getNoteListFilter()
     // With no cached filter text, the body carries no sort keys at all.
     if (!TextUtils.isEmpty(filterData)) {
         val filterBean: FilterBean? = GsonHelper.gson.fromJson(
             filterData,
             FilterBean::class.java
         )
         // A parse result of null also skips the sort fields.
         if (filterBean != null) {
             // Time type 1 sorts by update time, 2 by create time
             when (filterBean.filterTimeType) {
                 2 -> {
                     jsonObject.addProperty("updateTimeSort", "")
                     jsonObject.addProperty("createTimeSort", if (filterBean.isAscending) "asc" else "desc")
                 }
                 // For example, type 1 with isAscending false sends updateTimeSort desc and
                 // createTimeSort empty.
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
