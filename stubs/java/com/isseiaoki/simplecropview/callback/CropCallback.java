/* Working replacement for simplecropview's crop callback (not served here): receives the bitmap CropImageView cut to its frame, or the failure. */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
