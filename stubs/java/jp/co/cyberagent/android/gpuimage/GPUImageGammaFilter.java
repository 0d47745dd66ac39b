/* Stand-in for GPUImage's gamma filter (a GL shader; no GL here): keeps the gamma set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
    private float gamma = 1.2f;

    public void setGamma(final float gamma) {
        this.gamma = gamma;
    }
}
