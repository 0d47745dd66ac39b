/* Stand-in for GPUImage's posterize filter (a GL shader; no GL here): keeps the colour levels set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    private int colorLevels = 10;

    public void setColorLevels(final int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
