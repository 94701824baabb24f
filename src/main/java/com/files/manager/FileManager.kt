/*
 * Walks the whole shared-storage tree each time a list is asked for and keeps readable regular
 * files. From them it builds items for the large-file list and lists by type, where installer
 * packages get their icon. Deleting removes the file or folder from disk, then asks the media
 * provider to drop the row with that path so galleries stop showing it. Instances hold only the
 * application context.
 */
package com.files.manager

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.app.bean.CleanItem2
import com.app.file.FileItem
import com.app.file.FileSizeUtil
import com.app.util.ApkUtil
import java.io.File

/** Finds files in the storage the app can read and deletes them from disk and from the media index. */
class FileManager private constructor(private val context: Context) {

    /**
     * Not cached: every call walks the full tree again, so results always reflect the disk at that
     * moment.
     */
    private fun files(): List<File> = Environment.getExternalStorageDirectory()
        .walkTopDown().filter { it.isFile && it.canRead() }.toList()

    /** Files of at least LARGE_SIZE, largest first, not selected, typed as the list shows them. */
    val largeFile: MutableList<CleanItem2>
        get() = files().filter { it.length() >= LARGE_SIZE }.sortedByDescending { it.length() }
            .map { CleanItem2(it.name, it.path, it.length(), false, null, itemType(it)) }.toMutableList()

    /** Files of one FileSizeUtil type (installer packages come with their icon). */
    fun getFilesByType(type: Int): List<FileItem> = files().filter { it.extension.lowercase() in (EXTENSIONS[type] ?: emptyList()) }
        .map { file -> FileItem(file.name, file.path, file.length(), type).also { if (type == FileSizeUtil.TYPE_APK) it.drawable = ApkUtil.getApkIcon(context, file.path) } }

    fun deleteFiles(path: String) = delete(path, MediaStore.Files.getContentUri("external"))

    fun deletePhoto(path: String) = delete(path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    fun deleteVideo(path: String) = delete(path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

    private fun delete(path: String, uri: Uri): Boolean {
        val deleted = File(path).deleteRecursively()
        // The media-index delete is best effort; its failure is swallowed, and only the disk
        // deletion decides the returned value.
        runCatching { context.contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", arrayOf(path)) }
        return deleted
    }

    /**
     * Maps the lowercased extension to the list's item type: 2 for images, 3 for videos, 4 for
     * pdf, 5 for archives and 1 for anything else.
     */
    private fun itemType(file: File): Int = when (file.extension.lowercase()) {
        in IMAGES -> 2
        in VIDEOS -> 3
        "pdf" -> 4
        "zip", "rar", "7z" -> 5
        else -> 1
    }

    companion object {
        const val LARGE_SIZE = 10L * 1024 * 1024
        private val IMAGES = listOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic")
        private val VIDEOS = listOf("mp4", "3gp", "mkv", "avi", "mov", "webm")
        /**
         * Only the installer-package type has extensions here; any other type gives getFilesByType
         * an empty list.
         */
        private val EXTENSIONS = mapOf(FileSizeUtil.TYPE_APK to listOf("apk"))

        @JvmStatic
        fun getInstance(context: Context): FileManager = FileManager(context.applicationContext)
    }
}
