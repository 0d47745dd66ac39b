/*
 * Runs a crop screen inside a fragment: the image named by the "srcUri" argument loads into a
 * CropImageView, a row of labels picks the frame's aspect ratio, and a done button crops and saves
 * the result. A tap on done disables that button, shows a progress dialog and starts an
 * asynchronous crop. mCropCallback then saves the bitmap, to MediaStore on Android Q and later or
 * through the inherited saveImageToSdcard below that, and passes the saved location to the
 * registered listener. Cancel, back, a failed load or a failed save each tell the listener to
 * cancel. Each exit path then removes the fragment from the activity's fragment manager.
 */
package com.evnonex.photoeditorformen.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Logger;
import com.isseiaoki.simplecropview.util.Utils;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Crop screen built on FileFragmentPhotoeditor, which supplies saveImageToSdcard and the
 * activeColor, textDeactiveColor and drawableDeactiveColor values used to highlight the ratio
 * labels. Set a listener with setOnEfectClickListner before the fragment is shown if the caller
 * needs the result. The fragment removes itself in every outcome, so callers only add it and wait
 * for onEffectApplied or onEffectCancel.
 */
public class CropFragmentPhotoeditor extends FileFragmentPhotoeditor {
    /**
     * Tag that showProgress adds the dialog under and dismissProgress looks it up by; both must
     * use the same string or the dialog is never found and stays on screen.
     */
    private static final String PROGRESS_DIALOG = "ProgressDialog";
    /**
     * The two request codes only need to differ from each other so that onActivityResult can tell
     * a plain pick from a document-picker result; their values carry no other meaning here.
     */
    private static final int REQUEST_PICK_IMAGE = 10011;
    private static final int REQUEST_SAF_PICK_IMAGE = 10012;
    /**
     * Public so other code can refer to the same layout resource that onCreateView inflates.
     */
    public static final int LAYOUT_ID = R.layout.fragment_crop_new;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onViewCreated; writer and reader
     * must agree on them.
     */
    private static final String KEY_FRAME_RECT = "FrameRect";
    private static final String KEY_SOURCE_URI = "SourceUri";
    ImageView saveCrop, cancelCrop, Movie1;
    /**
     * Each label below selects one crop ratio. Clicking it highlights that label through one of
     * the ative methods and sets the matching ratio on mCropView.
     */
    TextView txtCropOriginal, txtCrop1_1, txtCrop1_2, txtCrop4_3, txtCrop_u_tube, text_fb_post, Insta_story, Movie, textCrop_twitter_header, textCrop_A4, textCrop_A5, textCrop_fb_cover;
    TextView txtCrop3_2, txtCrop2_1, txtCrop3_4, txtCrop5_4, txtCrop2_3, txtCrop16_9, txtCrop9_16, txtCrop4_5, txtCrop_twitter_post;
    /**
     * The library crop view; it loads the source image, holds the frame the user drags, and
     * performs the crop that mCropCallback receives.
     */
    CropImageView mCropView;

    boolean flag = false;
    /**
     * Frame passed to initialFrameRect when an image loads. It is read from saved state and reset
     * to null before a newly picked image loads, so a new image does not reuse an old frame.
     */
    private RectF mFrameRect = null;

    /**
     * Image being cropped. It is set from the "srcUri" argument or a picker result, and cropImage
     * crops from it, so it must be set before done is tapped.
     */
    private Uri mSourceUri = null;

    /**
     * Format used only by createSaveUri to build the file extension and MIME type; with JPEG that
     * gives ".jpeg" and "image/jpeg".
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Receives the result or the cancel. It may stay null, in which case the fragment still
     * removes itself and nobody is told.
     */
    private EffectsClickListner listner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps this object, and so mSourceUri, mFrameRect and listner, across
        // configuration changes such as rotation, instead of building a new fragment.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root and attachToRoot false returns the layout's root view
        // unattached; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(LAYOUT_ID, null, false);
        mCropView = view.findViewById(R.id.cropImageView);
        txtCropOriginal = view.findViewById(R.id.text_crop_original);
        txtCrop1_1 = view.findViewById(R.id.text_crop_1_1);
        txtCrop2_1 = view.findViewById(R.id.text_crop_2_1);
        txtCrop2_3 = view.findViewById(R.id.text_crop_2_3);
        txtCrop4_3 = view.findViewById(R.id.text_crop_4_3);
        txtCrop4_5 = view.findViewById(R.id.text_crop_4_5);
        txtCrop16_9 = view.findViewById(R.id.text_crop_16_9);
        txtCrop9_16 = view.findViewById(R.id.text_crop_9_16);
        txtCrop3_4 = view.findViewById(R.id.text_crop_3_4);
        text_fb_post = view.findViewById(R.id.text_fb_post);
        Insta_story = view.findViewById(R.id.insta_story);
        txtCrop5_4 = view.findViewById(R.id.txt_crop_5_4);
        txtCrop3_2 = view.findViewById(R.id.text_crop_3_2);
        txtCrop1_2 = view.findViewById(R.id.text_crop_1_2);
        txtCrop_u_tube = view.findViewById(R.id.text_crop_utube_cover);
        txtCrop_twitter_post = view.findViewById(R.id.text_crop_twitter_cover);
        textCrop_twitter_header = view.findViewById(R.id.text_crop_header);
        textCrop_A4 = view.findViewById(R.id.text_crop_a4);
        textCrop_A5 = view.findViewById(R.id.text_crop_a5);
        textCrop_fb_cover = view.findViewById(R.id.text_crop_fb_cover);
        Movie = view.findViewById(R.id.text_crop_movie);
        // The done and cancel image buttons share btnListener with the ratio labels and are told
        // apart by view id.
        saveCrop = view.findViewById(R.id.img_crop_done);
        cancelCrop = view.findViewById(R.id.img_crop_clear);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before the image load starts, so a tap on any label works as soon
        // as the view exists.
        setClickListeners();

        mCropView.setDebug(true);
        mCropView.getCroppedBitmap();
        // After a recreation the saved frame is restored into mFrameRect so the reload below can
        // start from the frame the user had.
        if (savedInstanceState != null) {
            mFrameRect = savedInstanceState.getParcelable(KEY_FRAME_RECT);
            mSourceUri = savedInstanceState.getParcelable(KEY_SOURCE_URI);
        }
        // The image to load comes from the fragment's "srcUri" string argument, and this value
        // replaces any source URI read from saved state just above.
        mSourceUri = Uri.parse(getArguments().getString("srcUri"));
        // When there is no source the fragment asks to be removed through removeFragment, which
        // also tells the listener the crop was cancelled.
        if (mSourceUri == null) {
            removeFragment();
        }
        // Loads the source with the restored frame, or none, and uses a thumbnail for display;
        // success or failure arrives in mLoadCallback.
        mCropView.load(mSourceUri).initialFrameRect(mFrameRect).useThumbnail(true).execute(mLoadCallback);
        mCropView.setDebug(false);

        // Starts with the nine basic ratio labels shown in their inactive colors, so none looks
        // selected until the user taps one.
        deSelectAll();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus each time the fragment resumes, so the key listener below
        // receives the back key instead of the activity.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up event is handled, so a single back press acts once rather than
                // on both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP) {


                    // Back behaves like cancel: the listener hears onEffectCancel and the fragment
                    // is removed from the activity's fragment manager.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (listner != null) listner.onEffectCancel();
                        // This removal uses commit(), which throws if the activity has already
                        // saved its state; the other removal paths in this class use
                        // commitAllowingStateLoss().
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(CropFragmentPhotoeditor.this).commit();
                        // Returning true consumes the back key so the activity does not also
                        // handle it.
                        return true;
                    }

                }
                // Any other key, and the key-down half of back, returns false and is left to the
                // default handling.
                return false;
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reading the current crop rectangle from the view may throw, for example before an image
        // has loaded; the exception is printed and saving carries on without a frame.
        try {
            outState.putParcelable(KEY_FRAME_RECT, mCropView.getActualCropRect());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The source URI is saved even when the frame could not be, so a restored fragment has
        // both keys or only this one.
        outState.putParcelable(KEY_SOURCE_URI, mCropView.getSourceUri());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave the current image and frame unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Clearing the frame here means the new image loads with no initial frame instead of
            // the previous image's frame.
            mFrameRect = null;
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // A plain pick takes the URI straight from the returned intent and loads it
                    // with the same load chain used in onViewCreated.
                    mSourceUri = data.getData();
                    mCropView.load(mSourceUri).initialFrameRect(mFrameRect).useThumbnail(true).execute(mLoadCallback);
                    break;
                // Results from the document picker go through Utils.ensureUriPermission before
                // loading, rather than using data.getData() directly. Request codes other than the
                // two here are ignored.
                case REQUEST_SAF_PICK_IMAGE:
                    mSourceUri = Utils.ensureUriPermission(getContext(), data);
                    mCropView.load(mSourceUri).initialFrameRect(mFrameRect).useThumbnail(true).execute(mLoadCallback);
                    break;
            }
        }
    }


    private void setClickListeners() {
        // Registers one shared listener on all 23 clickable views: the done and cancel buttons and
        // the 21 ratio labels; btnListener dispatches on the view id.
        saveCrop.setOnClickListener(btnListener);
        cancelCrop.setOnClickListener(btnListener);
        txtCropOriginal.setOnClickListener(btnListener);
        txtCrop1_1.setOnClickListener(btnListener);
        txtCrop4_5.setOnClickListener(btnListener);
        txtCrop4_3.setOnClickListener(btnListener);
        txtCrop2_1.setOnClickListener(btnListener);
        txtCrop2_3.setOnClickListener(btnListener);
        txtCrop16_9.setOnClickListener(btnListener);
        txtCrop9_16.setOnClickListener(btnListener);
        txtCrop3_4.setOnClickListener(btnListener);
        text_fb_post.setOnClickListener(btnListener);
        Insta_story.setOnClickListener(btnListener);
        txtCrop5_4.setOnClickListener(btnListener);
        txtCrop3_2.setOnClickListener(btnListener);
        txtCrop1_2.setOnClickListener(btnListener);
        txtCrop_u_tube.setOnClickListener(btnListener);
        txtCrop_twitter_post.setOnClickListener(btnListener);
        textCrop_twitter_header.setOnClickListener(btnListener);
        textCrop_A5.setOnClickListener(btnListener);
        textCrop_A4.setOnClickListener(btnListener);
        textCrop_fb_cover.setOnClickListener(btnListener);
        Movie.setOnClickListener(btnListener);

    }

    /**
     * Shared click handler. For each ratio label it first recolors the labels so only the tapped
     * one looks active, then sets the frame ratio on mCropView; done starts the crop and cancel
     * removes the fragment.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_crop_done:
                    // Disabling the done button stops repeated taps from starting more crops while
                    // one is running. Only mCropCallback turns it back on.
                    saveCrop.setEnabled(false);
                    // Crop starts here and finishes asynchronously in mCropCallback, which
                    // dismisses the progress dialog that cropImage shows.
                    cropImage();
                    break;
                case R.id.text_fb_post:
                    // This label uses a custom 4:3 ratio, whereas the 4:3 label uses the library's
                    // RATIO_4_3 mode; for example a frame 400 units wide is 300 tall either way.
                    activefbpost();
                    mCropView.setCustomRatio(4, 3);
                    break;
                case R.id.text_crop_4_5:
                    ativeCrop4_5();
                    // Custom 4:5 is taller than wide: a frame 400 units wide is 500 tall.
                    mCropView.setCustomRatio(4, 5);
                    break;
                case R.id.text_crop_1_1:
                    ativeCrop1_1();
                    // SQUARE keeps width and height equal, the same shape a 1:1 custom ratio would
                    // give.
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);

                    break;
                case R.id.text_crop_original:
                    activeOriginal();
                    // FIT_IMAGE makes the frame follow the image's own proportions, so a 3000 by
                    // 2000 image gets a 3:2 frame.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.text_crop_4_3:
                    ativeCrop4_3();
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                    break;
                case R.id.text_crop_2_1:
                    ativeCrop2_1();
                    // Custom 2:1: a frame 800 units wide is 400 tall.
                    mCropView.setCustomRatio(2, 1);
                    break;
                case R.id.text_crop_2_3:
                    ativeCrop2_3();
                    // Custom 2:3 is the portrait form of 3:2: 400 wide gives 600 tall.
                    mCropView.setCustomRatio(2, 3);
                    break;
                case R.id.text_crop_16_9:
                    ativeCrop16_9();
                    // Uses the library's built-in 16:9 mode rather than a custom ratio.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.text_crop_fb_cover:
                    ativeCrop_fb_cover();
                    // Custom 16:7 is wider than 16:9: a frame 1600 units wide is 700 tall.
                    mCropView.setCustomRatio(16, 7);
                    break;
                case R.id.text_crop_movie:
                    ativeCrop_movie();
                    // Custom 16:9, the same shape as the built-in RATIO_16_9 mode used by the 16:9
                    // label.
                    mCropView.setCustomRatio(16, 9);
                    break;
                case R.id.text_crop_a5:
                    ativeCrop_a5();
                    // The A5 and A4 labels both set a custom 3:4 ratio, so they produce the same
                    // frame shape: 300 wide gives 400 tall.
                    mCropView.setCustomRatio(3, 4);
                    break;
                case R.id.text_crop_a4:
                    ativeCrop_a4();
                    // Same 3:4 custom ratio as the A5 label; only the highlighted label differs.
                    mCropView.setCustomRatio(3, 4);
                    break;
                case R.id.text_crop_header:
                    ativeCrop_u_twitter_header();
                    // Custom 3:1 gives a wide strip: a frame 900 units wide is 300 tall.
                    mCropView.setCustomRatio(3, 1);
                    break;
                case R.id.text_crop_twitter_cover:
                    ativeCrop_u_twitter_cover();
                    // Custom 16:8 reduces to 2:1, the same frame shape as the 2:1 label: 1600 wide
                    // gives 800 tall.
                    mCropView.setCustomRatio(16, 8);
                    break;
                case R.id.text_crop_utube_cover:
                    ativeCrop_u_tube_cover();
                    // Custom 16:9 again, the same shape the movie label sets.
                    mCropView.setCustomRatio(16, 9);
                    break;
                case R.id.text_crop_1_2:
                    ativeCrop1_2();
                    // Custom 1:2, twice as tall as wide: 400 wide gives 800 tall.
                    mCropView.setCustomRatio(1, 2);

                    break;
                case R.id.text_crop_3_2:
                    ativeCrop3_2();
                    // Custom 3:2: 600 wide gives 400 tall.
                    mCropView.setCustomRatio(3, 2);
                    break;
                case R.id.txt_crop_5_4:
                    ativeCrop5_4();
                    // Custom 5:4: 500 wide gives 400 tall.
                    mCropView.setCustomRatio(5, 4);
                    break;
                case R.id.text_crop_3_4:
                    ativeCrop3_4();
                    // Built-in 3:4 mode, while the A4 and A5 labels reach the same proportions
                    // through a custom 3:4 ratio.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.insta_story:
                    ativeCropInstastory();
                    // Uses the instastory value of the library's CropMode enum rather than a
                    // custom ratio.
                    mCropView.setCropMode(CropImageView.CropMode.instastory);
                    break;
                case R.id.text_crop_9_16:
                    ativeCrop9_16();
                    // Built-in 9:16 portrait mode, the inverse of the 16:9 label.
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    break;
                case R.id.img_crop_clear:
                    // Cancel goes through removeFragment, so the listener hears onEffectCancel
                    // before the fragment is removed.
                    removeFragment();
                    break;

            }

        }
    };


    /**
     * Receives the outcome of every load started by onViewCreated and onActivityResult. Success
     * needs no action because the view shows the image itself.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {
            // A failed load closes the crop screen through removeFragment, so the listener hears a
            // cancel, and a short toast tells the user.
            removeFragment();
            Toast.makeText(getActivity(),
                    "unable to load crop",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * Receives the cropped bitmap from cropImage. Success saves the bitmap and returns its
     * location to the listener; failure leaves the screen open for another try.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            try {
                String imagePath;
                // Android Q and later write through MediaStore with a relative path, while older
                // versions use the inherited saveImageToSdcard; the branch decides what string the
                // listener receives.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Folder below Pictures made of AppUtilsPhotoeditor.APP_NAME and
                    // AppUtilsPhotoeditor.TEMP joined by the file separator; saveImagetoGallery
                    // puts it after Environment.DIRECTORY_PICTURES.
                    String path = AppUtilsPhotoeditor.APP_NAME+ File.separator+AppUtilsPhotoeditor.TEMP;
                    // The image is saved under the name AppUtilsPhotoeditor.CROP, and on success
                    // its content URI is returned.
                    Uri savedImagepath = saveImagetoGallery(path,cropped, AppUtilsPhotoeditor.CROP);
                    // A failed save gives null, which throws here and ends in the catch below.
                    imagePath = Objects.requireNonNull(savedImagepath).toString();


                } else {
                    // Passes the activity, the name AppUtilsPhotoeditor.CROP, the value 100 and
                    // the bitmap to the inherited saver; its returned string becomes the result.
                    imagePath = saveImageToSdcard(getActivity(), AppUtilsPhotoeditor.CROP, 100, cropped);
                }
                // The dialog is dismissed and done re-enabled before setResult, so these steps
                // still run against an added fragment.
                dismissProgress();
                saveCrop.setEnabled(true);
                // The listener receives a content URI string on Q and later, and the string from
                // saveImageToSdcard on older versions.
                setResult(imagePath);
            } catch (Exception e) {
                // Any failure while saving, including the null check above, dismisses the dialog
                // and closes the screen as a cancel rather than reporting a result.
                e.printStackTrace();
                dismissProgress();
                removeFragment();
            }


        }

        @Override
        public void onError(Throwable e) {
            // A failed crop takes the progress dialog down and turns the done button back on, so
            // the user can try again or cancel, and says so.
            dismissProgress();
            saveCrop.setEnabled(true);
            Toast.makeText(getActivity(), "unable to crop", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Must run only after an image has loaded into mCropView and mSourceUri is set. The done
     * button stays disabled until mCropCallback finishes.
     */
    public void cropImage() {
        // The dialog is added before the crop starts, so the callback always has a dialog to
        // dismiss, even when the crop finishes quickly.
        showProgress();
        // Asks the view to crop from the source URI; the bitmap arrives in mCropCallback.onSuccess
        // or the failure in onError.
        mCropView.crop(mSourceUri).execute(mCropCallback);
    }

    /**
     * Adds the dialog from ProgressDialogFragmentPhotoeditor.getInstance() under the
     * PROGRESS_DIALOG tag; commitAllowingStateLoss lets this run even after the activity has saved
     * its state.
     */
    public void showProgress() {
        final ProgressDialogFragmentPhotoeditor f = ProgressDialogFragmentPhotoeditor.getInstance();
        getFragmentManager().beginTransaction().add(f, PROGRESS_DIALOG).commitAllowingStateLoss();
    }


    /**
     * Removes the dialog that showProgress added, found by its tag. Both crop callbacks call it,
     * so it has to cope with the fragment or manager being gone by then.
     */
    public void dismissProgress() {
        // Does nothing once the fragment is no longer added. A crop that finishes while paused or
        // stopped still takes the dialog down.
        if (!isAdded()) return;

        // A null manager means there is nothing to remove from, so the method returns without
        // action.
        FragmentManager manager = getFragmentManager();
        if (manager == null) return;
        // Lookup by tag returns null when no dialog was shown or it has already been removed, and
        // the null check below then makes a repeated dismiss harmless.
        final ProgressDialogFragmentPhotoeditor f = (ProgressDialogFragmentPhotoeditor) manager.findFragmentByTag(PROGRESS_DIALOG);
        if (f != null) {
            // Removal also uses commitAllowingStateLoss, so it works after state has been saved,
            // the same as the add in showProgress.
            getFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    /**
     * Builds a new MediaStore entry for a crop output with the fragment's context and JPEG format;
     * see createNewUri for how the name and columns are chosen.
     */
    public Uri createSaveUri() {
        return createNewUri(getContext(), mCompressFormat);
    }




    /**
     * Returns the path of a "simplecropview" folder under external storage, creating it when
     * missing. It returns an empty string when the storage root or the folder cannot be written.
     */
    public static String getDirPath() {
        String dirPath = "";
        File imageDir = null;
        File extStorageDir = Environment.getExternalStorageDirectory();
        // Without write access to the storage root no folder is chosen, and imageDir stays null.
        if (extStorageDir.canWrite()) {
            imageDir = new File(extStorageDir.getPath() + "/simplecropview");
        }
        if (imageDir != null) {
            // mkdirs creates any missing parent folders too; its result is not checked, and the
            // canWrite test below decides whether the folder is used.
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            // A folder that exists but cannot be written still gives the empty string.
            if (imageDir.canWrite()) {
                dirPath = imageDir.getPath();
            }
        }
        // Empty means no usable folder; createNewUri then builds a path starting with "/" followed
        // by the file name.
        return dirPath;
    }

    /**
     * Inserts a new image row into MediaStore with a time-based name in the folder from getDirPath
     * and returns the inserted row's URI, or what insert returns when it fails.
     */
    public static Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        // The "yyyyMMdd_HHmmss" pattern gives second-level names, so two calls within the same
        // second produce the same title and file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = dateFormat.format(today);
        String dirPath = getDirPath();
        // Name is "scv", then the timestamp, then the extension from getMimeType: a JPEG call
        // gives "scv" + title + ".jpeg".
        String fileName = "scv" + title + "." + getMimeType(format);
        String path = dirPath + "/" + fileName;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getMimeType(format));
        // The DATA column stores the full file path built above, and the SIZE column below is
        // filled only when that file already exists.
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        // MediaStore date columns are in seconds, so milliseconds are divided by 1000: 1,500,000
        // ms becomes 1500.
        long dateSeconds = currentTimeMillis / 1000;
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
        // A file that does not exist yet gets no SIZE column; the row is created from the
        // remaining values.
        if (file.exists()) {
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        }
        // The row goes into the external images collection, and the URI is logged through the
        // library's Logger before being returned.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Logger.i("SaveUri = " + uri);
        return uri;
    }

    /**
     * Maps a compress format to the text used for both the file extension and the "image/" MIME
     * subtype.
     */
    public static String getMimeType(Bitmap.CompressFormat format) {
        Logger.i("getMimeType CompressFormat = " + format);
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
            // PNG and every other format, such as WEBP, fall to "png", so only JPEG gives "jpeg".
            default:
                return "png";
        }
    }


    /**
     * Highlights the original-ratio label with activeColor for both its text and its icons and
     * shows all other 20 labels in the inactive colors. Every ative method below follows this
     * pattern for its own label.
     */
    private void activeOriginal() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 1:1 label active and every other label inactive; btnListener calls it just before
     * setting SQUARE mode.
     */
    private void ativeCrop1_1() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 4:5 label active; the remaining 20 labels get textDeactiveColor text and
     * drawableDeactiveColor icons.
     */
    private void ativeCrop4_5() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 4:3 label active, leaving the Facebook post label inactive even though it sets the
     * same proportions through a custom ratio.
     */
    private void ativeCrop4_3() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 2:1 label active and the rest inactive, including the Twitter cover label that
     * sets the same 16:8 shape.
     */
    private void ativeCrop2_1() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 2:3 label active; it is listed before the 2:1 label here, but the order of the
     * calls does not change the result.
     */
    private void ativeCrop2_3() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }


    /**
     * Marks the Facebook post label active with its icons tinted activeColor, while every other
     * label, the 4:3 one included, is shown inactive.
     */
    private void activefbpost() {
        setCompoundDrawableColor(text_fb_post, activeColor, activeColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 16:9 label active; the movie and YouTube cover labels, which set a custom 16:9
     * ratio, stay inactive.
     */
    private void ativeCrop16_9() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 9:16 label active and all others inactive before btnListener sets RATIO_9_16 mode.
     */
    private void ativeCrop9_16() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 3:4 label active; the A4 and A5 labels share the 3:4 shape but are shown inactive.
     */
    private void ativeCrop3_4() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the Instagram story label active and every other label inactive, paired with the
     * instastory crop mode.
     */
    private void ativeCropInstastory() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 5:4 label active and the other 20 labels inactive.
     */
    private void ativeCrop5_4() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 3:2 label active; 2:3 is shown inactive like the rest.
     */
    private void ativeCrop3_2() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the 1:2 label active and the others inactive before the custom 1:2 ratio is applied.
     */
    private void ativeCrop1_2() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the YouTube cover label active; the inactive calls for the 1:2 label appear twice,
     * which leaves it inactive as before.
     */
    private void ativeCrop_u_tube_cover() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, activeColor, activeColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the Twitter cover label active, the one that sets the 16:8 ratio, and every other
     * label inactive.
     */
    private void ativeCrop_u_twitter_cover() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, activeColor, activeColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the Twitter header label active, paired with the 3:1 custom ratio.
     */
    private void ativeCrop_u_twitter_header() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, activeColor, activeColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the A4 label active and the A5 label inactive, though both set the same 3:4 ratio.
     */
    private void ativeCrop_a4() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, activeColor, activeColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the A5 label active and the A4 label inactive; only the highlight tells the two apart.
     */
    private void ativeCrop_a5() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, activeColor, activeColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the Facebook cover label active, paired with the 16:7 custom ratio.
     */
    private void ativeCrop_fb_cover() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, activeColor, activeColor);
        setCompoundDrawableColor(Movie, textDeactiveColor, drawableDeactiveColor);
    }

    /**
     * Marks the movie label active and all other labels inactive before the custom 16:9 ratio is
     * set.
     */
    private void ativeCrop_movie() {
        setCompoundDrawableColor(text_fb_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_2, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Insta_story, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop5_4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_u_tube, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop_twitter_post, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_twitter_header, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_A4, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(textCrop_fb_cover, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(Movie, activeColor, activeColor);
    }

    /**
     * Sets only the nine labels listed here, from the original label to 3:4, to their inactive
     * colors; the other twelve labels keep the colors they already have.
     */
    private void deSelectAll() {
        setCompoundDrawableColor(txtCropOriginal, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop1_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_5, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop4_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_1, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop2_3, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop16_9, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop9_16, textDeactiveColor, drawableDeactiveColor);
        setCompoundDrawableColor(txtCrop3_4, textDeactiveColor, drawableDeactiveColor);
    }


    /**
     * drawableColor is a color int, not a Drawable. SRC_IN keeps each icon's shape and
     * replaces its color. All four compound drawable slots (start, top, end, bottom) are tinted,
     * and empty slots come back null and are skipped.
     */
    private void setCompoundDrawableColor(TextView textView, int textColor, int drawableColor) {
        // Text color is set first, and it applies even when the label has no compound drawables at
        // all.
        textView.setTextColor(textColor);
        // getCompoundDrawables returns the four slots in start, top, end, bottom order; this loop
        // walks all four.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // A new filter object is created for each drawable on each call, replacing any
                // filter set by an earlier highlight.
                drawable.setColorFilter(new PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Writes only on Android Q and later. On older versions nothing is written and null is
     * returned, as it is when the insert or the write fails. Example: folderName "A/T" gives the
     * relative path "Pictures/A/T".
     */
    public Uri saveImagetoGallery(String folderName, Bitmap bitmap, String imageName) {
        // fos stays null until the stream opens, so the requireNonNull before close throws into
        // the catch when opening fails.
        OutputStream fos = null;
        // The extension is always ".jpg", matching the JPEG compression below, whatever format
        // field the fragment holds.
        String STR_EXT = ".jpg";
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {

                // Uses the activity's resolver, so the fragment must be attached when this runs.
                ContentResolver resolver = getActivity().getContentResolver();
                ContentValues contentValues = new ContentValues();
                // The display name is fixed by imageName, so every call asks for the same file
                // name, e.g. "crop.jpg" when imageName is "crop".
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,imageName + STR_EXT);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // Relative path places the file under the shared Pictures folder inside the given
                // subfolder.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);

                // insert returns null when the row cannot be created; requireNonNull on the next
                // line turns that into an exception that the catch handles.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // Opens a write stream on the newly inserted row so the bitmap bytes go into the
                // MediaStore file.
                fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));

                // Quality 100 is the highest JPEG quality setting; the boolean result of compress
                // is not checked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                // The stream is closed only on this success path; an exception thrown before this
                // line leaves it to the catch block, which does not close it.
                Objects.requireNonNull(fos).close();

                // Each saved URI is added to AppUtilsPhotoeditor.allTempPaths, a shared collection
                // kept outside this class.
                AppUtilsPhotoeditor.allTempPaths.add(imageUri);


            } catch (Exception e) {
                e.printStackTrace();
                // A failed insert or write is reported as null, never as a saved image.
                imageUri = null;
            }
        }
        // Null on older versions and after any failure; mCropCallback relies on that null to
        // detect the failure.
        return imageUri;
    }


    /**
     * Shared exit for cancel, a failed load, a failed save and a missing source. It needs an
     * attached activity because it calls getActivity() directly.
     */
    public void removeFragment() {
        // The listener is told about the cancel before removal is queued. commitAllowingStateLoss()
        // lets a crop that ends after the activity has saved its state still remove the fragment.
        if (listner != null) listner.onEffectCancel();
        // Removes this fragment from the activity's support fragment manager, not from
        // getFragmentManager(), which dismissProgress uses.
        getActivity().getSupportFragmentManager().beginTransaction()
                .remove(CropFragmentPhotoeditor.this).commitAllowingStateLoss();
    }

    //Method used for setting your result of effects and call fragment to remove.
    private void setResult(String resultUri) {
        // The listener is told about the result before removal is queued; with no listener the
        // result is dropped and the fragment is still removed.
        if (listner != null) listner.onEffectApplied(resultUri);
        // Uses the same removal as removeFragment, so success and cancel both leave through
        // commitAllowingStateLoss.
        getActivity().getSupportFragmentManager().beginTransaction()
                .remove(CropFragmentPhotoeditor.this).commitAllowingStateLoss();
    }

    /**
     * Replaces any earlier listener; passing null stops both result and cancel notifications.
     */
    public void setOnEfectClickListner(EffectsClickListner efectClickListner) {
        listner = efectClickListner;
    }

    /**
     * Callback contract for the host: exactly one of the two methods is called for each path that
     * removes the fragment, except when no listener is set.
     */
    public interface EffectsClickListner {
        /**
         * filepath is a content URI string on Android Q and later, and the string from
         * saveImageToSdcard on older versions.
         */
        void onEffectApplied(String filepath);

        /**
         * Called for cancel, back, a failed image load, a failed save and a missing source; a
         * failed crop alone does not call it.
         */
        void onEffectCancel();
    }


}
