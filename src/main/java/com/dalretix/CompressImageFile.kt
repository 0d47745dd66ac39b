package com.dalretix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

private const val MAX_IMAGE_SIDE = 1280
private const val JPEG_QUALITY = 80

/**
 * Reads the image at uri, scales it down to at most MAX_IMAGE_SIDE on its longest side, turns it
 * by rotateDegrees and writes it as JPEG: over path when shouldOverride, else to a new file in the
 * app's pictures folder. Returns the written file's path, or null when the image can't be decoded.
 */
suspend fun compressImageFile(
    context: Context,
    path: String,
    shouldOverride: Boolean,
    uri: Uri,
    rotateDegrees: Int
): String? = withContext(Dispatchers.IO) {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sampleSize = 1
    while (bounds.outWidth / sampleSize > MAX_IMAGE_SIDE || bounds.outHeight / sampleSize > MAX_IMAGE_SIDE) {
        sampleSize *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
    val decoded = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        ?: return@withContext null
    val matrix = Matrix().apply { postRotate(rotateDegrees.toFloat()) }
    val rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
    val outputFile = if (shouldOverride) {
        File(path)
    } else {
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        folder?.mkdirs()
        File.createTempFile("compressed_", ".jpg", folder)
    }
    FileOutputStream(outputFile).use { rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    outputFile.absolutePath
}
