/* Stand-in for GPUImage's brightness filter (a GL shader; no GL here): keeps the brightness set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter() {
        this(0.0f);
    }

    public GPUImageBrightnessFilter(final float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(final float brightness) {
        this.brightness = brightness;
    }
}
