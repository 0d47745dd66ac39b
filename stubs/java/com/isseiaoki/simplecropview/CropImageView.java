/* Working replacement for SimpleCropView's CropImageView (not served here): shows an image with a crop frame of the chosen CropMode or custom ratio, which the user moves and resizes by touch, and cuts the image at full size to that frame. */
package com.isseiaoki.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, instastory, FREE, CUSTOM
    }

    private static final int THUMBNAIL_MAX_SIDE = 2048;
    private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_CORNER = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix imageToView = new Matrix();
    private final Matrix viewToImage = new Matrix();
    private final float handleRadius;

    private Bitmap image;
    private int actualWidth, actualHeight;
    private RectF frame;
    private Uri sourceUri;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1, customRatioY = 1;
    private boolean debug;

    private int touchMode = TOUCH_NONE;
    private float anchorX, anchorY;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0x88FFFFFF);
        handlePaint.setColor(Color.WHITE);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /** The frame cut from the image shown, or null while no image is loaded. */
    public Bitmap getCroppedBitmap() {
        if (image == null || frame == null) return null;
        Rect rect = new Rect();
        frame.round(rect);
        rect.intersect(0, 0, image.getWidth(), image.getHeight());
        if (rect.width() <= 0 || rect.height() <= 0) return null;
        return Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
    }

    /** The frame in the coordinates of the full-size source image, or null while no image is loaded. */
    public RectF getActualCropRect() {
        if (image == null || frame == null) return null;
        float scale = (float) actualWidth / image.getWidth();
        return new RectF(frame.left * scale, frame.top * scale, frame.right * scale, frame.bottom * scale);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) return;
        customRatioX = ratioX;
        customRatioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrameRect;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        public LoadRequest initialFrameRect(RectF initialFrameRect) {
            this.initialFrameRect = initialFrameRect;
            return this;
        }

        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        /** Decodes the image now and tells the callback on the main thread. */
        public void execute(final LoadCallback callback) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(uri, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IOException("cannot decode " + uri);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                if (useThumbnail) {
                    while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                }
                Bitmap decoded = decode(uri, options);
                if (decoded == null) throw new IOException("cannot decode " + uri);
                sourceUri = uri;
                setImage(decoded, bounds.outWidth, bounds.outHeight, initialFrameRect);
                if (debug) Logger.i("loaded " + uri + " " + bounds.outWidth + "x" + bounds.outHeight);
                if (callback != null) mainHandler.post(callback::onSuccess);
            } catch (final Exception | OutOfMemoryError e) {
                if (debug) Logger.i("load failed: " + e);
                if (callback != null) mainHandler.post(() -> callback.onError(e));
            }
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        /** Cuts the full-size source image to the frame now and hands the result to the callback on the main thread. */
        public void execute(final CropCallback callback) {
            try {
                if (image == null || frame == null) throw new IllegalStateException("no image loaded");
                Bitmap source = decode(uri, new BitmapFactory.Options());
                if (source == null) throw new IOException("cannot decode " + uri);
                float scaleX = (float) source.getWidth() / image.getWidth();
                float scaleY = (float) source.getHeight() / image.getHeight();
                Rect rect = new Rect(Math.round(frame.left * scaleX), Math.round(frame.top * scaleY),
                        Math.round(frame.right * scaleX), Math.round(frame.bottom * scaleY));
                rect.intersect(0, 0, source.getWidth(), source.getHeight());
                final Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, Math.max(1, rect.width()), Math.max(1, rect.height()));
                if (cropped != source) source.recycle();
                if (debug) Logger.i("cropped " + rect);
                if (callback != null) mainHandler.post(() -> callback.onSuccess(cropped));
            } catch (final Exception | OutOfMemoryError e) {
                if (debug) Logger.i("crop failed: " + e);
                if (callback != null) mainHandler.post(() -> callback.onError(e));
            }
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = getContext().getContentResolver().openInputStream(uri);
        }
        if (in == null) throw new IOException("cannot open " + uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void setImage(Bitmap bitmap, int width, int height, RectF initialFrameRect) {
        image = bitmap;
        actualWidth = width;
        actualHeight = height;
        if (initialFrameRect != null) {
            float scale = (float) image.getWidth() / actualWidth;
            frame = new RectF(initialFrameRect.left * scale, initialFrameRect.top * scale,
                    initialFrameRect.right * scale, initialFrameRect.bottom * scale);
            frame.intersect(0, 0, image.getWidth(), image.getHeight());
        } else {
            resetFrame();
        }
        invalidate();
    }

    /** The width/height ratio of the current mode, or 0 for a free frame. */
    private float ratio() {
        switch (cropMode) {
            case FIT_IMAGE:
                return image == null ? 0 : (float) image.getWidth() / image.getHeight();
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case SQUARE:
                return 1f;
            case RATIO_16_9:
                return 16f / 9f;
            case RATIO_9_16:
            case instastory:
                return 9f / 16f;
            case CUSTOM:
                return (float) customRatioX / customRatioY;
            default:
                return 0;
        }
    }

    /** The largest frame of the mode's ratio, centred on the image (the whole image when free). */
    private void resetFrame() {
        if (image == null) return;
        float width = image.getWidth();
        float height = image.getHeight();
        float ratio = ratio();
        float frameWidth = width;
        float frameHeight = height;
        if (ratio > 0) {
            if (width / height > ratio) {
                frameWidth = height * ratio;
            } else {
                frameHeight = width / ratio;
            }
        }
        float left = (width - frameWidth) / 2;
        float top = (height - frameHeight) / 2;
        frame = new RectF(left, top, left + frameWidth, top + frameHeight);
        invalidate();
    }

    private void updateMatrix() {
        imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(handleRadius, handleRadius, getWidth() - handleRadius, getHeight() - handleRadius),
                Matrix.ScaleToFit.CENTER);
        imageToView.invert(viewToImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || frame == null || getWidth() <= 2 * handleRadius || getHeight() <= 2 * handleRadius) return;
        updateMatrix();
        canvas.drawBitmap(image, imageToView, imagePaint);
        RectF shownImage = new RectF(0, 0, image.getWidth(), image.getHeight());
        imageToView.mapRect(shownImage);
        RectF shownFrame = new RectF(frame);
        imageToView.mapRect(shownFrame);
        canvas.drawRect(shownImage.left, shownImage.top, shownImage.right, shownFrame.top, overlayPaint);
        canvas.drawRect(shownImage.left, shownFrame.bottom, shownImage.right, shownImage.bottom, overlayPaint);
        canvas.drawRect(shownImage.left, shownFrame.top, shownFrame.left, shownFrame.bottom, overlayPaint);
        canvas.drawRect(shownFrame.right, shownFrame.top, shownImage.right, shownFrame.bottom, overlayPaint);
        for (int i = 1; i < 3; i++) {
            float x = shownFrame.left + shownFrame.width() * i / 3;
            float y = shownFrame.top + shownFrame.height() * i / 3;
            canvas.drawLine(x, shownFrame.top, x, shownFrame.bottom, guidePaint);
            canvas.drawLine(shownFrame.left, y, shownFrame.right, y, guidePaint);
        }
        canvas.drawRect(shownFrame, framePaint);
        canvas.drawCircle(shownFrame.left, shownFrame.top, handleRadius / 2, handlePaint);
        canvas.drawCircle(shownFrame.right, shownFrame.top, handleRadius / 2, handlePaint);
        canvas.drawCircle(shownFrame.left, shownFrame.bottom, handleRadius / 2, handlePaint);
        canvas.drawCircle(shownFrame.right, shownFrame.bottom, handleRadius / 2, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || frame == null || !isEnabled()) return false;
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        viewToImage.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = TOUCH_NONE;
                float touchRadius = viewToImage.mapRadius(handleRadius * 2);
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
                for (float[] corner : corners) {
                    if (Math.hypot(x - corner[0], y - corner[1]) <= touchRadius) {
                        touchMode = TOUCH_CORNER;
                        anchorX = corner[0] == frame.left ? frame.right : frame.left;
                        anchorY = corner[1] == frame.top ? frame.bottom : frame.top;
                        break;
                    }
                }
                if (touchMode == TOUCH_NONE && frame.contains(x, y)) {
                    touchMode = TOUCH_MOVE;
                }
                if (touchMode == TOUCH_NONE) return false;
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    float dx = Math.max(-frame.left, Math.min(image.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                    lastX = x;
                    lastY = y;
                } else if (touchMode == TOUCH_CORNER) {
                    resizeTo(x, y);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged corner to (x, y) while the opposite corner stays, keeping the mode's ratio and the image bounds. */
    private void resizeTo(float x, float y) {
        float minSize = Math.min(image.getWidth(), image.getHeight()) * 0.05f;
        float directionX = x >= anchorX ? 1 : -1;
        float directionY = y >= anchorY ? 1 : -1;
        float maxWidth = directionX > 0 ? image.getWidth() - anchorX : anchorX;
        float maxHeight = directionY > 0 ? image.getHeight() - anchorY : anchorY;
        float width = Math.min(Math.max(Math.abs(x - anchorX), minSize), maxWidth);
        float height = Math.min(Math.max(Math.abs(y - anchorY), minSize), maxHeight);
        float ratio = ratio();
        if (ratio > 0) {
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        float endX = anchorX + directionX * width;
        float endY = anchorY + directionY * height;
        frame.set(Math.min(anchorX, endX), Math.min(anchorY, endY), Math.max(anchorX, endX), Math.max(anchorY, endY));
    }
}
