/* Working replacement for the sticker library's StickerView (not served here): a FrameLayout that draws its stickers over its children; one finger moves a sticker, two fingers or the corner handle scale and rotate it, the corner icons delete and flip it; selection frame and icons show only while enabled. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A press first checks the current sticker's corner icons, then the stickers from topmost down, to
 * choose a mode. Moves rebuild the picked sticker's matrix from the copy taken at the press
 * (downMatrix), and pointer-up or release reports to the listener according to that mode. Drawing
 * paints the children, then every sticker through its own matrix in list order, then the frame and
 * icons at the current sticker's mapped corners. handlingSticker is shared by drawing, hit tests
 * and touch handling, so changing it moves the selection for all three.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON_DELETE = 3, ICON_FLIP = 4, ICON_ZOOM = 5;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<Sticker> unplacedStickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;

    private Sticker handlingSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean enabledAll = true;
    private boolean locked;
    private boolean constrained;
    private boolean showBorder = true;
    private boolean showIcons = true;

    private int currentMode = NONE;
    private float downX, downY;
    private float oldDistance, oldRotation;
    private float midX, midY;
    private boolean moved;
    private Sticker lastClickedSticker;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 15 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.LTGRAY);
        iconLinePaint.setStyle(Paint.Style.STROKE);
        iconLinePaint.setStrokeWidth(2 * density);
        iconLinePaint.setColor(Color.WHITE);
    }

    public void addSticker(@NonNull Sticker sticker) {
        stickers.add(sticker);
        handlingSticker = sticker;
        // Before the view has a size, the sticker waits in unplacedStickers until onSizeChanged
        // places it, whereas the library posts the placement to run after layout.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplacedStickers.add(sticker);
        }
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    /** Scales the sticker to three quarters of the view's smaller side and puts it where its gravity says. */
    private void place(Sticker sticker) {
        float scale = 0.75f * Math.min(getWidth(), getHeight()) / Math.max(sticker.getWidth(), sticker.getHeight());
        int scaledWidth = Math.round(sticker.getWidth() * scale);
        int scaledHeight = Math.round(sticker.getHeight() * scale);
        Rect bounds = new Rect();
        Gravity.apply(sticker.getGravity(), scaledWidth, scaledHeight, new Rect(0, 0, getWidth(), getHeight()), bounds);
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.left, bounds.top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplacedStickers) {
                place(sticker);
            }
            unplacedStickers.clear();
        }
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /** Shows (true) or hides (false) the selection frame and icons; stickers can still be touched. */
    public void enableAll(boolean enable) {
        enabledAll = enable;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Whether the selection frame and the corner icons are drawn around the current sticker. */
    public void controlBorders(boolean showBorder, boolean showIcons) {
        this.showBorder = showBorder;
        this.showIcons = showIcons;
        invalidate();
    }

    /** When true, a sticker's centre is kept inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restore();
        }
        if (handlingSticker == null || !enabledAll || locked) return;
        float[] c = handlingSticker.getMappedCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[4], c[5], c[6], c[7], borderPaint);
        }
        if (showIcons) {
            float r = iconRadius / 2;
            // The icons are filled circles with white line marks drawn here, whereas the library
            // draws bitmap icons that can be replaced.
            drawIcon(canvas, c[0], c[1], Color.rgb(220, 40, 40));
            canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, iconLinePaint);
            canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, iconLinePaint);
            drawIcon(canvas, c[2], c[3], Color.rgb(40, 90, 220));
            canvas.drawLine(c[2] - r, c[3], c[2] + r, c[3], iconLinePaint);
            canvas.drawLine(c[2] - r, c[3], c[2] - r / 2, c[3] - r / 2, iconLinePaint);
            canvas.drawLine(c[2] + r, c[3], c[2] + r / 2, c[3] + r / 2, iconLinePaint);
            drawIcon(canvas, c[6], c[7], Color.rgb(40, 160, 80));
            canvas.drawLine(c[6] - r, c[7] - r, c[6] + r, c[7] + r, iconLinePaint);
            canvas.drawLine(c[6] + r, c[7] + r, c[6] + r, c[7], iconLinePaint);
            canvas.drawLine(c[6] + r, c[7] + r, c[6], c[7] + r, iconLinePaint);
        }
    }

    private void drawIcon(Canvas canvas, float x, float y, int color) {
        iconPaint.setColor(color);
        canvas.drawCircle(x, y, iconRadius, iconPaint);
    }

    /** Which corner icon of the current sticker is at (x, y), or NONE. */
    private int findIcon(float x, float y) {
        if (handlingSticker == null || !enabledAll || !showIcons) return NONE;
        float[] c = handlingSticker.getMappedCorners();
        if (near(x, y, c[0], c[1])) return ICON_DELETE;
        if (near(x, y, c[2], c[3])) return ICON_FLIP;
        if (near(x, y, c[6], c[7])) return ICON_ZOOM;
        return NONE;
    }

    private boolean near(float x, float y, float iconX, float iconY) {
        return (x - iconX) * (x - iconX) + (y - iconY) * (y - iconY) <= iconRadius * iconRadius;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return findIcon(ev.getX(), ev.getY()) != NONE || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                currentMode = findIcon(downX, downY);
                if (currentMode == NONE) {
                    handlingSticker = findSticker(downX, downY);
                    if (handlingSticker == null) {
                        invalidate();
                        return false;
                    }
                    currentMode = DRAG;
                }
                downMatrix.set(handlingSticker.getMatrix());
                if (currentMode == ICON_ZOOM) {
                    float[] center = handlingSticker.getMappedCenter();
                    midX = center[0];
                    midY = center[1];
                    oldDistance = distance(midX, midY, downX, downY);
                    oldRotation = rotation(midX, midY, downX, downY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && event.getPointerCount() == 2) {
                    currentMode = ZOOM_WITH_TWO_FINGER;
                    downMatrix.set(handlingSticker.getMatrix());
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) return true;
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                Matrix matrix = handlingSticker.getMatrix();
                if (currentMode == DRAG && moved) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    constrain(handlingSticker);
                } else if (currentMode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
                    float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float newRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    matrix.set(downMatrix);
                    if (oldDistance > 0) matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midX, midY);
                    matrix.postRotate(newRotation - oldRotation, midX, midY);
                } else if (currentMode == ICON_ZOOM) {
                    float newDistance = distance(midX, midY, event.getX(), event.getY());
                    float newRotation = rotation(midX, midY, event.getX(), event.getY());
                    matrix.set(downMatrix);
                    if (oldDistance > 0) matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midX, midY);
                    matrix.postRotate(newRotation - oldRotation, midX, midY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                currentMode = NONE;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        if (sticker == null) return;
        OnStickerOperationListener listener = onStickerOperationListener;
        switch (currentMode) {
            case ICON_DELETE:
                if (findIcon(event.getX(), event.getY()) == ICON_DELETE) {
                    stickers.remove(sticker);
                    unplacedStickers.remove(sticker);
                    handlingSticker = null;
                    if (listener != null) listener.onStickerDeleted(sticker);
                }
                break;
            case ICON_FLIP:
                if (findIcon(event.getX(), event.getY()) == ICON_FLIP) {
                    sticker.getMatrix().preScale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
                    if (listener != null) listener.onStickerFlipped(sticker);
                }
                break;
            case ICON_ZOOM:
                if (listener != null) listener.onStickerZoomFinished(sticker);
                break;
            case DRAG:
                if (moved) {
                    if (listener != null) listener.onStickerDragFinished(sticker);
                } else {
                    long now = event.getEventTime();
                    boolean doubleTap = sticker == lastClickedSticker && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout();
                    lastClickedSticker = sticker;
                    lastClickTime = now;
                    if (listener != null) {
                        if (doubleTap) listener.onStickerDoubleTapped(sticker);
                        else listener.onStickerClicked(sticker);
                    }
                }
                break;
            default:
                break;
        }
    }

    /** Moves the sticker back so its centre stays inside the view, when constrained. */
    private void constrain(Sticker sticker) {
        if (!constrained) return;
        float[] center = sticker.getMappedCenter();
        float dx = Math.max(0, -center[0]) - Math.max(0, center[0] - getWidth());
        float dy = Math.max(0, -center[1]) - Math.max(0, center[1] - getHeight());
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
