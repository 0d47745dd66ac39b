/*
 * Lets the user tune one image with eight GPUImage adjustment tools and hands the saved result
 * back to a listener. onCreateView decodes the source only to learn its aspect ratio, gives the
 * source Uri to the GPUImageView and starts on brightness. Each tool tap goes through
 * switchTofilter, which sizes the seekbar, installs the filter and a FilterAdjuster, and feeds the
 * seekbar midpoint through onProgressChanged; later drags follow the same path. Done runs
 * SaveTask, which renders the filtered bitmap on a worker thread, stores it and then calls
 * onEffectApplied. Clear, Back, a failed load or a failed save end in onEffectCancel and removal
 * of the fragment.
 */
package com.evnonex.photoeditorformen.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.evnonex.photoeditorformen.util.GPUImageFilterToolsPhotoeditor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Relies on its superclass for the label colors activeColor, textDeactiveColor and
 * drawableDeactiveColor, and for recycleBitmap and saveImageToSdcard.
 */
public class AdjustFragmentPhotoeditor extends FileFragmentPhotoeditor implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final int LAYOUT_ID = R.layout.fragment_adjust_new;
    AppCompatSeekBar adjustSeekBar;
    TextView txtBrightness, txtContrast, txtSaturation, txtHue, txtSharpen, txtHighlights, txtShadows, txtVignette;
    /**
     * Decoded only to read its width and height, then recycled at once, since the GPUImageView
     * loads the picture itself from srcUri.
     */
    private Bitmap srcBitmap;
    private String srcPath;
    /**
     * Source image shown in the view; after a save it is replaced by the Uri of the saved image.
     */
    private Uri srcUri;
    /**
     * Turns a seekbar value into the current filter's parameter; rebuilt whenever a filter of a
     * new class is installed.
     */
    private GPUImageFilterToolsPhotoeditor.FilterAdjuster mFilterAdjuster;
    /**
     * Filter currently set on the view; switchTofilter compares classes against it to decide
     * whether to replace it.
     */
    private GPUImageFilter mFilter;
    GPUImageView mGPUImageView;
    /**
     * This is the seekbar maximum for the current tool.
     */
    private int maxProgress = 100;
    /**
     * isBrightness and isContrast make onProgressChanged add 25 to the seekbar value; isPreview,
     * when true, keeps the fragment open after a save instead of reporting the result.
     */
    private boolean isBrightness, isContrast, isPreview;
    private Context mContext;
    private KProgressHUD progressHUD;
    /**
     * Outcome of the last SaveTask: a content Uri string from Android 10, otherwise the value from
     * saveImageToSdcard, or null when the save failed.
     */
    private String resultPath;
    /**
     * Optional; every call on it is null-checked, so without a listener the fragment still closes
     * but the result reaches no one.
     */
    private EffectsClickListner listner;
    ImageView imgAdjustDone, imgAdjustClear;
    /**
     * Shown by switchTofilter for each tool and hidden once a save completes.
     */
    RelativeLayout adjustLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LAYOUT_ID, container, false);
        adjustSeekBar = view.findViewById(R.id.adjust_seekbar);
        txtBrightness = view.findViewById(R.id.text_brightness);
        txtContrast = view.findViewById(R.id.text_contrast);
        txtSaturation = view.findViewById(R.id.text_saturation);
        txtHue = view.findViewById(R.id.text_hue);
        txtSharpen = view.findViewById(R.id.text_sharpen);
        txtHighlights = view.findViewById(R.id.text_highlights);
        txtShadows = view.findViewById(R.id.text_shadows);
        txtVignette = view.findViewById(R.id.text_vignette);
        imgAdjustDone = view.findViewById(R.id.img_adjust_done);
        imgAdjustClear = view.findViewById(R.id.img_adjust_clear);
        adjustLayout = view.findViewById(R.id.adjustLayout);

        mGPUImageView = view.findViewById(R.id.gpuimage);
        // Kept for the createFilterForType calls made on each tool switch.
        mContext = getActivity();
        // One HUD is built here and reused by showLoading and hideLoading for every save.
        progressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // Both argument keys must be present; srcPath is read only below Android 10, while srcUri
        // is used on all versions.
        srcPath = getArguments().getString("srcPath");
        srcUri = Uri.parse(getArguments().getString("srcUri"));
        try {
            // From Android 10 the image is read through the content resolver by Uri, older
            // versions decode the file path; any failure leaves srcBitmap null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(srcUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    srcBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    parcelFileDescriptor.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                srcBitmap = BitmapFactory.decodeFile(srcPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            srcBitmap = null;
        }

        // Example: a 4000x3000 bitmap gives a ratio of 1.333, which setRatio uses to size the
        // view; if the Uri or the decoded bitmap is missing, the fragment cancels itself instead.
        if (srcUri != null && srcBitmap != null) {
            float ratio = (float) srcBitmap.getWidth() / srcBitmap.getHeight();
            recycleBitmap(srcBitmap);
            mGPUImageView.setImage(srcUri);
            mGPUImageView.setRatio(ratio);
        } else {
            removeFragment();
        }

        txtBrightness.setOnClickListener(this);
        txtContrast.setOnClickListener(this);
        txtSaturation.setOnClickListener(this);
        txtHue.setOnClickListener(this);
        txtSharpen.setOnClickListener(this);
        txtHighlights.setOnClickListener(this);
        txtShadows.setOnClickListener(this);
        txtVignette.setOnClickListener(this);
        adjustSeekBar.setOnSeekBarChangeListener(this);
        imgAdjustClear.setOnClickListener(this);
        imgAdjustDone.setOnClickListener(this);
        // Opens on the brightness tool so a filter and an adjuster exist before the seekbar is
        // first moved.
        applyBrightness();
        return view;
    }

    /**
     * Same steps as the brightness branch of onClick, used for the initial tool: a 0..50 seekbar
     * whose value onProgressChanged shifts by 25, so the adjuster sees 25..75 and starts at 50.
     */
    private void applyBrightness() {
        isBrightness = true;
        maxProgress = 50;
        activeBrightness();
        switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.BRIGHTNESS), maxProgress);
    }

    /**
     * Reports the cancel before removing, so the listener hears of it even if the transaction
     * fails; a failure such as a detached fragment with no activity is only logged.
     */
    public void removeFragment() {
        if (listner != null) {
            listner.onEffectCancel();
        }
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(AdjustFragmentPhotoeditor.this).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The root view must be focusable and focused to receive key events; Back is acted on at key
     * release, reporting the cancel and removing the fragment, and returning true marks that
     * release as handled.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (listner != null) {
                    listner.onEffectCancel();
                }
                getActivity().getSupportFragmentManager().beginTransaction().remove(AdjustFragmentPhotoeditor.this).commit();
                return true;
            }
            return false;
        });
    }

    /**
     * Every tap first restores the defaults (maximum 100, no +25 offset), so only brightness,
     * contrast and vignette override them. Example: saturation gets a 0..100 bar starting at 50;
     * vignette gets 0..50 starting at 25 with no offset; contrast gets 0..75 starting at 37, which
     * the offset turns into 62.
     */
    @Override
    public void onClick(View view) {
        maxProgress = 100;
        isBrightness = isContrast = false;
        int id = view.getId();
        if (id == R.id.text_brightness) {
            isBrightness = true;
            maxProgress = 50;
            activeBrightness();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.BRIGHTNESS), maxProgress);
        } else if (id == R.id.text_contrast) {
            isContrast = true;
            maxProgress = 75;
            activeContrast();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.CONTRAST), maxProgress);
        } else if (id == R.id.text_saturation) {
            activeSaturation();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.SATURATION), maxProgress);
        } else if (id == R.id.text_hue) {
            activeHue();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.HUE), maxProgress);
        } else if (id == R.id.text_sharpen) {
            activeSharpen();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.SHARPEN), maxProgress);
        } else if (id == R.id.text_highlights) {
            activeHighlights();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.WHITE_BALANCE), maxProgress);
        } else if (id == R.id.text_shadows) {
            activeShadows();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.HIGHLIGHT_SHADOW), maxProgress);
        } else if (id == R.id.text_vignette) {
            maxProgress = 50;
            activeVignette();
            switchTofilter(GPUImageFilterToolsPhotoeditor.createFilterForType(mContext, GPUImageFilterToolsPhotoeditor.FilterType.VIGNETTE), maxProgress);
        } else if (id == R.id.img_adjust_clear) {
            deactiveAll();
            removeFragment();
        } else if (id == R.id.img_adjust_done) {
            isPreview = false;
            deactiveAll();
            new SaveTask().execute();
        }
    }

    /**
     * This only writes on Android 10 and later; older versions return null. It creates a JPEG at
     * quality 100 named filedate plus ".jpg" under Pictures/path. On an exception it returns null.
     */
    public Uri saveImagetoGallery(String path, final Bitmap bitmap, String filedate) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Example: a path of "A/B" gives the relative location Pictures/A/B, since
                // DIRECTORY_PICTURES is the standard Pictures folder.
                final String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + path;
                final ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filedate + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                final ContentResolver resolver = getActivity().getContentResolver();
                OutputStream stream = null;
                // insert can return null; requireNonNull turns that into an exception, so the
                // catch returns null instead of writing to nothing.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(uri);
                stream = resolver.openOutputStream(uri);

                // If openOutputStream gave null, compress throws and the catch below returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                Objects.requireNonNull(stream);
                stream.close();
                // Only an entry that was fully written is added to the shared
                // AppUtilsPhotoeditor.allTempPaths collection.
                AppUtilsPhotoeditor.allTempPaths.add(uri);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * Not cancellable, so the HUD stays up until onPostExecute calls hideLoading.
     */
    private void showLoading() {
        progressHUD.setCancellable(false);
        progressHUD.setLabel("Please wait...");
        progressHUD.setDetailsLabel("");
        progressHUD.show();
    }

    /**
     * Unlike removeFragment, the removal here has no try of its own; SaveTask's onPostExecute
     * catches what it throws.
     */
    private void setResult(String resultPath) {
        if (listner != null) {
            listner.onEffectApplied(resultPath);
        }
        getActivity().getSupportFragmentManager().beginTransaction().remove(AdjustFragmentPhotoeditor.this).commit();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the task reads mGPUImageView and writes srcUri and resultPath of the enclosing fragment.
     */
    private class SaveTask extends AsyncTask<Void, Void, String> {
        private Bitmap resultBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(Void... params) {
            String filePath = null;
            try {
                // Renders the view's current image through the installed filter; any failure
                // leaves resultBitmap null, and the method then returns null.
                resultBitmap = mGPUImageView.getGPUImage().getBitmapWithFilterApplied();
            } catch (NullPointerException e) {
                e.printStackTrace();
                resultBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
                resultBitmap = null;
            }

            try {
                if (resultBitmap != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Saved under Pictures/APP_NAME/TEMP, with ADJUST as the base of the file
                        // name.
                        String path = AppUtilsPhotoeditor.APP_NAME + File.separator + AppUtilsPhotoeditor.TEMP;
                        // A save that produced no entry returns null.
                        return Objects.toString(saveImagetoGallery(path, resultBitmap, AppUtilsPhotoeditor.ADJUST), null);
                    } else {
                        // Below Android 10 the path from saveImageToSdcard goes through Uri.parse
                        // and back to a string; an exception from either call is caught below and
                        // gives null.
                        return String.valueOf(Uri.parse(saveImageToSdcard(getActivity(), AppUtilsPhotoeditor.ADJUST, 100, resultBitmap)));
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                filePath = null;
            } catch (Exception e) {
                e.printStackTrace();
                filePath = null;
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String resultPath) {
            super.onPostExecute(AdjustFragmentPhotoeditor.this.resultPath);

            try {
                // From Android 10 the result is a content Uri string, below it a file path.
                if (resultPath != null)
                    srcUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Uri.parse(resultPath) : Uri.fromFile(new File(resultPath));
                // Stored before the branch below, which reads the field rather than the parameter.
                AdjustFragmentPhotoeditor.this.resultPath = resultPath;
                hideLoading();
                adjustLayout.setVisibility(View.INVISIBLE);
                // The view now shows the saved image, which already carries the adjustment, so a
                // plain GPUImageFilter replaces the tool filter to keep it from being applied
                // twice.
                mGPUImageView.setImage(srcUri);
                switchTofilter(new GPUImageFilter(), maxProgress);
                // When not previewing, a saved result is reported and the fragment removed, while
                // a failed save cancels instead.
                if (!isPreview) {
                    if (AdjustFragmentPhotoeditor.this.resultPath != null) {
                        recycleBitmap(srcBitmap);
                        setResult(AdjustFragmentPhotoeditor.this.resultPath);
                    } else
                        removeFragment();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideLoading() {
        progressHUD.dismiss();
    }

    /**
     * Greys all eight tool labels; used when leaving the tools through Done or Clear.
     */
    private void deactiveAll() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Like each active* method below, colors one label with activeColor and the other seven grey,
     * so exactly one tool appears selected.
     */
    private void activeVignette() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, activeColor, activeColor);
    }

    private void activeShadows() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, activeColor, activeColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeHighlights() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, activeColor, activeColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeSharpen() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, activeColor, activeColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeHue() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, activeColor, activeColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeSaturation() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, activeColor, activeColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeContrast() {
        setCompoundDrawableColor(txtBrightness, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtContrast, activeColor, activeColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    private void activeBrightness() {
        setCompoundDrawableColor(txtBrightness, activeColor, activeColor);
        setCompoundDrawableColor(txtContrast, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSaturation, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtSharpen, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHue, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtHighlights, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtShadows, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtVignette, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * getCompoundDrawables returns the left, top, right and bottom slots with null for empty ones,
     * hence the check; SRC_IN keeps each icon's shape and paints it in drawableColor.
     */
    private void setCompoundDrawableColor(TextView textView, int textColor, int drawableColor) {
        textView.setTextColor(textColor);
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Must be set before the user finishes; without it results and cancels reach no one.
     */
    public void setOnEfectClickListner(EffectsClickListner effectsClickListner) {
        this.listner = effectsClickListner;
    }

    /**
     * onEffectApplied receives resultPath, a content Uri string from Android 10 and otherwise the
     * value from saveImageToSdcard; onEffectCancel covers Clear, Back, a failed source load and a
     * failed save.
     */
    public interface EffectsClickListner {
        public void onEffectApplied(String resultPath);

        public void onEffectCancel();
    }

    /**
     * The seekbar is reset to the middle of 0..progress on every call, so 50 gives 25. A filter
     * replaces the current one only when none is set or its class differs, so tapping the active
     * tool again keeps the filter and its adjuster, and a null filter never replaces an existing
     * one.
     */
    private void switchTofilter(GPUImageFilter filter, int progress) {
        adjustLayout.setVisibility(View.VISIBLE);

        adjustSeekBar.setMax(progress);
        adjustSeekBar.setProgress(progress / 2);

        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);

            mFilterAdjuster = new GPUImageFilterToolsPhotoeditor.FilterAdjuster(mFilter);
            // A freshly installed filter starts from the value the seekbar shows, its midpoint.
            onProgressChanged(adjustSeekBar, adjustSeekBar.getProgress(), false);
        }
        mGPUImageView.requestRender();
    }

    /**
     * Example on brightness: a seekbar value of 10 on the 0..50 bar reaches the adjuster as 35,
     * while saturation at 10 passes 10 unchanged. A render is requested even when no adjuster
     * exists yet.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("progress value : ", progress + "");
        // Brightness and contrast use a shortened seekbar, so shift it into the adjuster's range
        if (isBrightness || isContrast)
            progress = progress + 25;
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
        mGPUImageView.requestRender();
    }

    /**
     * Nothing to do at the start or end of a drag; the filter already follows each progress change
     * live.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
