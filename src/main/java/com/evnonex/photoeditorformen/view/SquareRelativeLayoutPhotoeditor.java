/*
 * Makes the layout square by measuring it with its width spec for both sides.
 */
package com.evnonex.photoeditorformen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout as tall as it is wide. */
public class SquareRelativeLayoutPhotoeditor extends RelativeLayout {

    public SquareRelativeLayoutPhotoeditor(Context context) {
        super(context);
    }

    public SquareRelativeLayoutPhotoeditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by the width spec, so the layout and its children are
        // measured as a square of the given width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
