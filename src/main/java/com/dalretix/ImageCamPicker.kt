/*
 * Builds chooser intents for picking a gallery image or capturing a camera photo, reads device
 * images from MediaStore, and turns picked image URIs into processed files that are handed to a
 * registered callback. Camera capture writes into one fixed temporary file whose FileProvider URI
 * is created while the intent is built. The handle methods read each URI's EXIF rotation, pass the
 * path and rotation to compressImageFile, and report the results as file URIs on the main thread.
 * The matching setImagePickerCallback overload must be called before the matching handle method,
 * because the callbacks are dereferenced with !!.
 */
package com.dalretix

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.photo.sharekit.R

import java.io.File
import java.io.IOException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImageCamPicker(val context: Context, private val activity: Activity) {
    /**
     * Set, together with imgPath, by setImageUri each time a capture intent is built; it is the
     * content URI the camera app is asked to write into.
     */
    private var imageUri: Uri? = null
    private var callback: ImageCamPickCallback.SingleImagePick? = null
    private var callBackMultiple: ImageCamPickCallback.MultipleImagePick? = null
    private var queryImageUrl = ""
    private var imgPath = ""
    /**
     * Shared buffer for handleImageRequestMultiple; it is filled, passed to the callback and then
     * cleared.
     */
    private var listOfImagePath = ArrayList<String>()
    /**
     * Results accumulate across calls to getSubStringMultipleImages because the list is never
     * cleared here, so calling it twice repeats matches.
     */
    var subimageUris = mutableListOf<Uri>()
    /**
     * Accumulates like subimageUris: each getMultipleImages call appends every image again.
     */
    var imageUris = mutableListOf<Uri>()

    fun getBitmapFromContentUri(contentUri: Uri): Bitmap? {
        // Opened read-only; use closes the descriptor after decoding, and a null descriptor makes
        // the method return null.
        val parcelFileDescriptor: ParcelFileDescriptor? =
            context.contentResolver.openFileDescriptor(contentUri, "r")
        return parcelFileDescriptor.use { descriptor ->
            descriptor?.let { BitmapFactory.decodeFileDescriptor(it.fileDescriptor) }
        }
    }

    /**
     * Returns 0 when the stream cannot be opened or EXIF parsing throws IOException, and also for
     * any orientation other than the three plain rotations, such as the mirrored values.
     */
    fun calculateBitmapRotateDegrees(uri: Uri): Int {
        var exif: ExifInterface? = null
        var bitmapRotateDegrees = 0
        try {
            val inputStream = context.applicationContext.contentResolver.openInputStream(uri)
            if (inputStream != null)
                // The stream is closed right after ExifInterface has read its tags.
                exif = inputStream.use { ExifInterface(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (exif != null) {
            when (exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> bitmapRotateDegrees = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> bitmapRotateDegrees = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmapRotateDegrees = 270
            }
        }
        return bitmapRotateDegrees
    }

    fun getGalleryPickIntent(): Intent? {
        var chooserIntent: Intent? = null

        var intentList: MutableList<Intent> = ArrayList()

        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // One copy of the pick intent is made for each app that can handle it, each pinned to that
        // app's package.
        intentList = addIntentsToList(context, intentList, pickIntent)

        // No handler at all yields a null result, so callers must check for null before starting
        // it.
        if (intentList.size > 0) {
            // The last targeted intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS; with three handlers, the third is the target and the first
            // two are extra entries.
            chooserIntent = Intent.createChooser(
                intentList.removeAt(intentList.size - 1),
                context.getString(R.string.select_capture_image)
            )
            chooserIntent!!.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                intentList.toTypedArray<Parcelable>())
        }

        return chooserIntent
    }

    fun dontAccept(filename: String): Boolean {
        filename.apply {
            // Only the exact suffixes ".GIF" and ".gif" match, so a mixed-case name such as
            // "a.Gif" is accepted.
            return (filename.endsWith(".GIF") || filename.endsWith(".gif"))
        }
    }

    /**
     * folderUri must contain a "/", or substring with an end index of -1 throws.
     */
    fun getSubStringMultipleImages(folderUri: String): MutableList<Uri> {
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION)
        val imagecursor = context.applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
            null, null
        )
        imagecursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)

            while (it.moveToNext()) {
                val contentUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    it.getLong(idColumn)
                )
                val subfolder = folderUri.substring(0, folderUri.lastIndexOf("/"))
                // A row matches when its own URI, cut at its last slash, equals that prefix
                // exactly.
                if (contentUri.toString().subSequence(0, contentUri.toString().lastIndexOf("/")).toString()
                        .contentEquals(subfolder)
                ) {
                    if (!dontAccept(contentUri.toString())) {
                        subimageUris.add(contentUri)
                    }
                }

            }
        }
        return subimageUris
    }

    fun getMultipleImages(): MutableList<Uri> {
        val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION)
        // Newest images come first because rows are sorted by DATE_ADDED descending.
        val orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC"
        val imagecursor = context.applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
            null, orderBy
        )
        imagecursor?.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)

            while (it.moveToNext()) {
                val imageId = it.getLong(idColumn)
                val contentUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "" + imageId
                )
                imageUris.add(contentUri)
            }
        }

        return imageUris
    }

    fun getPickImageIntent(): Intent? {
        var chooserIntent: Intent? = null

        var intentList: MutableList<Intent> = ArrayList()

        val pickIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // setImageUri runs once here, so every targeted copy made below shares the same output
        // URI, and any earlier capture file is deleted.
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri())
        intentList = addIntentsToList(context, intentList, pickIntent)

        if (intentList.size > 0) {
            chooserIntent = Intent.createChooser(
                intentList.removeAt(intentList.size - 1),
                context.getString(R.string.select_capture_image)
            )
            chooserIntent!!.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                intentList.toTypedArray<Parcelable>())
        }

        return chooserIntent
    }

    private fun setImageUri(): Uri {
        // The app-specific DCIM directory; mkdirs creates it on first use.
        val folder = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        folder.mkdirs()
        val file = File(folder, "Image_Tmp.jpg")
        // Deleting and recreating the file makes each capture start from an empty Image_Tmp.jpg,
        // which replaces the previous capture.
        if (file.exists())
            file.delete()
        file.createNewFile()
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // concatenated authority is configured to cover this directory.
        imageUri = FileProvider.getUriForFile(
            context,
            "androidx.multidex" + context.getString(R.string.file_provider_name),
            file
        )
        imgPath = file.absolutePath
        return imageUri!!
    }

    private fun addIntentsToList(
        context: Context, list: MutableList<Intent>,
        intent: Intent
    ): MutableList<Intent> {
        // Flags 0 means no filter flags such as MATCH_DEFAULT_ONLY are applied to the query.
        val resInfo = context.packageManager.queryIntentActivities(intent, 0)
        for (resolveInfo in resInfo) {
            val packageName = resolveInfo.activityInfo.packageName
            val targetedIntent = Intent(intent)
            targetedIntent.setPackage(packageName)
            // The given list is changed in place and also returned, so callers can use either
            // reference.
            list.add(targetedIntent)
        }
        return list
    }

    //SINGLE IMAGE
    fun handleImageRequest(imagePath: String?) {
        // Any exception thrown in the coroutine, including the NullPointerException for a URI
        // without a path or an unset callback, is printed and shown as a short toast instead of
        // reaching the caller.
        val coroutineExceptionHandler: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()
                    Toast.makeText(
                        this@ImageCamPicker.context,
                        exception.localizedMessage ?: this@ImageCamPicker.context.getString(R.string.some_err),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        // Launched in GlobalScope, so the work is not cancelled along with the activity, and the
        // body starts on the main thread.
        GlobalScope.launch(Dispatchers.Main + coroutineExceptionHandler) {
            var compressFilePath: String? = null
            if (imagePath != null) {
                val uri = Uri.parse(imagePath)
                val path = uri.path
                // The rotation comes from the original URI's EXIF data before processing, so
                // compressImageFile receives it as a separate argument.
                val rotated = calculateBitmapRotateDegrees(uri)
                compressFilePath = compressImageFile(
                    activity,
                    path ?: throw NullPointerException(),
                    false,
                    uri,
                    rotated
                )
            }
            val outputUri = Uri.fromFile(File(compressFilePath))
            callback!!.imageChosen(outputUri)

        }
    }

    //MULTIPLE IMAGES
    fun handleImageRequestMultiple(imagePaths: ArrayList<String>) {
        val coroutineExceptionHandler: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()
                    Toast.makeText(
                        this@ImageCamPicker.context,
                        exception.localizedMessage ?: this@ImageCamPicker.context.getString(R.string.some_err),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }

        GlobalScope.launch(Dispatchers.Main + coroutineExceptionHandler) {
            if (imagePaths == null)
                return@launch
            // Processes the paths in order; an empty list skips the loop and the callback receives
            // an empty list.
            for (i in 1..imagePaths.size) {

                val uri = Uri.parse(imagePaths[i - 1])
                val path = uri.path
                val rotated = calculateBitmapRotateDegrees(uri)
                val compressFilePath = compressImageFile(
                    activity,
                    path ?: throw NullPointerException(),
                    false,
                    uri,
                    rotated
                )
                val outputUri = Uri.fromFile(File(compressFilePath))
                // Results are stored as file URI strings, in the same order as imagePaths.
                listOfImagePath.add(outputUri.toString())
            }
            callBackMultiple!!.multipleImageChosen(listOfImagePath)
            // The callback receives the same list object that is cleared here, so a callback that
            // keeps the list must copy it first.
            listOfImagePath.clear()
        }

    }

    /**
     * Replaces any earlier single-image callback; the multiple-image callback is stored separately
     * and is not affected.
     */
    fun setImagePickerCallback(callback: ImageCamPickCallback.SingleImagePick) {
        this.callback = callback
    }

    //SELECT MULTIPLE IMAGES
    fun setImagePickerCallback(callback: ImageCamPickCallback.MultipleImagePick) {
        this.callBackMultiple = callback
    }

}
