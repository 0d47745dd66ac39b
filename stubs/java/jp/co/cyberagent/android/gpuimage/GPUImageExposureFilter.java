/* Stand-in for GPUImage's exposure filter (a GL shader; no GL here): keeps the exposure set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure = 0.0f;

    public void setExposure(final float exposure) {
        this.exposure = exposure;
    }
}
