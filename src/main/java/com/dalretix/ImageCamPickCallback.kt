package com.dalretix

import android.net.Uri

/**
 * Callbacks of ImageCamPicker: one compressed image, or the compressed images of a multiple pick.
 */
interface ImageCamPickCallback {
    interface SingleImagePick {
        fun imageChosen(uri: Uri)
    }

    interface MultipleImagePick {
        fun multipleImageChosen(imagePaths: ArrayList<String>)
    }
}
