package com.evnonex.photoeditorformen.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.activities.FileHandlerActivityPhotoeditor;

import java.io.IOException;

/**
 * Base of the editor's tool screens: the colours of the active and inactive tool labels, and
 * freeing and saving bitmaps.
 */
public class FileFragmentPhotoeditor extends Fragment {

    protected int activeColor = Color.YELLOW;
    protected int textDeactiveColor = Color.WHITE;
    protected int drawableDeactiveColor = Color.WHITE;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activeColor = ContextCompat.getColor(context, R.color.colorAccent);
    }

    /** Recycles the bitmap unless it is null or already recycled. */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** See FileHandlerActivityPhotoeditor.saveImageToSdcard. */
    public String saveImageToSdcard(Context context, String name, int quality, Bitmap bitmap) throws IOException {
        return FileHandlerActivityPhotoeditor.saveImageToSdcard(context, name, quality, bitmap);
    }
}
