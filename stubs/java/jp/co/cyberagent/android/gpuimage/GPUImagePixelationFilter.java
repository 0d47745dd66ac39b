/* Stand-in for GPUImage's pixelation filter (a GL shader; no GL here): keeps the pixel set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1.0f;

    public void setPixel(final float pixel) {
        this.pixel = pixel;
    }
}
