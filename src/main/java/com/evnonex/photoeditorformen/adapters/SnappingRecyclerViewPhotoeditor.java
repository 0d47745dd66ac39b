/*
 * Lays its rows in a single line, horizontal by default, and snaps the row nearest its middle into
 * the centre once scrolling settles. The first and last rows get margins of half the list's size
 * so that they too can reach the middle. On each idle state the centred row's adapter position
 * indexes fonts: that font is set on the text sticker, the row is tinted with the accent while the
 * others stay gray, and an optional listener is told about the new position. Touches on off-centre
 * rows are intercepted, and lifting the finger on one scrolls it to the centre. ChildViewMetrics
 * turns every measurement into the current orientation's axis, and params must be called before
 * the first scroll settles.
 */
package com.evnonex.photoeditorformen.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.photoeditorformen.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

/**
 * RecyclerView that snaps the nearest item to its center and applies the selected font to the sticker.
 */
public class SnappingRecyclerViewPhotoeditor extends RecyclerView {
    /**
     * Set when a drag begins outside a settle, or when touch events arrive in quick succession
     * during one; the next IDLE state snaps only when this is true.
     */
    private boolean _userScrolling = false;
    /**
     * True from SETTLING until the next IDLE.
     */
    private boolean _scrolling = false;
    /**
     * The last state passed to onScrollStateChanged, read by the first-centering check and by
     * dispatchTouchEvent.
     */
    private int _scrollState = 0;
    /**
     * Time of the previous touch event, compared against MINIMUM_SCROLL_EVENT_OFFSET_MS.
     */
    private long _lastScrollTime = 0;
    private static final int MINIMUM_SCROLL_EVENT_OFFSET_MS = 20;

    /**
     * Its pending callbacks and messages are cleared when the view is detached.
     */
    private Handler mHandler = new Handler();

    private ChildViewMetrics _childViewMetrics;

    private boolean _scaleViews = false;
    private OnViewSelectedListener _listener;
    /**
     * Starts at 0, so a first settle on row 0 does not call the listener.
     */
    private int _selectedPosition;
    private Orientation _orientation = Orientation.HORIZONTAL;
    private Context context;
    private StickerView stickerView;
    private TextSticker sticker;

    /**
     * Indexed by adapter position, so the adapter must have no more items than there are names, or
     * fonts[position] throws.
     */
    private String[] fonts = {"Creator_Campotype_smcp.otf", "Gangnam.ttf", "GREEB___.ttf",
            "Little Snorlax.ttf", "Miss Smarty Pants Skinny.ttf", "Miss Smarty Pants.ttf",
            "POSTOFFICE.ttf", "riesling.ttf", "SouthernAire_Personal_Use_Only.ttf"};


    public SnappingRecyclerViewPhotoeditor(Context context) {
        this(context, null);
    }

    public SnappingRecyclerViewPhotoeditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * notifyListener dereferences context and stickerView, so this must run before any scroll
     * comes to rest.
     */
    public void params(Context context, StickerView stickerView, TextSticker sticker) {
        this.context = context;
        this.stickerView = stickerView;
        this.sticker = sticker;
    }


    /**
     * The other two constructors chain here, so init runs once per instance.
     */
    public SnappingRecyclerViewPhotoeditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A one-shot flag so the opening centering happens only for the first child attached while
     * idle.
     */
    private boolean initiallyCentered;

    private void init() {
        setHasFixedSize(true);
        // Creates _childViewMetrics and the LinearLayoutManager; every measurement helper depends
        // on them.
        setOrientation(_orientation);
        enableSnapping();
    }


    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);

        // Later attachments during scrolling or after the first centering are skipped.
        if (initiallyCentered || _scrollState != RecyclerView.SCROLL_STATE_IDLE) return;
        initiallyCentered = true;

        scrollToView(getCenterView());
        updateViews();

    }

    /**
     * Enables snapping for the RecyclerView
     */
    private void enableSnapping() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // set a onScrollListener
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recomputes margins, gray text and scale for every visible row on each scroll
                // step.
                updateViews();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A drag that begins while a settle is in progress is not marked here;
                // dispatchTouchEvent can mark it instead.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!_scrolling) {
                        _userScrolling = true;
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (_userScrolling) {
                        scrollToView(getCenterView());
                    }

                    _userScrolling = false;
                    _scrolling = false;


                    // A centred row with any offset left is scrolled again. That scroll ends in
                    // another IDLE state, so the correction repeats until nothing is left to
                    // scroll.
                    if (getCenterView() != null) {
                        if (getPercentageFromCenter(getCenterView()) > 0) {
                            scrollToView(getCenterView());
                        }
                    }
                    // Runs on every IDLE state, including those that end a correction scroll.
                    notifyListener();


                } else if (newState == SCROLL_STATE_SETTLING) {
                    _scrolling = true;
                }

                // Recorded after the branches so that they and the touch handlers see the state in
                // the order it occurred.
                _scrollState = newState;
            }
        });
    }

    private void notifyListener() {
        View view = getCenterView();
        int position = getChildAdapterPosition(view);
        // With no centred row that has an adapter position (an empty list, or a data change not
        // laid out yet) there is no font to apply.
        if (position == NO_POSITION) return;

        if (_listener != null && position != _selectedPosition) {
            _listener.onSelected(view, position);
        }

        // The centred row takes the accent; updateViews has drawn every row gray.
        setTextColor(view, ContextCompat.getColor(context, R.color.colorAccent));

        stickerView.enableAll(true);
        stickerView.invalidate();

        // With a sticker supplied, the centred position's font is loaded from assets and set on
        // it; settling on position 2, for example, applies fonts[2].
        if (sticker != null) {
            if (sticker instanceof TextSticker) {
                sticker.seteditedfont(Typeface.createFromAsset(context.getAssets(), fonts[position]));
            }
        } else {
            Typeface.createFromAsset(context.getAssets(), fonts[position]);
        }

        // Stored last so the listener check above compares against the previous selection.
        _selectedPosition = position;
    }

    /**
     * Replaces both the metrics helper and the layout manager. Orientation values 0 and 1 match
     * LinearLayoutManager's HORIZONTAL and VERTICAL constants.
     */
    public void setOrientation(Orientation orientation) {
        _orientation = orientation;
        _childViewMetrics = new ChildViewMetrics(orientation);
        // Update layout manager
        setLayoutManager(new LinearLayoutManager(getContext(), _orientation.intValue(), false));
    }

    /**
     * Called from notifyListener only when the centred position differs from the previous one.
     */
    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        _listener = listener;
    }

    /**
     * Off by default; when enabled, updateViews scales rows by their distance from the middle.
     */
    public void enableViewScaling(boolean scaleViews) {
        _scaleViews = scaleViews;
    }

    /**
     * Apply transformations to the views in the recyclerview
     * Scaling the view.
     * Align first & last views with the parent.
     */
    private void updateViews() {
        // Every row is drawn gray here, and notifyListener re-tints the centred one. With scaling
        // on, a row at the middle scales to 1.1, and one whose percentage is 0.5 scales to 1.1 −
        // 0.35 = 0.75.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            setMarginsForChild(view);
            setTextColor(view, Color.GRAY);
            if (_scaleViews) {
                float percentageFromCenter = getPercentageFromCenter(view);
                float scale = 1f + 0.1f - (0.7f * percentageFromCenter);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    private void setTextColor(View view, int color) {

        // A TextView row is recoloured itself. A LinearLayout row has its children recoloured,
        // and each of them must be a TextView or the cast throws.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            for (int i = 0, count = linearLayout.getChildCount(); i < count; ++i) {
                ((TextView) linearLayout.getChildAt(i)).setTextColor(color);
            }

        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Only the first and last adapter positions get a margin, equal to half the list's measured
     * size along the axis; a 1080 px wide list gives row 0 a 540 px left margin. All other rows
     * get zero, which also clears margins left on recycled views.
     */
    private void setMarginsForChild(View view) {

        int last = getLayoutManager().getItemCount() - 1;
        int pos = getChildAdapterPosition(view);

        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;

        if (_orientation == Orientation.VERTICAL) {
            if (pos == 0) {
                top = getCenterLocation();
            }
            if (pos == last) {
                bottom = getCenterLocation();
            }
        } else {
            if (pos == 0) {
                left = getCenterLocation();
            }
            if (pos == last) {
                right = getCenterLocation();
            }

        }


        // On API 17 and above, horizontal rows also get start and end margins, which take
        // precedence over left and right under RTL-aware layout.
        if (_orientation == Orientation.HORIZONTAL && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginStart(left);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginEnd(right);
        }

        // In right-to-left layout the first row's margin goes on its right side and the last row's
        // on its left.
        if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(right, top, left, bottom);
        } else {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!view.isInLayout()) {
                // isInLayout needs API 18; asking for a layout from inside a layout pass is
                // avoided.
                view.requestLayout();
            }
        }
    }

    /**
     * While dragging during a settle, touch events less than 20 ms apart count as a user scroll.
     * An ACTION_UP on a row other than the centred one, outside a user scroll, scrolls that row to
     * the middle and consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        long currentTime = System.currentTimeMillis();
        if (_scrolling && _scrollState == RecyclerView.SCROLL_STATE_DRAGGING && (currentTime - _lastScrollTime) < MINIMUM_SCROLL_EVENT_OFFSET_MS) {
            // user caused the scroll change
            _userScrolling = true;
        }
        _lastScrollTime = currentTime;

        // The nearest child to where they lifted their finger
        View child = getChildClosestToLocation((int) (_orientation == Orientation.VERTICAL ? ev.getY() : ev.getX()));

        // Tapping a non-centered item scrolls it to the center
        if (!_userScrolling && ev.getAction() == MotionEvent.ACTION_UP && child != getCenterView()) {
            scrollToView(child);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Prevent clicking on non-centered items
        View child = getChildClosestToLocation((int) (_orientation == Orientation.VERTICAL ? e.getY() : e.getX()));
        // Returning true makes the RecyclerView take the gesture, so off-centre rows never receive
        // touches directly.
        if (child != getCenterView()) return true;
        return super.onInterceptTouchEvent(e);
    }


    // Scroll to a index.
    @Override
    public void scrollToPosition(int position) {


        _childViewMetrics.size(getChildAt(0));
        // Scrolls relative to the current offset, assuming all rows share the first visible row's
        // size; with 200 px rows, position 3 scrolls by 600 px. At least one child must be laid
        // out.
        smoothScrollBy(position * (_childViewMetrics.size(getChildAt(0))));


    }

    /**
     * Util methods
     */
    private View getChildClosestToLocation(int location) {
        View closestView = null;
        if (getChildCount() <= 0) return closestView;
        int closestDistance = 9999;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childLocation = (int) _childViewMetrics.center(child);
            int distance = childLocation - location;

            if (Math.abs(distance) < Math.abs(closestDistance)) {
                closestDistance = distance;
                closestView = child;
            }
        }

        return closestView;
    }

    private boolean isChildCorrectlyCentered(View child) {
        // True only when the centre lies strictly within 10 px of the middle, e.g. 531 to 549 for
        // a middle of 540.
        final int center = (int) _childViewMetrics.center(child);
        return center > getCenterLocation() - 10 && center < getCenterLocation() + 10;
    }

    /**
     * @return the current centered view
     */
    private View getCenterView() {
        // This is null when no rows are attached.
        return getChildClosestToLocation(getCenterLocation());
    }

    /**
     * Scroll to specified view
     */
    private void scrollToView(View child) {
        if (child == null) return;
        // Stops any fling first so the new smooth scroll starts from the current offset.
        stopScroll();
        int distance = getScrollDistance(child);
        if (distance != 0) {
            smoothScrollBy(distance);
        }
    }

    /**
     * Gets the pixel amount it has to scroll to get the view centered in the parent's container
     */
    private int getScrollDistance(View child) {
        // Positive means the row lies past the middle and the list scrolls forward; a row centred
        // at 700 in a list whose middle is 540 gives 160.
        return (int) _childViewMetrics.center(child) - getCenterLocation();
    }

    /**
     * Gets the distance of the child's center from the center of the recyclerview, relative to the center plus the child's size
     */
    private float getPercentageFromCenter(View child) {
        // This is 0 for a centred row and grows with distance. It is not capped at 1: with a
        // middle of 540, a row centre of 700 and a size of 200, it gives 160 / 740 ≈ 0.22.
        float center = getCenterLocation();
        float childLocation = _childViewMetrics.center(child);
        float distanceFromCenter = Math.max(center, childLocation) - Math.min(center, childLocation);
        return distanceFromCenter / (center + _childViewMetrics.size(child));
    }


    // Gets (Y | X) location of the center of the recyclerview
    private int getCenterLocation() {
        // Uses the measured size halved with integer division, so it is 0 before the first
        // measure.
        if (_orientation == Orientation.VERTICAL) {
            return getMeasuredHeight() / 2;
        } else {
            return getMeasuredWidth() / 2;
        }
    }

    /**
     * Smoothly scroll by an offset along the current orientation
     */
    public void smoothScrollBy(int offset) {
        // Routes a single offset onto whichever axis the orientation uses.
        if (_orientation == Orientation.VERTICAL) {
            super.smoothScrollBy(0, offset);
        } else {
            super.smoothScrollBy(offset, 0);
        }
    }

    /**
     * Scroll by an offset along the current orientation
     */
    public void scrollBy(int offset) {
        if (_orientation == Orientation.VERTICAL) {
            super.scrollBy(0, offset);
        } else {
            super.scrollBy(offset, 0);
        }
    }

    private void scrollTo(int scrollOffset) {
        // Converts an absolute target offset into a delta; a target of 300 from a current 120
        // scrolls by 180.
        int diff = scrollOffset - getScrollOffset();
        scrollBy(diff);
    }


    // Helper to get current (X|Y) scroll offset
    public int getScrollOffset() {
        // These values are the layout manager's scroll-offset estimate along the active axis.
        if (_orientation == Orientation.VERTICAL) {
            return computeVerticalScrollOffset();
        } else {
            return computeHorizontalScrollOffset();
        }
    }

    public int getSelectedPosition() {
        return _selectedPosition;
    }

    /**
     * Util class to get child (x|y) location, (width|height) and center through orientation.
     */
    private static class ChildViewMetrics {

        private Orientation _orientation;

        /**
         * Holds the orientation fixed; setOrientation builds a new instance whenever the
         * orientation changes.
         */
        public ChildViewMetrics(Orientation orientation) {
            this._orientation = orientation;
        }

        // (Height | Width)
        public int size(View child) {
            if (_orientation == Orientation.VERTICAL) {
                return child.getHeight();
            } else {
                return child.getWidth();
            }
        }

        // (X | Y) location of top or left
        public float location(View child) {
            if (_orientation == Orientation.VERTICAL) {
                // getY and getX include the view's translation, so the value follows any
                // translation applied to the row.
                return child.getY();
            } else {
                return child.getX();
            }
        }

        // (X | Y) location of center
        public float center(View child) {
            // size / 2 is integer division before the float add, so a 201 px row contributes 100.
            return location(child) + size(child) / 2;
        }
    }

    // Enum to store the orientation
    public enum Orientation {
        HORIZONTAL(0),
        VERTICAL(1);

        int value;

        Orientation(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }


    /**
     * Receives the centred row and its adapter position when a settle lands on a new position.
     */
    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing null removes every pending callback and message, so none can run after the view
        // leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }
}
