/* Stand-in for GPUImage's emboss filter (a GL shader; no GL here): keeps the intensity set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
    private float intensity = 1.0f;

    public void setIntensity(final float intensity) {
        this.intensity = intensity;
    }
}
