/*
 * Serves no data: query, insert, update, delete and getType return null or zero, so the provider
 * only supplies the content authority that HBMMKV uses in its change-notification URIs.
 */
package com.prinotec.cnframework.mmkv

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class HBMMKVProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        const val AUTHORITY_NAME = ".hbmmkv_provider"
        private var contentProviderUri: Uri? = null
        fun getContentUri(context: Context): Uri? {
            if (contentProviderUri == null) {
                contentProviderUri = Uri.parse("content://" + context.packageName + AUTHORITY_NAME)
            }
            return contentProviderUri
        }
    }

}
