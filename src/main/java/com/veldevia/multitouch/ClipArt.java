package com.veldevia.multitouch;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A ClipArtNew that shows the bitmap it is given, as stickers need.
 */
public class ClipArt extends ClipArtNew {
    public ClipArt(Context context, Bitmap clipart, int width, int height, boolean isSticker) {
        super(context, clipart, width, height, isSticker);
        image.setImageBitmap(clipart);
    }
}
