/* Stand-in for GPUImage's colour invert filter (a GL shader; no GL here): it has no parameters; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
}
