/*
 * Builds the GPUImage filter for an effect index and tunes it from a slider. Applyeffects makes a
 * fresh filter for an index and hands it to the listener at once, on the calling thread, so a
 * caller can loop over indices and collect the filters in order. FilterAdjuster then wraps one
 * chosen filter and turns a 0 to 100 slider value into that filter's parameter. overlayBmp is the
 * only shared state: index 24 replaces it, and a context and ImageRemake23New.overlayid must be
 * ready before that index is asked for.
 */
package com.evnonex.imageremaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The filters of ImageRemake23New. Indices 0 to 23 are the effects in the order of the effect
 * gallery's labels (Gray, Hue, Bright, Satiety, Contrast, Red, Green, Blue, Emboss, Sharpen,
 * Poster, Whiten, Expose, Shadow, Mono, Vignette, Tone, Sepia, Gamma, Invert, Pixel, 3*3, Sobel,
 * Group); index 24 blends the overlay or vintage picture whose drawable id is in
 * ImageRemake23New.overlayid.
 */
public class GPUImageFilterTools23 {
	/**
	 * Counts only the plain effects 0 to 23, so a loop bounded by it never reaches index 24, the
	 * overlay, which needs a context.
	 */
	public static final int EFFECT_COUNT = 24;
	/**
	 * The picture of the last overlay filter. Each new overlay recycles the one before;
	 * ImageRemake23New recycles the last one when it is destroyed.
	 */
	public static Bitmap overlayBmp;

	/**
	 * Called at most once per Applyeffects call, synchronously, with a newly made filter, and not
	 * at all for an unknown index.
	 */
	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/**
	 * Hands the filter of effIndex to the listener; an index outside 0 to 24 chooses nothing. The
	 * context is read only for index 24, to decode the picture.
	 */
	public static void Applyeffects(int effIndex, Context context, OnGpuImageFilterChosenListener listener) {
		GPUImageFilter filter;
		switch (effIndex) {
		case 0: filter = new GPUImageGrayscaleFilter(); break;
		case 1: filter = new GPUImageHueFilter(); break;
		case 2: filter = new GPUImageBrightnessFilter(); break;
		case 3: filter = new GPUImageSaturationFilter(); break;
		case 4: filter = new GPUImageContrastFilter(); break;
		// GPUImageRGBFilter multiplies each channel by its factor, so 1.5 raises only red by half
		// and leaves green and blue as they are; cases 6 and 7 do the same for green and blue.
		case 5: filter = new GPUImageRGBFilter(1.5f, 1.0f, 1.0f); break;
		case 6: filter = new GPUImageRGBFilter(1.0f, 1.5f, 1.0f); break;
		case 7: filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.5f); break;
		case 8: filter = new GPUImageEmbossFilter(); break;
		case 9: filter = new GPUImageSharpenFilter(); break;
		case 10: filter = new GPUImagePosterizeFilter(); break;
		case 11: filter = new GPUImageWhiteBalanceFilter(); break;
		case 12: filter = new GPUImageExposureFilter(); break;
		case 13: filter = new GPUImageHighlightShadowFilter(); break;
		case 14: filter = new GPUImageMonochromeFilter(); break;
		case 15: filter = new GPUImageVignetteFilter(); break;
		case 16:
			GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
			// The control points map input levels to output levels: 0.25 goes down to 0.15 and
			// 0.75 up to 0.85, while black and white stay fixed, an S-curve that steepens the mid
			// tones.
			toneCurve.setRgbCompositeControlPoints(new PointF[] { new PointF(0.0f, 0.0f),
					new PointF(0.25f, 0.15f), new PointF(0.75f, 0.85f), new PointF(1.0f, 1.0f) });
			filter = toneCurve;
			break;
		case 17: filter = new GPUImageSepiaFilter(); break;
		case 18: filter = new GPUImageGammaFilter(); break;
		case 19: filter = new GPUImageColorInvertFilter(); break;
		case 20: filter = new GPUImagePixelationFilter(); break;
		// The nine weights sum to 1 (5 minus four times 1), so an even area keeps its colour and
		// only pixels that differ from their four neighbours are pushed further apart.
		case 21: filter = new GPUImage3x3ConvolutionFilter(new float[] { 0.0f, -1.0f, 0.0f, -1.0f, 5.0f, -1.0f, 0.0f, -1.0f, 0.0f }); break;
		case 22: filter = new GPUImageSobelEdgeDetection(); break;
		case 23:
			List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
			filters.add(new GPUImageSepiaFilter());
			filters.add(new GPUImageVignetteFilter());
			filter = new GPUImageFilterGroup(filters);
			break;
		case 24:
			// The previous overlay picture is freed before the next one is decoded, so only the
			// newest stays in memory.
			if (overlayBmp != null && !overlayBmp.isRecycled()) {
				overlayBmp.recycle();
			}
			// The context is read here, so it must not be null for index 24; the thumbnail loop
			// passes null and works only because it stops at 23.
			overlayBmp = BitmapFactory.decodeResource(context.getResources(), ImageRemake23New.overlayid);
			GPUImageOverlayBlendFilter overlay = new GPUImageOverlayBlendFilter();
			overlay.setBitmap(overlayBmp);
			filter = overlay;
			break;
		// An unknown index returns before the listener, so a caller collecting filters gets none
		// for it and its list comes out shorter.
		default:
			return;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	/**
	 * Moves the parameter of the filter's effect across its range as the slider goes from 0 to
	 * 100. Filters without a parameter are left as they are.
	 */
	public static class FilterAdjuster {
		/**
		 * adjust changes this filter in place, so callers keep using the same instance after every
		 * slider move.
		 */
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		public void adjust(int percentage) {
			// Only the first branch whose type matches applies. In GPUImage the emboss filter is
			// itself a 3x3 convolution filter, so its test must come before the convolution one or
			// emboss would get a line size instead of an intensity. Grayscale, mono, invert, tone
			// curve, the sepia and vignette group and the overlay match none and stay unchanged.
			if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageEmbossFilter) {
				((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
			} else if (filter instanceof GPUImagePosterizeFilter) {
				((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1.0f, 50.0f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
			} else if (filter instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) filter).setExposure(range(percentage, -2.0f, 2.0f));
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
			} else if (filter instanceof GPUImageSepiaFilter) {
				((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0.0f, 2.0f));
			} else if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
			} else if (filter instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
			} else if (filter instanceof GPUImage3x3ConvolutionFilter) {
				((GPUImage3x3ConvolutionFilter) filter).setLineSize(range(percentage, 0.0f, 5.0f));
			} else if (filter instanceof GPUImageSobelEdgeDetection) {
				((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0.0f, 5.0f));
			}
		}

		/**
		 * Maps 0..100 linearly onto start..end: brightness at 50 gives 2 × 50 / 100 − 1 = 0, and
		 * hue at 25 gives 90. Nothing is clamped, so 150 would give brightness 2. Posterize
		 * truncates: 50 gives 49 × 0.5 + 1 = 25.5, stored as 25 levels.
		 */
		private static float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100.0f + start;
		}
	}
}
