/* Stand-in for GPUImage's sepia filter (a GL shader; no GL here): keeps the intensity set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
    private float intensity = 1.0f;

    public void setIntensity(final float intensity) {
        this.intensity = intensity;
    }
}
