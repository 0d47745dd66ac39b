/* Stand-in for GPUImage's white balance filter (a GL shader; no GL here): keeps the temperature and tint set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature;
    private float tint;

    public GPUImageWhiteBalanceFilter() {
        this(5000.0f, 0.0f);
    }

    public GPUImageWhiteBalanceFilter(final float temperature, final float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    public void setTemperature(final float temperature) {
        this.temperature = temperature;
    }

    public void setTint(final float tint) {
        this.tint = tint;
    }
}
