/*
 * Draws one bitmap through a transform matrix and edits that matrix with touch gestures. Each
 * gesture phase starts by copying the current matrix into downMatrix and recording an anchor
 * point. Every move then rebuilds the matrix from that copy plus the translation, scale and
 * rotation measured since the start, so small per-event errors do not add up. The selected flag
 * only decides whether the frame and corner circles are drawn over the bitmap. Until addSticker
 * supplies a bitmap that is not recycled, nothing is drawn and every touch is refused.
 */
package com.garvivik.neoncrownphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker bitmap on a view. One finger moves it, two fingers scale and rotate it. While it is
 * selected a frame with corner handles is drawn around it; disableAll() hides them.
 */
public class StickerView2Piceditor extends View {

    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken when the current gesture phase began; each ACTION_MOVE restarts
     * from it.
     */
    private final Matrix downMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean stickerSelected;
    /**
     * Anchor of the current phase: the touch point or the two-finger midpoint, the finger spread
     * in pixels, and the angle in degrees between the two fingers.
     */
    private float downX, downY, downDistance, downRotation;
    /**
     * True only during a two-finger phase. While it is set and fewer than two pointers are
     * reported, a move resets the matrix to the snapshot and adds nothing.
     */
    private boolean twoFingers;

    public StickerView2Piceditor(Context context) {
        this(context, null);
    }

    /** The sticker is placed with a copy of the given matrix (the placement of the previous one). */
    public StickerView2Piceditor(Context context, Matrix startMatrix) {
        super(context);
        if (startMatrix != null) {
            // set copies the values, so later gestures do not change the caller's matrix.
            matrix.set(startMatrix);
        }
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // 2 dp in pixels; for example, density 3 gives a 6 px stroke.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The sticker's current placement, as a copy. */
    public Matrix savedMatrix() {
        // A fresh copy, so the caller cannot move the sticker by editing it.
        return new Matrix(matrix);
    }

    public void addSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        stickerSelected = true;
        invalidate();
    }

    /** Hides the frame and handles, so a capture holds only the sticker. */
    public void disableAll() {
        setStickerSelected(false);
    }

    public void setStickerSelected(boolean selected) {
        stickerSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (stickerSelected) {
            float[] corners = stickerCorners();
            float radius = 6 * getResources().getDisplayMetrics().density;
            for (int i = 0; i < 8; i += 2) {
                // The % 8 wraps the last corner back to the first, so i = 6 draws the left edge
                // from (0,h) back to (0,0) and closes the frame.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
                canvas.drawCircle(corners[i], corners[i + 1], radius, framePaint);
            }
        }
    }

    private float[] stickerCorners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Corners in bitmap space, clockwise from top-left; mapPoints turns them into view
        // coordinates in place.
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners);
        return corners;
    }

    private boolean isOnSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to 0, cannot map the touch back, so
        // the touch counts as outside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The test runs in bitmap space, so it follows the rotated and scaled shape exactly rather
        // than a bounding box.
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch beside the sticker is left to the views below.
                if (!isOnSticker(event.getX(), event.getY())) {
                    return false;
                }
                setStickerSelected(true);
                twoFingers = false;
                startGesture(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    // The anchor moves to the midpoint and the snapshot to the current matrix, so
                    // the one-finger drag done so far is kept.
                    startGesture((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downDistance = distance(event);
                    downRotation = rotation(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                matrix.set(downMatrix);
                if (twoFingers && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    matrix.postTranslate(midX - downX, midY - downY);
                    // Two fingers on the same pixel give a spread of 0, and scaling is skipped
                    // then. Otherwise, for example, 100 px at the start and 150 px now give a
                    // scale of 1.5 about the midpoint.
                    if (downDistance > 0) {
                        float scale = distance(event) / downDistance;
                        matrix.postScale(scale, scale, midX, midY);
                    }
                    // Only the change of angle is applied. A change from 179° to -179° gives
                    // -358°, which turns the sticker the same as +2°.
                    matrix.postRotate(rotation(event) - downRotation, midX, midY);
                } else if (!twoFingers) {
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving the sticker from here.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                twoFingers = false;
                // Restarting from the remaining finger with the current matrix keeps the sticker
                // from jumping when the drag goes on.
                startGesture(event.getX(remaining), event.getY(remaining));
                return true;
            default:
                // Returning true keeps ACTION_UP and later events coming to this view for the
                // gesture it accepted.
                return true;
        }
    }

    private void startGesture(float x, float y) {
        downMatrix.set(matrix);
        downX = x;
        downY = y;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // Angle of the vector from pointer 0 to pointer 1, from -180 to 180 degrees. Because y
        // grows downward, a larger angle means a clockwise turn on screen.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
