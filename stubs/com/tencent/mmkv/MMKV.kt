// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native core does not load on the JVM: each
// id is kept in the app's SharedPreferences file of that name, byte arrays as Base64.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

/**
 * Keeps each id in one SharedPreferences file; every write goes through edit, which commits
 * synchronously and returns whether it succeeded.
 */
class MMKV private constructor(private val prefs: SharedPreferences) {

    companion object {
        const val MULTI_PROCESS_MODE = 2
        private lateinit var appContext: Context

        fun initialize(context: Context): String {
            appContext = context.applicationContext
            return appContext.filesDir.absolutePath + "/mmkv"
        }

        /**
         * Mode is ignored here, unlike MMKV, where MULTI_PROCESS_MODE shares data across
         * processes.
         */
        fun mmkvWithID(mmapID: String, mode: Int): MMKV {
            return MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE))
        }
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit): Boolean = prefs.edit().apply(block).commit()

    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    fun putBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }

    fun getBytes(key: String, defValue: ByteArray?): ByteArray? =
        prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defValue
    fun putBytes(key: String, value: ByteArray) = edit { putString(key, Base64.encodeToString(value, Base64.NO_WRAP)) }

    fun getFloat(key: String, defValue: Float) = prefs.getFloat(key, defValue)
    fun putFloat(key: String, value: Float) = edit { putFloat(key, value) }

    fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    fun putInt(key: String, value: Int) = edit { putInt(key, value) }

    fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
    fun putLong(key: String, value: Long) = edit { putLong(key, value) }

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    fun putString(key: String, value: String) = edit { putString(key, value) }

    fun getStringSet(key: String, defValue: Set<String>?): Set<String>? = prefs.getStringSet(key, defValue)
    fun putStringSet(key: String, value: Set<String>) = edit { putStringSet(key, value) }

    fun removeValueForKey(key: String) = edit { remove(key) }

    fun clear() = edit { clear() }
}
