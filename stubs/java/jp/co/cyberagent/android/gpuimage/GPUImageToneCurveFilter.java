/* Stand-in for GPUImage's tone curve filter (a GL shader; no GL here): keeps the control points set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private PointF[] rgbCompositeControlPoints;

    public void setRgbCompositeControlPoints(final PointF[] points) {
        this.rgbCompositeControlPoints = points;
    }
}
