/*
 * Room type converters that store a list of UserRightCosBean as a JSON string and read it back
 * with Gson.
 */
package com.galtavo.transaient.proider.note

import android.text.TextUtils
import androidx.room.TypeConverter
import com.galtavo.entity.login.UserRightCosBean
import com.galtavo.transaient.proider.gson.GsonHelper
import com.google.gson.reflect.TypeToken

class UserRightCosConverters {

    @TypeConverter
    fun UserRightCosToString(list: List<UserRightCosBean>?): String? {
        // A null list is stored as an empty string, which reads back as an empty list rather than
        // null.
        if (list == null) return ""
        return GsonHelper.gson.toJson(list)
    }

    @TypeConverter
    fun stringToUserRightCos(value: String?): List<UserRightCosBean> {
        if (TextUtils.isEmpty(value)) return emptyList()
        // Unparseable JSON yields an empty list.
        try {
            return GsonHelper.gson.fromJson(
                value,
                object : TypeToken<List<UserRightCosBean>?>() {}.type
            )
        } catch (e: Exception) {
        }
        return emptyList()
    }
}
