/* Stand-in for GPUImage's overlay blend filter (a GL shader; no GL here): keeps the picture set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
