package com.evnonex.imageremaker;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Draws the sample picture through each of the effects 0 to 23 of GPUImageFilterTools23, in
 * order, for the effect gallery.
 */
public class EffectsThumbnail {

	/**
	 * Adds one thumbnail per effect to effectImages. filter is not read; each
	 * effect's own filter is chosen here.
	 */
	public static void createGalleryImageList(Bitmap bitmap, GPUImageFilter filter, final ArrayList<Bitmap> effectImages) {
		final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		for (int i = 0; i < GPUImageFilterTools23.EFFECT_COUNT; i++) {
			GPUImageFilterTools23.Applyeffects(i, null, new GPUImageFilterTools23.OnGpuImageFilterChosenListener() {
				@Override
				public void onGpuImageFilterChosenListener(GPUImageFilter chosen) {
					filters.add(chosen);
				}
			});
		}
		GPUImage.getBitmapForMultipleFilters(bitmap, filters, new GPUImage.ResponseListener<Bitmap>() {
			@Override
			public void response(Bitmap item) {
				effectImages.add(item);
			}
		});
	}
}
