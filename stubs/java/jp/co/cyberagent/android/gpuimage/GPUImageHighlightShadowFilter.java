/* Stand-in for GPUImage's highlight/shadow filter (a GL shader; no GL here): keeps the shadows and highlights set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float shadows;
    private float highlights;

    public GPUImageHighlightShadowFilter() {
        this(0.0f, 1.0f);
    }

    public GPUImageHighlightShadowFilter(final float shadows, final float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(final float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(final float highlights) {
        this.highlights = highlights;
    }
}
