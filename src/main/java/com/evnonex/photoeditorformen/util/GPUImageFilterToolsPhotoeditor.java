/*
 * Builds GPUImage filters for two screens. createFilterForType returns the starting filter of an
 * adjust tool. FilterAdjuster later maps a 0 to 100 seekbar value onto that same filter.
 * Applyeffects builds a preset by position and hands it to a listener. Adjusting works only
 * because the instanceof checks in adjust match the classes createFilterForType returns; adjust
 * leaves a filter of any other class unchanged.
 */
package com.evnonex.photoeditorformen.util;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/** The editor's GPUImage filters: the adjust tools with their seekbar mapping, and the 16 presets. */
public class GPUImageFilterToolsPhotoeditor {

    /**
     * Each value gets its own filter class in createFilterForType and its own branch in
     * FilterAdjuster.adjust.
     */
    public enum FilterType {
        BRIGHTNESS, CONTRAST, SATURATION, HUE, SHARPEN, WHITE_BALANCE, HIGHLIGHT_SHADOW, VIGNETTE
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * The starting values sit at these seekbar positions under FilterAdjuster: brightness 0 at
     * 50%, contrast and saturation 1 at 50%, hue 90 at 25%, sharpen 0 at 50%, temperature 5000 at
     * 50% and vignette start 0.3 at 30%. Highlight shadow starts at shadows 0 and highlights 1,
     * which no single percentage gives, since adjust sets both to the same value.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.0f);
            case CONTRAST:
                return new GPUImageContrastFilter(1.0f);
            case SATURATION:
                return new GPUImageSaturationFilter(1.0f);
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter(0.0f);
            case WHITE_BALANCE:
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case VIGNETTE:
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            default:
                // Reached only by a FilterType value that has no case above.
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * Hands the listener the preset at position pos of the filter thumbnails (old, amaro, brannan,
     * earlybird, hefe, hudson, inkwell, lomo, lord kelvin, nashville, rise, sierra, sutro, toaster,
     * valencia, xpro II). Each preset is a filter of its own class, as the filters screen only
     * swaps in a filter of another class.
     */
    public void Applyeffects(int pos, Context context, OnGpuImageFilterChosenListener listener) {
        GPUImageFilter filter;
        // Positions 0 to 14 have their own cases. Any other position, including 15, a negative one
        // or one past the end, gets the tone curve.
        switch (pos) {
            case 0:
                GPUImageSepiaFilter sepia = new GPUImageSepiaFilter();
                sepia.setIntensity(0.8f);
                filter = sepia;
                break;
            case 1:
                GPUImageExposureFilter exposure = new GPUImageExposureFilter();
                exposure.setExposure(0.3f);
                filter = exposure;
                break;
            case 2: filter = new GPUImageContrastFilter(1.4f); break;
            case 3: filter = new GPUImageWhiteBalanceFilter(6000.0f, 0.0f); break;
            case 4: filter = new GPUImageSaturationFilter(1.5f); break;
            // The three factors scale red, green and blue, so red drops by 10% and blue rises by
            // 15%.
            case 5: filter = new GPUImageRGBFilter(0.9f, 1.0f, 1.15f); break;
            case 6: filter = new GPUImageGrayscaleFilter(); break;
            case 7: filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f); break;
            case 8:
                GPUImageGammaFilter gamma = new GPUImageGammaFilter();
                gamma.setGamma(0.8f);
                filter = gamma;
                break;
            case 9: filter = new GPUImageMonochromeFilter(); break;
            case 10: filter = new GPUImageBrightnessFilter(0.1f); break;
            case 11: filter = new GPUImageHighlightShadowFilter(0.3f, 0.9f); break;
            case 12: filter = new GPUImageHueFilter(330.0f); break;
            case 13:
                GPUImagePosterizeFilter posterize = new GPUImagePosterizeFilter();
                posterize.setColorLevels(12);
                filter = posterize;
                break;
            case 14: filter = new GPUImageSharpenFilter(0.5f); break;
            default:
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // An S curve: 0.25 is pulled down to 0.15 and 0.75 lifted to 0.85, which darkens
                // shadows, brightens highlights and raises contrast.
                toneCurve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.25f, 0.15f),
                        new PointF(0.75f, 0.85f), new PointF(1.0f, 1.0f)});
                filter = toneCurve;
                break;
        }
        // The listener is called at once on the caller's thread; a null listener throws here after
        // the filter is built.
        listener.onGpuImageFilterChosenListener(filter);
    }

    /** Sets the filter's value from a seekbar percentage, 0 to 100 across the filter's range. */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * The percentage is not clamped, so values outside 0 to 100 extrapolate; for example, 150
         * on brightness gives 2.0. For highlight shadow, both values get the same number, so 30%
         * sets shadows and highlights to 0.3.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            } else if (filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0.0f, 1.0f));
                ((GPUImageHighlightShadowFilter) filter).setHighlights(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }

        private static float range(int percentage, float start, float end) {
            // Linear interpolation from start at 0 to end at 100. For example, 75 on 2000 to 8000
            // gives 6000 × 0.75 + 2000 = 6500.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
