/* Stand-in for GPUImage's contrast filter (a GL shader; no GL here): keeps the contrast set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(final float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(final float contrast) {
        this.contrast = contrast;
    }
}
