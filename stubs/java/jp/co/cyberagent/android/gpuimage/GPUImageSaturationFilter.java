/* Stand-in for GPUImage's saturation filter (a GL shader; no GL here): keeps the saturation set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter() {
        this(1.0f);
    }

    public GPUImageSaturationFilter(final float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(final float saturation) {
        this.saturation = saturation;
    }
}
