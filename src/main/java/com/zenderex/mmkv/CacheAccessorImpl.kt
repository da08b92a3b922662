package com.zenderex.mmkv

import android.content.Context
import android.content.SharedPreferences

/**
 * The settings store, kept in the app's private preferences file named by [id] (an empty id is the
 * default store). Writes are applied at once in memory and saved in the background.
 */
class CacheAccessorImpl(context: Context, id: String) : CacheAccessor {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(if (id.isEmpty()) "mmkv_default" else "mmkv_$id", Context.MODE_PRIVATE)

    override fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    override fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    override fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    override fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    override fun remove(key: String) = prefs.edit().remove(key).apply()

    override fun allKeys(): Array<String> = prefs.all.keys.toTypedArray()
}
