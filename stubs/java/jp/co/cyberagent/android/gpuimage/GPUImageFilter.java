/* Stand-in for GPUImage's base filter (a GL shader; no GL here): the plain filter that leaves the image as it is; subclasses only keep the parameters set on them. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }
}
