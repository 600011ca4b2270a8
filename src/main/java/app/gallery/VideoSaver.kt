/*
 * Copies a local video file into the device's shared video collection and deletes the source once
 * it has been copied in full. From Android Q on, it inserts a MediaStore row on the primary
 * external volume named after the current millisecond time and streams the file into it. On older
 * versions, it creates a folder named after the app label under the public Movies directory,
 * inserts a row whose DATA column points there, writes through that row, and then asks the media
 * scanner to index the path. The method returns false when the insert, the output stream or the
 * folder creation fails; IO and package errors are thrown to the caller.
 */
package app.gallery

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

class VideoSaver {

    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    fun saveVideo(context: Context, url: File): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val collection =
                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val contentValues = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.mp4")
            }
            val uri = context.contentResolver.insert(collection, contentValues) ?: return false
            // Opens the new entry in write mode and closes it at once, before the output stream is
            // opened.
            context.contentResolver.openFileDescriptor(uri, "w", null)?.use {}
            val outputStream = context.contentResolver.openOutputStream(uri)?:return false
            outputStream.use {
                copyAndDelete(url, it)
            }
        } else {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).path
                ?: return false
            // The app's label resource becomes the subfolder name under Movies.
            val applicationInfo = context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo
            val label = context.getString(applicationInfo!!.labelRes)
            val dirFile = File(dir, label)
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    return false
                }
            }
            val fileName = "${System.currentTimeMillis()}.mp4"
            val saveFile = File(dirFile, fileName)

            val contentValues = ContentValues()
            contentValues.put(MediaStore.Video.Media.TITLE, fileName)
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            contentValues.put(MediaStore.Video.Media.DATA, saveFile.path)
            val uri = context.contentResolver.insert(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return false
            // A null stream skips the copy, yet the method still scans the path and returns true.
            val outputStream = context.contentResolver.openOutputStream(uri)
            outputStream?.use {
                copyAndDelete(url, it)
            }
            MediaScannerConnection.scanFile(context, arrayOf(saveFile.path), arrayOf("video/mp4"), ScanCompletedListener())
        }
        return true
    }

    @Throws(IOException::class)
    fun copyAndDelete(file: File, outputStream: OutputStream) {
        // copyTo returns the bytes copied; the source is deleted only when that equals its length,
        // so a 5000-byte file is removed only after all 5000 bytes are written.
        BufferedInputStream(FileInputStream(file)).use { input ->
            outputStream.use { output ->
                if (input.copyTo(output) == file.length()) {
                    file.delete()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun onScanCompleted(path: String?, uri: Uri?) {
            println("videoSaver onScanCompleted : " + path)
        }
    }
}
