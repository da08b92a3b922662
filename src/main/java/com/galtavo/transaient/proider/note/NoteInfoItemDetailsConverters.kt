/*
 * Room type converter that stores a list of NoteInfoItemDetails as one Gson JSON string and
 * rebuilds the list on read.
 */
package com.galtavo.transaient.proider.note

import android.text.TextUtils
import androidx.room.TypeConverter
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.proider.gson.GsonHelper
import com.google.gson.reflect.TypeToken

class NoteInfoItemDetailsConverters {

    @TypeConverter
    fun stringToTscyDetails(value: String?): List<NoteInfoItemDetails> {
        // Null, empty or unparsable text reads back as an empty list, never null.
        return if (TextUtils.isEmpty(value)) {
            emptyList()
        } else try {
            // The anonymous TypeToken carries the generic element type to Gson.
            GsonHelper.gson.fromJson<List<NoteInfoItemDetails>>(
                value,
                object : TypeToken<List<NoteInfoItemDetails>>() {
                }.type
            )
        } catch (e: Exception) {
            emptyList()
        }
    }

    @TypeConverter
    fun tscyDetailsToString(list: List<NoteInfoItemDetails>?): String? {
        return if (list == null) "" else GsonHelper.gson.toJson(list)
    }

}
