// Stand-in for the app's renamed copy of the Edmodo cropper: hands on to the served com.edmodo:cropper:1.0.1.
package com.edmodonew.cropper;

import android.content.Context;
import android.util.AttributeSet;

public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
