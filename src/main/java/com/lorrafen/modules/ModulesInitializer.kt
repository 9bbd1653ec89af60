/*
 * Serves only as a startup hook: when the system creates this ContentProvider, onCreate passes the
 * application context to ConsentModule.initialize and reports success. Every query, insert,
 * getType, delete and update is a stub that returns null or zero, so the provider exposes no data.
 */
package com.lorrafen.modules

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import consent.ConsentModule

class ModulesInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        context?.let { ConsentModule.initialize(it.applicationContext) }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
