/* Stand-in for GPUImage's 3x3 convolution filter (a GL shader; no GL here): keeps the kernel and line size set on it; the image is drawn unfiltered. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImage3x3ConvolutionFilter extends GPUImageFilter {
    private float[] convolutionKernel;
    private float lineSize = 1.0f;

    public GPUImage3x3ConvolutionFilter(final float[] convolutionKernel) {
        this.convolutionKernel = convolutionKernel;
    }

    public void setLineSize(final float lineSize) {
        this.lineSize = lineSize;
    }
}
