/* Stand-in for GPUImage's grayscale filter (a GL shader; no GL here): it has no parameters; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
