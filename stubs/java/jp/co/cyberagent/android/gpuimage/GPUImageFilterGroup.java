/* Stand-in for GPUImage's filter group (GL shaders in a row; no GL here): keeps the filters given to it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private List<GPUImageFilter> filters;

    public GPUImageFilterGroup(final List<GPUImageFilter> filters) {
        this.filters = filters;
    }
}
