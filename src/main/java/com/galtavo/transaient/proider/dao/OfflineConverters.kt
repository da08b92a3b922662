/*
 * Converts a list of OfflineLanguagePackage to and from a JSON string for Room, using GsonHelper.
 */
package com.galtavo.transaient.proider.dao

import android.text.TextUtils
import androidx.room.TypeConverter
import com.galtavo.entity.offline.OfflineLanguagePackage
import com.galtavo.transaient.proider.gson.GsonHelper
import com.google.gson.reflect.TypeToken

class OfflineConverters {

    @TypeConverter
    fun OfflinePackageToString(enums: MutableList<OfflineLanguagePackage>?): String? {
        // A null list becomes an empty string, which stringToOfflineState turns back into null.
        if (enums == null) return ""
        return GsonHelper.gson.toJson(enums)
    }

    @TypeConverter
    fun stringToOfflineState(enumString: String?): MutableList<OfflineLanguagePackage>? {
        // Null, empty or malformed JSON gives null instead of throwing an exception.
        if (TextUtils.isEmpty(enumString)) return null
        return try {
            GsonHelper.gson.fromJson<MutableList<OfflineLanguagePackage>>(
                enumString,
                object : TypeToken<List<OfflineLanguagePackage>>() {}.type
            )
        } catch (e: Exception) {
            null
        }
    }
}
