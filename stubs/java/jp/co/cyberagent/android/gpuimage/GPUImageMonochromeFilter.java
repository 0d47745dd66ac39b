/* Stand-in for GPUImage's monochrome filter (a GL shader; no GL here): it keeps no parameters; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
}
