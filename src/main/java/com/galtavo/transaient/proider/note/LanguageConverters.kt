/*
 * Room type converter that stores a LanguageBean column as a Gson JSON string and reads it back.
 */
package com.galtavo.transaient.proider.note

import android.text.TextUtils
import androidx.room.TypeConverter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.proider.gson.GsonHelper

@Deprecated(message = "use Embedded")
class LanguageConverters {
    @TypeConverter
    fun fromString(value: String?): LanguageBean? {
        // Null text, empty text and unparsable JSON all read back as null instead of throwing.
        return if (TextUtils.isEmpty(value)) {
            null
        } else try {
            GsonHelper.gson.fromJson(value, LanguageBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun toString(list: LanguageBean?): String? {
        return if (list == null) "" else GsonHelper.gson.toJson(list)
    }
}
