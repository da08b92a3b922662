/*
 * Wraps one SharedPreferences file per name behind typed getters and setters. Instances come only
 * from getInstance, which caches them by file name in SP_UTILS_MAP. Every caller asking for the
 * same name therefore shares one object, and the mode passed on later calls is ignored. Each write
 * opens its own editor. By default the edit is applied asynchronously; when commit is true it is
 * committed synchronously, and the commit result is discarded.
 */
package com.dalsaria.aw01.services.bluetooth.core.util

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

class BluetoothSpUtil
private constructor(appContext: Context, spName: String, mode: Int) {
    // Opened once in the constructor; every read and write below goes through this handle.
    private val sp: SharedPreferences = appContext.getSharedPreferences(spName, mode)

    @JvmOverloads
    fun clear(commit: Boolean = false) {
        if (commit) {
            sp.edit().clear().commit()
        } else {
            sp.edit().clear().apply()
        }
    }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    // The numeric getters default to -1, so a stored -1 cannot be told apart from an absent key
    // unless contains is checked first.
    @JvmOverloads
    fun getFloat(key: String, defaultValue: Float = -1f): Float {
        return sp.getFloat(key, defaultValue)
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = -1): Int {
        return sp.getInt(key, defaultValue)
    }

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = -1L): Long {
        return sp.getLong(key, defaultValue)
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String {
        // Falls back to defaultValue if the platform call still returns null, so the result is
        // never null.
        return sp.getString(key, defaultValue) ?: defaultValue
    }

    @JvmOverloads
    fun getStringSet(key: String, defaultValue: Set<String> = setOf()): Set<String> {
        // The default is passed in as a HashSet copy and the result is copied with toSet, so the
        // caller never holds the set instance that SharedPreferences returns.
        val stringSet = sp.getStringSet(key, defaultValue.toHashSet())
        return stringSet?.toSet() ?: defaultValue
    }

    @JvmOverloads
    fun put(key: String, value: String?, commit: Boolean = false) {
        if (commit) {
            sp.edit().putString(key, value).commit()
        } else {
            sp.edit().putString(key, value).apply()
        }
    }

    @JvmOverloads
    fun remove(key: String, commit: Boolean = false) {
        if (commit) {
            sp.edit().remove(key).commit()
        } else {
            sp.edit().remove(key).apply()
        }
    }

    @JvmOverloads
    fun put(key: String, value: Int, commit: Boolean = false) {
        if (commit) {
            sp.edit().putInt(key, value).commit()
        } else {
            sp.edit().putInt(key, value).apply()
        }
    }

    @JvmOverloads
    fun put(key: String, value: Long, commit: Boolean = false) {
        if (commit) {
            sp.edit().putLong(key, value).commit()
        } else {
            sp.edit().putLong(key, value).apply()
        }
    }

    @JvmOverloads
    fun put(key: String, value: Float, commit: Boolean = false) {
        if (commit) {
            sp.edit().putFloat(key, value).commit()
        } else {
            sp.edit().putFloat(key, value).apply()
        }
    }

    @JvmOverloads
    fun put(key: String, value: Boolean, commit: Boolean = false) {
        if (commit) {
            sp.edit().putBoolean(key, value).commit()
        } else {
            sp.edit().putBoolean(key, value).apply()
        }
    }

    @JvmOverloads
    fun put(key: String, value: Set<String>?, commit: Boolean = false) {
        // Copies the caller's set before storing it. A null set is passed through, which the
        // editor treats as removal.
        val set = value?.toHashSet()
        if (commit) {
            sp.edit().putStringSet(key, set).commit()
        } else {
            sp.edit().putStringSet(key, set).apply()
        }
    }

    fun contains(key: String): Boolean {
        return sp.contains(key)
    }

    // Returns sp.all as is: a map from every key in this file to its stored value.
    val all: Map<String, *>
        get() = sp.all

    companion object {
        private const val DEFAULT_SP_NAME = "BluetoothSpUtil"

        /**
         * Keyed by file name only, not by mode. getInstance fills it lazily, and it is never
         * cleared.
         */
        private val SP_UTILS_MAP: MutableMap<String, BluetoothSpUtil> = HashMap()

        @JvmStatic
        fun getInstance(appContext: Context): BluetoothSpUtil {
            return getInstance(appContext, DEFAULT_SP_NAME, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getInstance(appContext: Context, mode: Int): BluetoothSpUtil {
            return getInstance(appContext, DEFAULT_SP_NAME, mode)
        }

        @JvmStatic
        fun getInstance(appContext: Context, spName: String): BluetoothSpUtil {
            return getInstance(appContext, spName, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getInstance(
            appContext: Context, spName: String?,
            mode: Int,
        ): BluetoothSpUtil {
            // Null or blank names fall back to the default file, so getInstance(ctx, "  ", mode)
            // returns the same object as getInstance(ctx).
            var spName = spName
            if (spName == null || isSpace(spName)) spName = DEFAULT_SP_NAME
            var spUtils = SP_UTILS_MAP[spName]
            // Double-checked: the map is read once without locking and again inside the class
            // lock, so only the first caller for a name constructs the instance.
            if (spUtils == null) {
                synchronized(BluetoothSpUtil::class.java) {
                    spUtils = SP_UTILS_MAP[spName]
                    if (spUtils == null) {
                        spUtils = BluetoothSpUtil(appContext, spName, mode)
                        SP_UTILS_MAP[spName] = spUtils!!
                    }
                }
            }
            return spUtils!!
        }

        /**
         * True for null, empty or whitespace-only text. An empty string skips the loop and returns
         * true.
         */
        private fun isSpace(s: String?): Boolean {
            if (s == null) return true
            for (i in s.indices) {
                if (!Character.isWhitespace(s[i])) {
                    return false
                }
            }
            return true
        }
    }
}
