/* Stand-in for GPUImage's sharpen filter (a GL shader; no GL here): keeps the sharpness set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter() {
        this(0.0f);
    }

    public GPUImageSharpenFilter(final float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(final float sharpness) {
        this.sharpness = sharpness;
    }
}
