/*
 * Context helpers that read asset text, save bytes to the cache and expose them through a
 * FileProvider, copy a cached file into the public Downloads folder, open a PDF viewer and find
 * the hosting Activity. They chain: writeBytesToCache returns a File that copyCacheToDownloads
 * accepts, and the Uri it returns suits openPdfManager.
 */
package com.alretro.selfcare.core.utils.extensions

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

fun Context.loadScriptFromAsset(filename: String): String =
    assets.open(filename).bufferedReader().use { it.readText() }

/**
 * Overwrites any cache file with the same name; the authority must match a FileProvider declared
 * for the app, or getUriForFile throws.
 */
fun Context.writeBytesToCache(bytes: ByteArray, fileName: String, authority: String = "${packageName}.provider"): Pair<Uri, File> {
    val file = File(cacheDir, fileName)
    FileOutputStream(file).use { it.write(bytes) }
    return FileProvider.getUriForFile(this, authority, file) to file
}

fun Context.copyCacheToDownloads(
    srcFile: File,
    fileName: String,
    mimeType: String = "application/pdf",
    authority: String = "${packageName}.provider"
): Uri {
    // From Android 10 the file goes through MediaStore without any storage path; older versions
    // write straight into the public Downloads directory.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val resolver = contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: throw FileNotFoundException("Failed to create Downloads entry")

        // If copying fails, the half-created MediaStore row is deleted before rethrowing, so no
        // empty Downloads entry remains.
        try {
            resolver.openOutputStream(uri, "w")!!.use { output ->
                srcFile.inputStream().use { input ->
                    input.copyTo(output)
                }
            }
            uri
        } catch (t: Throwable) {
            resolver.delete(uri, null, null)
            throw t
        }
    } else {
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs()
        }
        // Picks a free name, such as "bill (1).pdf" when "bill.pdf" exists, so earlier downloads
        // are not replaced.
        val resolvedName = downloadsDir.generateAvailableFile(fileName)

        srcFile.copyTo(resolvedName, overwrite = true)

        // Registers the new file with the media scanner so it appears in Downloads listings.
        MediaScannerConnection.scanFile(
            this,
            arrayOf(resolvedName.absolutePath),
            arrayOf(mimeType),
            null
        )

        FileProvider.getUriForFile(this, authority, resolvedName)
    }
}

fun Context.openPdfManager(uri: Uri): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/pdf")
        // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets the
        // viewer open the content Uri.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // Checks for a handling app first, because startActivity throws when none exists; the returned
    // Boolean tells the caller whether a viewer was launched.
    val canHandle = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
    if (canHandle) startActivity(intent)
    return canHandle
}

/**
 * Unwraps ContextWrapper layers until one is a T; returns null once the chain reaches a
 * non-wrapper context without a match.
 */
inline fun <reified T : Activity> Context.findActivity(): T? {
    var ctx: Context? = this
    while (ctx is ContextWrapper) {
        if (ctx is T) return ctx
        ctx = ctx.baseContext
    }
    return null
}
