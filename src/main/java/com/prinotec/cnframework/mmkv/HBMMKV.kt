/*
 * Stores typed key-values in one named MMKV file opened in multi-process mode, and builds content
 * URIs under HBMMKVProvider's authority so that processes can watch single keys. init must run
 * before any accessor, since each accessor reopens the default file through mmkvWithID. Writing a
 * value notifies no one: callers pair a put or remove with notifyChange, or notifyCustomizedChange
 * for a named file, and observers registered on the same file and key then receive it.
 */
package com.prinotec.cnframework.mmkv

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.tencent.mmkv.MMKV

object HBMMKV {
    const val HBMMKV_FILE_DEFAULT = "hbmmkv_file_default"

    /**
     * Every accessor calls this, so all reads and writes here go to the same multi-process file.
     */
    private fun defaultMmkv(): MMKV {
        return MMKV.mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)
    }

    fun init(context: Context) {
        MMKV.initialize(context)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return defaultMmkv().getBoolean(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        defaultMmkv().putBoolean(key, value)
    }

    fun getBytes(key: String, defValue: ByteArray): ByteArray {
        // If MMKV returns null the caller gets an empty array, not defValue.
        return defaultMmkv().getBytes(key, defValue) ?: byteArrayOf()
    }

    fun putBytes(key: String, bytes: ByteArray) {
        defaultMmkv().putBytes(key, bytes)
    }

    fun getFloat(key: String, defValue: Float): Float {
        return defaultMmkv().getFloat(key, defValue)
    }

    fun putFloat(key: String, value: Float) {
        defaultMmkv().putFloat(key, value)
    }

    fun getInt(key: String, defValue: Int): Int {
        return defaultMmkv().getInt(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        defaultMmkv().putInt(key, value)
    }

    fun getLong(key: String, defValue: Long): Long {
        return defaultMmkv().getLong(key, defValue)
    }

    fun putLong(key: String, value: Long) {
        defaultMmkv().putLong(key, value)
    }

    fun getString(key: String, defValue: String): String {
        // A null from MMKV becomes an empty string rather than defValue.
        return defaultMmkv().getString(key, defValue) ?: ""
    }

    fun putString(key: String, value: String) {
        defaultMmkv().putString(key, value)
    }

    fun getStringSet(key: String, defValues: Set<String>): Set<String> {
        return defaultMmkv().getStringSet(key, defValues) ?: mutableSetOf()
    }

    fun putStringSet(key: String, values: Set<String>) {
        defaultMmkv().putStringSet(key, values)
    }

    fun remove(key: String) {
        defaultMmkv().removeValueForKey(key)
    }

    fun clear() {
        defaultMmkv().clear()
    }

    /*opens a separately named mmkv file in multi-process mode.*/
    fun customized(fileName: String): MMKV {
        return MMKV.mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)
    }

    /*regiser a content observer to monitor modify or removal of mmkv key*/
    fun registerObserver(context: Context, contentObserver: ContentObserver, key: String) {
        context.contentResolver.registerContentObserver(
                Uri.parse(HBMMKVProvider.getContentUri(context).toString() + "/" + HBMMKV_FILE_DEFAULT + "/" + key), false,
                contentObserver
        )
    }

    fun registerCustomizedObserver(context: Context, contentObserver: ContentObserver, fileName: String, key: String) {
        context.contentResolver.registerContentObserver(
                Uri.parse(HBMMKVProvider.getContentUri(context).toString() + "/" + fileName + "/" + key),
                false,
                contentObserver
        )
    }

    fun unregisterObserver(context: Context, contentObserver: ContentObserver) {
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    fun notifyChange(context: Context, key: String) {
        // Builds the same URI as registerObserver, so the key string must match exactly for a
        // registered observer to fire.
        context.contentResolver.notifyChange(
                Uri.parse(HBMMKVProvider.getContentUri(context).toString() + "/" + HBMMKV_FILE_DEFAULT + "/" + key),
                null
        )
    }

    fun notifyCustomizedChange(context: Context, fileName: String, key: String) {
        context.contentResolver.notifyChange(
                Uri.parse(HBMMKVProvider.getContentUri(context).toString() + "/" + fileName + "/" + key),
                null
        )
    }

}
