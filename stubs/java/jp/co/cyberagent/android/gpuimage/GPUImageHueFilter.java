/* Stand-in for GPUImage's hue filter (a GL shader; no GL here): keeps the hue set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter() {
        this(90f);
    }

    public GPUImageHueFilter(final float hue) {
        this.hue = hue;
    }

    public void setHue(final float hue) {
        this.hue = hue;
    }
}
