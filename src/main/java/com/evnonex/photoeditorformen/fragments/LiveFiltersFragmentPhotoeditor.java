/*
 * Shows a source image in a GPUImageView, lets the user preview effects from a row of thumbnails
 * as live GPU filters, and saves the filtered result. onCreateView decodes the source only to give
 * the view the image's aspect ratio. A Handler runnable then loads the image into the view after a
 * one-second delay while a progress HUD is shown. Tapping a thumbnail asks
 * GPUImageFilterToolsPhotoeditor for a filter and swaps it in. The done button runs SaveTask,
 * which renders the filtered bitmap, stores it and passes its location, or a cancellation, to the
 * registered EffectsClickListner before the fragment removes itself.
 */
package com.evnonex.photoeditorformen.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.adapters.FiltersAdapterPhotoeditor;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.evnonex.photoeditorformen.util.GPUImageFilterToolsPhotoeditor;
import com.evnonex.photoeditorformen.util.RecyclerItemClickListenerPhotoeditor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Callers must supply the "srcPath" and "srcUri" arguments before the view is created, and should
 * register a listener through setOnEfectClickListner to hear the outcome.
 */
public class LiveFiltersFragmentPhotoeditor extends FileFragmentPhotoeditor implements View.OnClickListener {
    public static final int LAYOUT_ID = R.layout.fragment_livefilters_new;
    GPUImageView mGPUImageView;
    GPUImageFilter mFilter;
    ImageView filterCancelBtn, filterDoneBtn;
    RecyclerView filtersList;
    private String srcPath; // source Path
    private Uri srcUri;
    private Bitmap srcBitmap;
    private KProgressHUD progressHUD;
    /**
     * May stay null; every callback site checks it, so without a listener the fragment still
     * removes itself but reports nothing.
     */
    private LiveFiltersFragmentPhotoeditor.EffectsClickListner listner;

    /**
     * Sixteen thumbnails shown through the adapter; the position tapped in the list is passed
     * unchanged to Applyeffects as the effect index.
     */
    private int[] image_effects = new int[]{R.drawable.old,
            R.drawable.amaro,
            R.drawable.brannan,
            R.drawable.earlybird,
            R.drawable.hefe,
            R.drawable.hudson,
            R.drawable.inkwell,
            R.drawable.lomo,
            R.drawable.lord_kelvin,
            R.drawable.nashville,
            R.drawable.rise,
            R.drawable.sierra,
            R.drawable.sutro,
            R.drawable.toaster,
            R.drawable.valencia,
            R.drawable.xproll
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LAYOUT_ID, container, false);

        mGPUImageView = view.findViewById(R.id.gpu_livefilter);
        filterCancelBtn = view.findViewById(R.id.img_livefilters_clear);
        filterDoneBtn = view.findViewById(R.id.img_livefilters_done);
        filtersList = view.findViewById(R.id.live_filters_gallery);

        initViews();

        progressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        srcPath = getArguments().getString("srcPath");
        srcUri = Uri.parse(getArguments().getString("srcUri"));
        try {
            // From Android Q the image is read through the content resolver from srcUri; older
            // versions decode straight from the file path in srcPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor =
                            getActivity().getContentResolver().openFileDescriptor(srcUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    srcBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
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
        // A missing or undecodable image closes the fragment at once, which also fires
        // onEffectCancel.
        if (srcUri != null && srcBitmap != null) {
            // For example, a 1200 by 800 image gives 1.5, which sizes the GPU view to a 3:2 frame
            // before any image is set on it.
            float ratio = (float) srcBitmap.getWidth() / srcBitmap.getHeight();

            recycleBitmap(srcBitmap);
            mGPUImageView.setRatio(ratio);
        } else {
            removeFragment();
        }
        // The HUD stays up until the runnable hides it when the image is handed to the GPU view.
        showLoading();

        // The image is set on mGPUImageView only when the runnable's countdown reaches zero. With
        // secondsUntilImage at 1, that happens on the first tick, about 1000 ms after the view is
        // created. With 3 it would be about 3000 ms.
        handler.postDelayed(runnable, 1000);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void initViews() {
        filterCancelBtn.setOnClickListener(LiveFiltersFragmentPhotoeditor.this);
        filterDoneBtn.setOnClickListener(LiveFiltersFragmentPhotoeditor.this);

        // Horizontal strip of effect thumbnails, in array order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filtersList.setLayoutManager(linearLayoutManager);

        FiltersAdapterPhotoeditor filtersAdapter = new FiltersAdapterPhotoeditor(getActivity(), image_effects);
        filtersList.setAdapter(filtersAdapter);

        // Each tap goes through Image_effect with the adapter position.
        filtersList.addOnItemTouchListener(new RecyclerItemClickListenerPhotoeditor(getActivity(), (view, position) -> Image_effect(position)));

    }

    /**
     * Used for cancel, load failure and save failure alike, so onEffectCancel fires before the
     * removal; an exception from the transaction is only logged.
     */
    public void removeFragment() {
        if (listner != null)
            listner.onEffectCancel();

        try {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so the back key
        // reaches the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the key release of back is handled, which cancels and removes the fragment;
            // returning true consumes it, while every other event returns false and passes on.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // handle back button
                if (listner != null)
                    listner.onEffectCancel();

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commit();

                return true;
            }
            return false;
        });
    }

    /**
     * Draws an opaque rounded rectangle with 12 px corners, then draws the bitmap with SRC_IN so
     * its pixels survive only where the rectangle was painted. A 100 by 50 bitmap gives a 100 by
     * 50 result with transparent corners; the grey never shows, since only its alpha matters.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242; // default grey
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_livefilters_clear:
                removeFragment();
                break;

            case R.id.img_livefilters_done:
                // Disabled so a second tap cannot start a second save; onPostExecute enables it
                // again.
                filterDoneBtn.setEnabled(false);
                new SaveTask().execute();
                break;
        }
    }

    /**
     * Reports the saved location, then removes the fragment with the same transaction the cancel
     * paths use.
     */
    private void setResult(String path) {
        if (listner != null)
            listner.onEffectApplied(path);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }

    /**
     * Applyeffects builds the filter for this position and hands it to the callback, which
     * installs it and redraws the preview.
     */
    protected void Image_effect(final int pos) {
        new GPUImageFilterToolsPhotoeditor().Applyeffects(pos, getActivity().getApplicationContext(), filter -> {
            switchFilterTo(filter);
            mGPUImageView.requestRender();
        });

    }

    private void switchFilterTo(final GPUImageFilter filter) {
        // The first filter is always installed; later ones replace it only when non-null and of a
        // different class, so an effect whose filter has the current filter's class leaves the
        // preview as it is.
        if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            mGPUImageView.setFilter(mFilter);
        }
    }

    public Uri saveImagetoGallery(String folderName, Bitmap bitmap, String fileName) {
        // Below Q nothing is written and null is returned, as it is when the save fails.
        Uri imageUri = null;
        try {
            // Android Q and above: save through MediaStore
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getActivity().getContentResolver();
                ContentValues contentValues = new ContentValues();

                // The folder goes under the public Pictures directory, e.g. Pictures followed by
                // the folderName given by SaveTask.
                String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + folderName;

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");

                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // If insert gives no row, this throws, the catch below logs it and null is
                // returned.
                Objects.requireNonNull(imageUri);
                OutputStream fos = resolver.openOutputStream(imageUri);

                // Quality 100, so JPEG compression keeps as much detail as it can.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                Objects.requireNonNull(fos);
                fos.close();

                // Each saved Uri is recorded in the shared temp list held by AppUtilsPhotoeditor.
                AppUtilsPhotoeditor.allTempPaths.add(imageUri);
            }

        } catch (Exception e) {
            e.printStackTrace();
            imageUri = null;
        }
        return imageUri;
    }

    private void hideLoading() {
        // Paired with showLoading; both the initial image load and SaveTask use the same HUD.
        progressHUD.dismiss();
    }

    private void showLoading() {
        // Not cancellable, so the user cannot dismiss it while work is pending.
        progressHUD.setCancellable(false);
        progressHUD.setLabel("Please wait...");
        progressHUD.setDetailsLabel("");
        progressHUD.show();
    }

    /**
     * Renders and stores the filtered image away from the UI thread, then hands the outcome back
     * on the UI thread; its result is the saved location as a string, or null on any failure.
     */
    private class SaveTask extends AsyncTask<Void, Void, String> {

        private Bitmap resultBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the HUD is visible during
            // rendering and saving.
            showLoading();
        }

        protected String doInBackground(Void... arg) {
            String resultUrl = null;
            try {
                // Reads the current image back with the active filter applied; any failure leaves
                // resultBitmap null and skips the save.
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
                        String folderNameWithApp = AppUtilsPhotoeditor.APP_NAME + File.separator + AppUtilsPhotoeditor.TEMP;
                        Uri imageUri = saveImagetoGallery(folderNameWithApp, resultBitmap, AppUtilsPhotoeditor.FILTERS);
                        // Turns a null Uri into a null result rather than the string "null", so a
                        // failed MediaStore save is reported as failure.
                        resultUrl = Objects.toString(imageUri, null);
                    } else {
                        resultUrl = saveImageToSdcard(getActivity(), AppUtilsPhotoeditor.FILTERS, 100, resultBitmap);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                resultUrl = null;
            } catch (Exception e) {
                e.printStackTrace();
                resultUrl = null;
            }
            return resultUrl;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread; a null result leads to removeFragment and onEffectCancel, a
            // non-null one to setResult and onEffectApplied.
            hideLoading();
            try {

                recycleBitmap(srcBitmap);
                recycleBitmap(resultBitmap);
                filterDoneBtn.setEnabled(true);

                if (result != null) {
                    setResult(result);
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
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * fragment and the runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * Ticks remaining before the image is set on the GPU view; each run of the runnable takes one
     * off.
     */
    private int secondsUntilImage = 1;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Counts down once per second and reposts itself until secondsUntilImage reaches zero.
            secondsUntilImage -= 1;
            if (secondsUntilImage == 0) {
                hideLoading();
                mGPUImageView.setImage(srcUri);
                // Drops any copy of the runnable still queued, so the countdown stops here.
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * Should be called before the user can cancel or save, since each outcome is reported only to
     * the listener set at that moment.
     */
    public void setOnEfectClickListner(LiveFiltersFragmentPhotoeditor.EffectsClickListner listner) {
        this.listner = listner;
    }

    /**
     * onEffectApplied receives a MediaStore Uri string on Android Q and later, and otherwise
     * whatever saveImageToSdcard returned; onEffectCancel covers cancel, back, load failure and
     * save failure.
     */
    public interface EffectsClickListner {
        void onEffectApplied(String path);

        void onEffectCancel();
    }

}
