/* Stand-in for GPUImage's Sobel edge detection filter (a GL shader; no GL here): keeps the lineSize set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    private float lineSize = 1.0f;

    public void setLineSize(final float lineSize) {
        this.lineSize = lineSize;
    }
}
