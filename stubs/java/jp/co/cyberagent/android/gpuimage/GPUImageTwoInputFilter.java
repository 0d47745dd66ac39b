/* Stand-in for GPUImage's two-input filter (a GL shader with a second picture; no GL here): keeps the second picture set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap bitmap;

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
