/*
 * Makes the image view square by measuring it with the width spec for both sides.
 */
package com.evnonex.photoeditorformen.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView as tall as it is wide. */
public class SquareImageViewPhotoeditor extends AppCompatImageView {

    public SquareImageViewPhotoeditor(Context context) {
        super(context);
    }

    public SquareImageViewPhotoeditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width rules; for example, an exact width of 300 px gives a 300 by
        // 300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
