/*
 * Draws a focus effect over a photo. setBitmaps supplies the two blurred images, and initBlurUtil
 * attaches one FocusView to blurLayout. handleTouchEvent changes the shared focusCenter,
 * focusRadius and touch state, then redraws the view. FocusView.onDraw reads that state on every
 * draw and picks the bitmap by blurType. Touches reach this class only when a caller passes them
 * to handleTouchEvent.
 */
package com.evnonex.photoeditorformen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evnonex.photoeditorformen.data.PointPhotoeditor;

/**
 * Lays the blurred photo over the sharp one in blurLayout and cuts a sharp area out of it: a
 * circle (type 2) or a horizontal band (type 1); type 0 shows no blur. One finger moves the sharp
 * area, two fingers make it larger or smaller.
 */
public class BlurUtilPhotoeditor {

    public static final int BLUR_NONE = 0, BLUR_LINEAR = 1, BLUR_CIRCULAR = 2;

    private final Fragment fragment;
    private final RelativeLayout blurLayout;
    private Bitmap circularBlurBitmap, linearBlurBitmap;
    /**
     * Starts as circular, so a view attached before any setBlurType call draws the round sharp
     * area.
     */
    private int blurType = BLUR_CIRCULAR;
    private FocusView focusView;
    /** Centre and half size of the sharp area in view pixels; a radius of 0 means not placed yet. */
    private final PointPhotoeditor focusCenter = new PointPhotoeditor();
    private float focusRadius;
    /**
     * lastTouch is the finger position at the previous event, used as the drag base. lastSpan is
     * the finger distance at the previous pinch step; 0 means no pinch base yet.
     */
    private final PointPhotoeditor lastTouch = new PointPhotoeditor();
    private float lastSpan;

    public BlurUtilPhotoeditor(Fragment fragment, RelativeLayout blurLayout) {
        this.fragment = fragment;
        this.blurLayout = blurLayout;
    }

    /** Sets the blurred photos; unless keepFocus, the sharp area goes back to the middle. */
    public void setBitmaps(boolean keepFocus, Bitmap circularBlurBitmap, Bitmap linearBlurBitmap) {
        this.circularBlurBitmap = circularBlurBitmap;
        this.linearBlurBitmap = linearBlurBitmap;
        // A radius of 0 makes the next onDraw recentre the sharp area and set its radius to a
        // quarter of the view's shorter side.
        if (!keepFocus) {
            focusRadius = 0;
        }
    }

    /** Puts the blur layer into blurLayout, once, and redraws it. */
    public void initBlurUtil() {
        if (focusView == null) {
            focusView = new FocusView(blurLayout.getContext());
        }
        // Checking the parent lets initBlurUtil run again, for example after new bitmaps, without
        // adding the view twice.
        if (focusView.getParent() == null) {
            blurLayout.addView(focusView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        focusView.invalidate();
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
        if (focusView != null) {
            focusView.invalidate();
        }
    }

    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.setPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With two fingers, the finger that stays is index 1 when index 0 lifts, and index
                // 0 otherwise. Its position becomes the drag base, so the area does not jump when
                // dragging resumes. Clearing lastSpan makes the next pinch start fresh.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.setPoint(event.getX(remaining), event.getY(remaining));
                lastSpan = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Both spans must be positive, so there is never a division by zero. For
                    // example, fingers going from 100 to 150 px apart turn a radius of 80 into
                    // 120.
                    if (lastSpan > 0 && span > 0) {
                        focusRadius *= span / lastSpan;
                    }
                    lastSpan = span;
                } else {
                    // The centre moves by the finger's movement since the last event. For example,
                    // a centre at (200, 300) and a finger moving from (50, 50) to (60, 40) give
                    // (210, 290).
                    focusCenter.setPoint(focusCenter.x + event.getX() - lastTouch.x, focusCenter.y + event.getY() - lastTouch.y);
                    lastTouch.setPoint(event.getX(), event.getY());
                }
                if (focusView != null) {
                    focusView.invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Reads pointers 0 and 1, so it is only called while at least two fingers are down.
     */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** Draws the blurred photo fitted like the photo under it, with the sharp area cut out. */
    private class FocusView extends View {
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FocusView(Context context) {
            super(context);
            // DST_OUT makes the hole paint erase the blurred layer by its alpha. Black parts show
            // the sharp photo beneath, and transparent parts keep the blur.
            holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Bitmap blurred = blurType == BLUR_LINEAR ? linearBlurBitmap : circularBlurBitmap;
            // A width of 0 means the view has not been laid out yet, so there is nothing to size
            // the area from.
            if (blurType == BLUR_NONE || blurred == null || blurred.isRecycled() || getWidth() == 0) {
                return;
            }
            int w = getWidth(), h = getHeight();
            if (focusRadius <= 0) {
                focusCenter.setPoint(w / 2f, h / 2f);
                focusRadius = Math.min(w, h) / 4f;
            }
            // The offscreen layer makes DST_OUT erase only this blurred bitmap, not what lies
            // under the view. restoreToCount then blends the layer back in.
            int layer = canvas.saveLayer(0, 0, w, h, null);
            Matrix matrix = new Matrix();
            // A 1000 by 500 bitmap in an 800 by 800 view is scaled by 0.8 to 800 by 400 and moved
            // 200 px down.
            matrix.setRectToRect(new RectF(0, 0, blurred.getWidth(), blurred.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(blurred, matrix, bitmapPaint);
            float cx = focusCenter.x, cy = focusCenter.y, r = focusRadius;
            if (blurType == BLUR_CIRCULAR) {
                // Fully sharp out to 0.8 of the radius, then fading back to blur at the edge. For
                // r = 100, that is an 80 px sharp core and a 20 px fade.
                holePaint.setShader(new RadialGradient(cx, cy, r, new int[]{Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0f, 0.8f, 1f}, Shader.TileMode.CLAMP));
                canvas.drawCircle(cx, cy, r, holePaint);
            } else {
                // The band runs across the whole width from cy - r to cy + r and fades over its
                // outer 20% on each side. For r = 100, that is a 40 px fade at each edge around a
                // 120 px sharp middle.
                holePaint.setShader(new LinearGradient(0, cy - r, 0, cy + r, new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0f, 0.2f, 0.8f, 1f}, Shader.TileMode.CLAMP));
                canvas.drawRect(0, cy - r, w, cy + r, holePaint);
            }
            canvas.restoreToCount(layer);
        }
    }
}
