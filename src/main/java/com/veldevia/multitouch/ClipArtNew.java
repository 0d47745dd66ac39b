/*
 * Turns a bitmap clip art into an overlay inside a parent FrameLayout that the user can drag,
 * resize, rotate, delete and tint. Position and size live in one shared FrameLayout.LayoutParams,
 * whose margins place the view within its parent. The body listener drags it, the scale handle
 * grows it evenly around its center, and the rotate handle spins it about its center. All three
 * gestures reuse basex and basey, which each ACTION_DOWN sets, so each MOVE relies on its own DOWN
 * having run first. The freeze flag blocks every gesture and deletion, and the parent must be a
 * FrameLayout, since getParent is cast to one.
 */
package com.veldevia.multitouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ClipArtNew extends FrameLayout {
    Context cntx;

    FrameLayout layGroup;
    private boolean isSticker;

    ImageButton btndel;
    ImageButton btnrot;
    ImageView imgring;
    ImageButton btnscl;

    FrameLayout layBg;
    FrameLayout.LayoutParams layoutParams;

    /**
     * The anchor shared by the gestures: drag stores the finger's offset from the margins, scale
     * stores the raw touch point, and rotate stores the vector from the pivot with y flipped
     * upward.
     */
    int basex;
    int basey;
    float startDegree;
    int pivx;
    int pivy;
    boolean freeze = false;
    /**
     * Margins and size captured on the scale handle's ACTION_DOWN, so each MOVE is measured
     * against the start of the gesture.
     */
    int margt, margl, basew, baseh;
    /**
     * Starts at 0, and each setImageId call increases it by one.
     */
    int imageIdCount;

    ImageView image;

    public ClipArtNew(final Context context, Bitmap clipart, int width,
                      int height, boolean isSticker) {
        super(context);
        cntx = context;
        // Aliases this view, so the anonymous listeners below can reach the container directly.
        layGroup = ClipArtNew.this;
        this.isSticker = isSticker;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        LayoutInflater linf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the findViewById calls below find the handles.
        linf.inflate(R.layout.clipartnew, this, true);
        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        imgring = (ImageView) findViewById(R.id.image);
        btnscl = (ImageButton) findViewById(R.id.scale);
        // The scale handle is shown only for stickers, and showAll applies the same rule.
        if (!isSticker)
            btnscl.setVisibility(View.INVISIBLE);
        // The same params object is edited in place by the drag and written back, so margins
        // persist between moves.
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layGroup.setLayoutParams(layoutParams);
        image = (ImageView) findViewById(R.id.clipart);

        image.setTag(0); //setting intial tag


        setOnTouchListener(new OnTouchListener() {
            // Only ACTION_DOWN is fed to this detector, and its double-tap callback returns false.
            final GestureDetector gestureDetector = new GestureDetector(cntx,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }
                    });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch, even while frozen, so the handles reappear whenever the
                // body is touched.
                showAll();
                if (!freeze) {
                    int x = 0, y = 0;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);
                            layGroup.bringToFront();
                            layGroup.performClick();

                            // Stores the finger's offset from the current margins, so the view
                            // does not jump. For example, a left margin of 100 and a raw x of 160
                            // give basex 60, and moving to x 200 sets the margin to 140.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            x = (int) event.getRawX();
                            y = (int) event.getRawY();
                            layBg = (FrameLayout) getParent();
                            // Accepts a left margin only strictly between minus two thirds of the
                            // width and the parent width minus one third. A 300 px view in a 1080
                            // px parent gets the range -200 to 980, so a third stays visible.
                            // Outside the range, this axis keeps its old margin.
                            if ((x - basex) > (-(layGroup.getWidth() * 2 / 3))
                                    && (x - basex) < (layBg.getWidth() - (layGroup
                                    .getWidth() / 3)))
                                layoutParams.leftMargin = x - basex;
                            if ((y - basey) > (-(layGroup.getHeight() * 2 / 3))
                                    && (y - basey) < (layBg.getHeight() - (layGroup
                                    .getHeight() / 3)))
                                layoutParams.topMargin = y - basey;
                            // Large negative right and bottom margins stop the space FrameLayout
                            // measures for the view from shrinking when it is dragged toward those
                            // edges.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            layGroup.setLayoutParams(layoutParams);
                            break;
                    }
                }
                // Consumes every event, frozen or not, so touches never pass to views beneath.
                return true;
            }
        });
        btnscl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {
                    int x = 0, y = 0, diffx = 0, diffy = 0;
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    layoutParams = (FrameLayout.LayoutParams) layGroup
                            .getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = x;
                            basey = y;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int[] locinwind = new int[2];
                            layGroup.getLocationOnScreen(locinwind);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Direction of the drag in screen degrees, moved into the range 0 to
                            // 360.
                            float angle = (float) Math.toDegrees(Math.atan2(
                                    y - basey, x - basex));
                            if (angle < 0) {
                                angle += 360;
                            }
                            diffx = x - basex;
                            diffy = y - basey;
                            double hypodis = Math.sqrt(diffx * diffx + (diffy
                                    * diffy));
                            // Projects the drag onto the view's own x axis by subtracting its
                            // rotation. With rotation 0 and a drag of (30, 40), hypodis is 50, so
                            // gamma is 30 and beta is 40.
                            int gamma = (int) (hypodis * Math.cos(Math.toRadians(angle
                                    - layGroup.getRotation())));
                            // beta is the same drag projected onto the view's own y axis.
                            int beta = (int) (hypodis * Math.sin(Math.toRadians(angle
                                    - layGroup.getRotation())));
                            // Doubled because the margin also moves back by gamma, so the view
                            // grows on both sides and its center stays put. For example, width 300
                            // and gamma 30 give 360, with the left margin at margl minus 30.
                            int newWidth = basew + 2 * gamma;
                            int newHeight = baseh + 2 * beta;
                            layBg = (FrameLayout) getParent();
                            // The whole move is ignored unless both new sides fit inside the
                            // parent.
                            if (newWidth <= layBg.getWidth()
                                    && newHeight <= layBg.getHeight()) {
                                // Each axis has its own 150 px minimum, so one axis can still
                                // resize while the other is held.
                                if (newWidth > 150) {
                                    layoutParams.width = newWidth;
                                    layoutParams.leftMargin = margl - gamma;
                                }
                                if (newHeight > 150) {
                                    layoutParams.height = newHeight;
                                    layoutParams.topMargin = margt - beta;
                                }
                                layGroup.setLayoutParams(layoutParams);
                                // Fired after each applied resize, as resetImage and setColor also
                                // do, so any long-click listener sees the change.
                                layGroup.performLongClick();
                            }
                            break;

                        default:
                            break;
                    }
                    return true;
                }
                // Only reached when frozen, so this returns true and swallows the event.
                return freeze;
            }
        });
        btnrot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!freeze) {
                    int x = 0, y = 0;
                    layoutParams = (FrameLayout.LayoutParams) layGroup
                            .getLayoutParams();
                    layBg = (FrameLayout) getParent();
                    int[] location = new int[2];
                    // Converts the touch to parent coordinates, so it can be compared with the
                    // margins.
                    layBg.getLocationOnScreen(location);
                    x = ((int) event.getRawX() - location[0]);
                    y = ((int) event.getRawY() - location[1]);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();
                            // The pivot is the unrotated center worked out from the margins, which
                            // matches the default rotation pivot at the view's center.
                            pivx = layoutParams.leftMargin + (getWidth() / 2);
                            pivy = layoutParams.topMargin + (getHeight() / 2);
                            basex = (x - pivx);
                            // y is flipped so that atan2 works with y pointing up.
                            basey = (pivy - y);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Start angle minus current angle gives a clockwise change, matching
                            // setRotation. A start vector (100, 0) at 0° that moves to straight
                            // below the pivot, at -90°, gives 90, which turns the view 90°
                            // clockwise. The fraction is dropped by the int cast.
                            int endAngle = (int) (Math.toDegrees(Math.atan2(basey,
                                    basex)) - Math.toDegrees(Math.atan2((pivy - y),
                                    (x - pivx))));
                            if (endAngle < 0) {
                                endAngle += 360;
                            }
                            // Adds the change to the rotation captured on ACTION_DOWN and wraps it
                            // at 360.
                            layGroup.setRotation((startDegree + endAngle) % 360);
                            break;

                        default:
                            break;
                    }
                    return true;
                }
                return freeze;
            }
        });
        btndel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freeze) {
                    layBg = (FrameLayout) getParent();
                    // The parent is clicked before this view is removed from it.
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }

            }
        });
    }

    /**
     * Puts the view at a random position, using the parent's current size, so the parent must
     * already be laid out. Margins fall in the range 0 up to the parent size minus 400, and a
     * parent under 400 px gives negative margins.
     */
    public void setLocation() {
        layBg = (FrameLayout) getParent();
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) layGroup
                .getLayoutParams();

        int randheight = (int) (Math.random() * (layBg.getHeight() - 400));
        int randwidth = (int) (Math.random() * (layBg.getWidth() - 400));
        parms.topMargin = randheight;
        parms.leftMargin = randwidth;

        layGroup.setLayoutParams(parms);

    }

    public void showAll() {
        btndel.setVisibility(View.VISIBLE);
        btnrot.setVisibility(View.VISIBLE);
        imgring.setVisibility(View.VISIBLE);
        if (!isSticker) {
            btnscl.setVisibility(View.INVISIBLE);
        } else {
            btnscl.setVisibility(View.VISIBLE);
        }
        // Makes the ring's background fully transparent.
        imgring.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    /**
     * Hides all four decorations, the scale handle included.
     */
    public void disableAll() {
        btndel.setVisibility(View.INVISIBLE);
        btnrot.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
        btnscl.setVisibility(View.INVISIBLE);
    }

    public ImageView getImageView() {
        return image;
    }

    public void resetImage() {
        layGroup.performLongClick();
    }

    public float getOpacity() {
        return image.getAlpha();
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void setColor(int color) {
        //restoring default image actual image
        image.getDrawable().setColorFilter(null);

        // Each output channel is 0.33 times the sum of the input's red, green and blue, plus that
        // channel of the chosen color. Alpha passes through unchanged. A black pixel becomes
        // exactly the chosen color, and lighter pixels are shifted toward white.
        float[] myMatrix =
                {0.33f, 0.33f, 0.33f, 0, Color.red(color),
                        0.33f, 0.33f, 0.33f, 0, Color.green(color),
                        0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                        0, 0, 0, 1, 0};
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(myMatrix);

        image.getDrawable().setColorFilter(filter);

        image.setTag(color); //setting tag

        layGroup.performLongClick();// to visually reflect change in color
    }

    /**
     * The id is the container's id plus the count, so repeated calls give ids one apart.
     */
    public void setImageId(){
        image.setId(layGroup.getId() + imageIdCount);
        imageIdCount++;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }
}
