package com.evnonex.photoeditorformen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evnonex.photoeditorformen.activities.RotateActivityPhotoeditor;

/**
 * Starts the rotate screen on a source photo: it writes the turned and cropped photo to the
 * destination and answers RESULT_OK with the destination (getOutput) or RESULT_ERROR with the
 * error (getError).
 */
public class URotatePhotoeditor {
    public static final int REQUEST_ROTATE = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.evnonex.photoeditorformen.rotate";
    public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
    public static final String EXTRA_ERROR = EXTRA_PREFIX + ".Error";
    public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

    private final Bundle mRotateOptionsBundle = new Bundle();

    public static URotatePhotoeditor of(@NonNull Uri source, @NonNull Uri destination) {
        return new URotatePhotoeditor(source, destination);
    }

    private URotatePhotoeditor(Uri source, Uri destination) {
        mRotateOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mRotateOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** The crop frame keeps this width to height ratio unless free style cropping is on. */
    public URotatePhotoeditor withAspectRatio(float x, float y) {
        mRotateOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mRotateOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public URotatePhotoeditor withOptions(@NonNull Options options) {
        mRotateOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    /** Opens the rotate screen; its answer comes to onActivityResult with request REQUEST_ROTATE. */
    public void start(@NonNull Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_ROTATE);
    }

    public Intent getIntent(@NonNull Context context) {
        Intent intent = new Intent(context, RotateActivityPhotoeditor.class);
        intent.putExtras(mRotateOptionsBundle);
        return intent;
    }

    public static Uri getOutput(@NonNull Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(@NonNull Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** How the rotate screen looks and writes its result. */
    public static class Options {
        public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
        public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
        public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
        public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";

        private final Bundle mOptionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        public void setCompressionFormat(@NonNull Bitmap.CompressFormat format) {
            mOptionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public void setCompressionQuality(int compressQuality) {
            mOptionBundle.putInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        }

        public void setHideBottomControls(boolean hide) {
            mOptionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        /** When on, the crop frame can be resized to any shape. */
        public void setFreeStyleCropEnabled(boolean enable) {
            mOptionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enable);
        }
    }
}
