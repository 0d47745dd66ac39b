/* Stand-in for GPUImage's RGB filter (a GL shader; no GL here): keeps the channel factors given to it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
    private float red;
    private float green;
    private float blue;

    public GPUImageRGBFilter(final float red, final float green, final float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
