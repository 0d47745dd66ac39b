/*
 * Shows a photo passed in the fragment arguments, blurs a copy of it in the background, and lets
 * the user pick circular or linear blur and its strength before saving the composed result.
 * onCreateView decodes the source bitmap, wires the views and starts the first BlurTask. Each
 * seek-bar release starts another BlurTask, as does a type switch while the blur layout is empty,
 * and onPostExecute hands the blurred bitmap and the chosen type to BlurUtilPhotoeditor. Saving
 * snapshots the square layout in SaveTask, writes it through MediaStore on API 29 and above or
 * through the inherited sdcard helper below that, reports the path and removes the fragment.
 * Without a listener set through setOnEfectClickListner, both results and cancels only remove the
 * fragment.
 */
package com.evnonex.photoeditorformen.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.evnonex.photoeditorformen.util.BlurUtilPhotoeditor;
import com.evnonex.photoeditorformen.util.GaussianBlurPhotoeditor;
import com.evnonex.photoeditorformen.view.SquareImageViewPhotoeditor;
import com.evnonex.photoeditorformen.view.SquareRelativeLayoutPhotoeditor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class BlurFragmentPhotoeditor extends FileFragmentPhotoeditor implements View.OnClickListener, AppCompatSeekBar.OnSeekBarChangeListener {

    public static final int LAYOUT_ID = R.layout.fragment_blur_new;
    FloatingActionButton btnShare_blr;

    String focusModule = "";

    // View
    SquareImageViewPhotoeditor photo;
    SquareRelativeLayoutPhotoeditor squareLayout;
    AppCompatSeekBar blurIntensitySeekBar;

    TextView linearBlur, circularBlur;

    RelativeLayout blurLayout;
    RelativeLayout adjustLayout;

    // Variable
    private EffectsClickListner listner;
    /**
     * srcBitmap is the decoded original and is reused for every blur run. tempBitmap and
     * finalBitmap are replaced on each run, and clearBitmaps releases them first.
     */
    private Bitmap srcBitmap, tempBitmap, finalBitmap;
    private BlurUtilPhotoeditor blurUtil;
    /**
     * Blur radius handed to GaussianBlurPhotoeditor.fastblur. After the user moves the seek bar it
     * lies in 0..70, the bar's maximum.
     */
    private int blurIntensity = 20;
    private boolean isProgressChanged;
    /**
     * Read by BlurTask.onPostExecute to choose the blur type after each run. onClick sets exactly
     * one of the circular or linear flags, and circular is the starting choice.
     */
    private boolean isBlurNone, isCircularBlur = true, isLinearBlur;
    private KProgressHUD progressHUD;

    Uri srcUri;

    ImageView closeBlur, saveBlur;


    // Interface
    public interface EffectsClickListner {
        /**
         * Receives the saved image's location: a content Uri string on API 29 and above, otherwise
         * the value returned by saveImageToSdcard.
         */
        void onEffectApplied(String savedPath);

        void onEffectCancel();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LAYOUT_ID, container, false);
        // getArguments() must be non-null here; the same Bundle also supplies "srcUri" and, below
        // API 29, "srcPath".
        focusModule = getArguments().getString("blur");
        photo = view.findViewById(R.id.blur_photo);
        squareLayout = view.findViewById(R.id.blur_layout_photo);

        // Blur View
        blurIntensitySeekBar = view.findViewById(R.id.blur_intensity_seekbar);
        circularBlur = view.findViewById(R.id.text_blur_round);
        linearBlur = view.findViewById(R.id.text_blur_linear);
        blurLayout = view.findViewById(R.id.layout_blur);
        adjustLayout = view.findViewById(R.id.adjustLayout);

        // Initialization
        closeBlur = view.findViewById(R.id.img_blur_clear);
        saveBlur = view.findViewById(R.id.img_blur_done);
        btnShare_blr = view.findViewById(R.id.btn_share_blur);
        btnShare_blr.setVisibility(View.INVISIBLE);

        closeBlur.setVisibility(View.VISIBLE);
        saveBlur.setVisibility(View.VISIBLE);

        progressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // Initialize bitmap
        srcUri = Uri.parse(getArguments().getString("srcUri"));
        try {
            // On API 29 and above the image is read through the content resolver from srcUri;
            // older versions decode the file path passed as "srcPath".
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                try {

                    ContentResolver resolver = getActivity().getContentResolver();
                    ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(srcUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    srcBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
                    // The descriptor is only needed during decoding, so it is closed right after
                    // the bitmap is built.
                    parcelFileDescriptor.close();

                } catch (FileNotFoundException e) {

                    e.printStackTrace();

                }

            } else {

                srcBitmap = BitmapFactory.decodeFile(this.getArguments().getString("srcPath"));

            }

        } catch (Exception e) {

            e.printStackTrace();
            srcBitmap = null;

        }



        // If decoding failed, srcBitmap is null and the fragment reports a cancel. Setup still
        // continues, and the BlurTask started below fails on srcBitmap.copy, returns null, and
        // leaves blurUtil untouched.
        if (srcBitmap != null) {

            photo.setImageBitmap(srcBitmap);

        } else {

            removeFragment();
        }

        // init blur util
        blurUtil = new BlurUtilPhotoeditor(this, blurLayout);
        // All touches on the photo go to blurUtil, whose return value decides whether the event is
        // consumed.
        photo.setOnTouchListener((v, event) -> blurUtil.handleTouchEvent(event));
        // Highlights the circular option to match the default isCircularBlur = true.
        activeCircular();

        // do blur
        new BlurTask().execute();


        closeBlur.setOnClickListener(this);
        saveBlur.setOnClickListener(this);
        btnShare_blr.setOnClickListener(this);
        circularBlur.setOnClickListener(this);
        linearBlur.setOnClickListener(this);

        // The default maximum is 100, so 30 is accepted before the maximum drops to 70. Both calls
        // run before the listener is attached, so neither reaches onProgressChanged, and
        // blurIntensity keeps 20 until the user moves the bar.
        blurIntensitySeekBar.setProgress(30);
        blurIntensitySeekBar.setMax(70);
        blurIntensitySeekBar.setOnSeekBarChangeListener(this);


        return view;
    }

    private void clearBitmaps() {

        recycleBitmap(tempBitmap);
        recycleBitmap(finalBitmap);

    }

    private void hideLoading() {

        progressHUD.dismiss();

    }

    private void showLoading() {

        // Not cancellable, so the spinner stays until the task's onPostExecute dismisses it.
        progressHUD.setCancellable(false);
        progressHUD.setLabel("Please wait...");
        progressHUD.setDetailsLabel("");
        progressHUD.show();

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.text_blur_round) {

            activeCircular();

            // The flags are set before any BlurTask starts because its onPostExecute reads them to
            // pick the type.
            isBlurNone = false;
            isCircularBlur = true;
            isLinearBlur = false;

            adjustLayout.setVisibility(View.VISIBLE);

            // An empty blurLayout means no blur result has been applied yet, so a full blur run is
            // needed. Otherwise blurUtil only switches its blur type.
            if (blurLayout.getChildCount() <= 0) {

                new BlurTask().execute();

            } else {

                blurUtil.setBlurType(BlurUtilPhotoeditor.BLUR_CIRCULAR);

            }

        } else if (v.getId() == R.id.text_blur_linear) {

            activeLinear();

            isBlurNone = false;
            isCircularBlur = false;
            isLinearBlur = true;

            adjustLayout.setVisibility(View.VISIBLE);

            if (blurLayout.getChildCount() <= 0) {

                new BlurTask().execute();
            } else {

                blurUtil.setBlurType(BlurUtilPhotoeditor.BLUR_LINEAR);

            }

        } else if (v.getId() == R.id.img_blur_clear) {

            deactiveAll();
            removeFragment();

        } else if (v.getId() == R.id.btn_share_blur) {

            deactiveAll();
            // Disabled so a second tap cannot start another SaveTask. SaveTask.onPostExecute
            // enables it again.
            saveBlur.setEnabled(false);
            setResult();

        } else if (v.getId() == R.id.img_blur_done) {

            deactiveAll();
            saveBlur.setEnabled(false);
            setResult();

        }
    }

    // Deactive all views
    private void deactiveAll() {

        setCompoundDrawableColor(circularBlur, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(linearBlur, textDeactiveColor, drawableDeactiveColor);

    }

    // Active Blur Round View
    private void activeCircular() {

        setCompoundDrawableColor(circularBlur, activeColor, activeColor);
        setCompoundDrawableColor(linearBlur, textDeactiveColor, drawableDeactiveColor);
    }

    // Active Blur Linear View
    private void activeLinear() {

        setCompoundDrawableColor(circularBlur, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(linearBlur, activeColor, activeColor);

    }

    /**
     * getCompoundDrawables returns four slots (left, top, right, bottom), with null for empty
     * ones. SRC_IN replaces each drawable's colours with drawableColor while keeping its shape.
     */
    private void setCompoundDrawableColor(TextView view, int textColor, int drawableColor) {
        view.setTextColor(textColor);
        for (Drawable drawable : view.getCompoundDrawables()) {

            if (drawable != null) {

                drawable.setColorFilter(new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN));

            }

        }

    }
    private void setResult() {
        try {

            // If starting the task throws, the fragment closes as a cancel instead of leaving the
            // screen without a result.
            new SaveTask(squareLayout).execute();

        } catch (Exception e) {

            e.printStackTrace();
            removeFragment();

        }

    }

    /**
     * Writes a JPEG at quality 100 into MediaStore under Pictures/location. For example, location
     * "App/temp" gives RELATIVE_PATH "Pictures/App/temp". Below API 29 nothing is written and null
     * is returned, as it is when the save fails. The new Uri is recorded in
     * AppUtilsPhotoeditor.allTempPaths.
     */
    public Uri saveImagetoGallery(String location, Bitmap bitmap, String media_title){

        Uri imageUri = null;

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentResolver resolver = getActivity().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, media_title + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + location);

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                // A null Uri from insert throws here; the catch below then turns it into a null
                // return.
                OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));

                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);

                Objects.requireNonNull(fos);
                fos.close();

                // Reached only after the JPEG was written and the stream closed, so failed saves
                // are never recorded.
                AppUtilsPhotoeditor.allTempPaths.add(imageUri);

            }

        } catch (Exception e) {

            e.printStackTrace();
            imageUri = null;

        }

        return imageUri;
        
    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only records the value. The blur is rerun in onStopTrackingTouch, so dragging does not
        // start a task for every step.
        blurIntensity = progress;
        // Never reset, so after the first move every later BlurTask passes true to
        // blurUtil.setBitmaps.
        isProgressChanged = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        new BlurTask().execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, or the back-key
        // listener never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only means one back press cancels once. Returning true
                // consumes the key, so the activity does not handle it too.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    if (BlurFragmentPhotoeditor.this.listner != null) {

                        listner.onEffectCancel();

                    }
                    try {

                        getActivity().getSupportFragmentManager().beginTransaction().remove(BlurFragmentPhotoeditor.this).commit();

                    } catch (Exception e) {

                        e.printStackTrace();
                        // commit throws IllegalStateException once the activity has saved its
                        // state. The fallback removes the fragment anyway, accepting that the
                        // removal may be lost on restore.
                        getActivity().getSupportFragmentManager().beginTransaction().remove(BlurFragmentPhotoeditor.this).commitAllowingStateLoss();

                    }

                    return true;

                } else {

                    return false;

                }

            }

        });

    }

    /**
     * The listener is told first, then the fragment removes itself the same way removeFragment
     * does.
     */
    private void setResult(String path) {

        if (BlurFragmentPhotoeditor.this.listner != null) {

            listner.onEffectApplied(path);

        }
        try {

            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

        } catch (Exception e) {

            e.printStackTrace();
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

        }

    }

    /**
     * Reports a cancel, then removes this fragment. It is used for failed decoding, failed saves
     * and the close button.
     */
    public void removeFragment() {

        if (BlurFragmentPhotoeditor.this.listner != null) {

            listner.onEffectCancel();

        }
        try {

            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

        } catch (Exception e) {

            e.printStackTrace();
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

        }

    }

    public void setOnEfectClickListner(EffectsClickListner listner) {

        this.listner = listner;

    }

    // Async Tasks

    private class BlurTask extends AsyncTask<Void, Void, Bitmap[]> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showLoading();

        }

        @Override
        protected Bitmap[] doInBackground(Void... voids) {

            try {

                // Releases the previous run's bitmaps before building new ones, so repeated
                // seek-bar releases do not pile up bitmaps.
                clearBitmaps();
                // Blurs a mutable ARGB_8888 copy, keeping srcBitmap unchanged for later runs with
                // a different intensity.
                tempBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                finalBitmap = GaussianBlurPhotoeditor.fastblur(tempBitmap, blurIntensity);
                recycleBitmap(tempBitmap);
                // The same blurred bitmap fills both slots that blurUtil.setBitmaps takes.
                return new Bitmap[]{finalBitmap, finalBitmap};

            } catch (Exception e) {

                e.printStackTrace();
                return null;

            }

        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {

            super.onPostExecute(bitmaps);
            hideLoading();

            // A null result (for example, a missing srcBitmap) skips the update, leaving the view
            // and blur type as they were.
            if (bitmaps != null) {

                blurUtil.setBitmaps(isProgressChanged, bitmaps[0], bitmaps[1]);
                blurUtil.initBlurUtil();

                // The checks run in a fixed order: none, then circular, then linear. The first
                // flag that is set wins.
                if (isBlurNone) {

                    blurUtil.setBlurType(BlurUtilPhotoeditor.BLUR_NONE);

                } else if (isCircularBlur) {

                    blurUtil.setBlurType(BlurUtilPhotoeditor.BLUR_CIRCULAR);

                } else if (isLinearBlur) {

                    blurUtil.setBlurType(BlurUtilPhotoeditor.BLUR_LINEAR);

                }

            }

        }

    }

    private class SaveTask extends AsyncTask<Void, Void, String> {

        /**
         * The layout is held weakly, so a pending task does not keep the view alive. The strong
         * field below is only filled once onPreExecute runs.
         */
        private final WeakReference<SquareRelativeLayoutPhotoeditor> reference;
        private SquareRelativeLayoutPhotoeditor layout;
        private Bitmap resultBitmap;

        public SaveTask(SquareRelativeLayoutPhotoeditor layout) {

            reference = new WeakReference<>(layout);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            layout = reference.get();

            if (layout != null) {
                // The snapshot is taken here on the UI thread because views may only be touched
                // there. It captures the layout as composed on screen, blur overlay included.
                layout.setDrawingCacheEnabled(true);
                resultBitmap = layout.getDrawingCache();

            }

        }

        @Override
        protected String doInBackground(Void... voids) {

            String result = null;
            try {

                if (resultBitmap != null) {

                    // srcBitmap is recycled before writing. Both outcomes of onPostExecute then
                    // remove the fragment, so no later blur reuses it.
                    recycleBitmap(srcBitmap);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        String folder = AppUtilsPhotoeditor.APP_NAME + File.separator + AppUtilsPhotoeditor.TEMP;
                        Uri savedUri = saveImagetoGallery( folder, resultBitmap, AppUtilsPhotoeditor.BLUR);
                        // On API 29 and above the path is the MediaStore Uri as a string. A null
                        // Uri from a failed write becomes a null result.
                        result = savedUri != null ? String.valueOf(savedUri) : null;

                    } else {

                        result = saveImageToSdcard(getActivity(), AppUtilsPhotoeditor.BLUR, 100, resultBitmap);

                    }

                }

            } catch (NullPointerException e) {

                e.printStackTrace();
                // Any failure leaves result null, which makes onPostExecute close the fragment as
                // a cancel.
                resultBitmap = null;

            } catch (Exception e) {

                e.printStackTrace();
                resultBitmap = null;

            }

            return result;

        }

        @Override
        protected void onPostExecute(String path) {

            super.onPostExecute(path);
            try {

                hideLoading();
                // Released only now, after the save finished, since resultBitmap came from the
                // layout's drawing cache and was in use by the background step.
                clearBitmaps();
                saveBlur.setEnabled(true);
                if (layout != null) {
                    layout.destroyDrawingCache();
                }
                // A non-null path is reported through onEffectApplied. Otherwise the save counts
                // as cancelled and onEffectCancel is sent.
                if (path != null) {

                    setResult(path);

                } else {

                    removeFragment();

                }

            } catch (NullPointerException e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();

            }
        }

    }

}
