/*
 * Runs the photo editing screen. It reads an image path from the launching intent, scales the
 * image, saves a working copy and shows it: on Android Q and later the copy is a MediaStore entry,
 * and on older versions it is a file under TEMP_PATH. Toolbar buttons, shown only as the
 * "editOptions" extra asks, open edit fragments in a frame or start the rotate tool and the
 * sticker picker. Fragments report back through onEffectApplied or onEffectCancel, and rotate
 * reports back through onActivityResult; these replace resultPath and resultUri, so the next tool
 * starts from the newest output. Stickers sit in a StickerView inside a container fitted to the
 * shown image, and sharing snapshots that container. Two interstitial ads reload themselves, but
 * only when the "dialog_flag" preference was false at creation.
 */
package com.evnonex.photoeditorformen.activities;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.global.stickers.ui.MainStickerActivityNew;
import com.evnonex.global.stickers.ui.MainStickerFragmentNew;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.fragments.AdjustFragmentPhotoeditor;
import com.evnonex.photoeditorformen.fragments.BlurFragmentPhotoeditor;
import com.evnonex.photoeditorformen.fragments.CropFragmentPhotoeditor;
import com.evnonex.photoeditorformen.fragments.LiveFiltersFragmentPhotoeditor;
import com.evnonex.photoeditorformen.fragments.TextFragmentPhotoeditor;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.evnonex.photoeditorformen.util.URotatePhotoeditor;
import com.photo.sharekit.Photoshare;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements each fragment's listener interface so the edit fragments, the embedded sticker picker
 * and the toolbar all call back into this one activity, which owns the current result image.
 */
public class EditorActivityPhotoeditor extends FileHandlerActivityPhotoeditor implements View.OnClickListener, AdjustFragmentPhotoeditor.EffectsClickListner, BlurFragmentPhotoeditor.EffectsClickListner, TextFragmentPhotoeditor.EffectsClickListner, CropFragmentPhotoeditor.EffectsClickListner, LiveFiltersFragmentPhotoeditor.EffectsClickListner, MainStickerFragmentNew.StickerSelectedListner {

    /**
     * Frame that holds the open edit fragment; swapToFragmentView shows it, and onEffectCancel and
     * the text branch of onBackPressed hide it.
     */
    private FrameLayout fragmentLayout;
    private TextView btnAdjust, btnFilters, btnText, btnStickers, btnCrop, btnRotate, btnFocus;
    private ImageView imageContainer;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Debounce flag shared by the text, stickers and share buttons; set on a tap and cleared by a
     * runnable posted 1000 ms later, so any of the three blocks the others for that second.
     */
    private boolean isClicked;
    private FloatingActionButton btnShare;
    /**
     * Shown after the share screen opens; set to null once dismissed or failed and then reloaded
     * by setAdmodAds.
     */
    private InterstitialAd interstitialShareAd;
    /**
     * Shown after an applied effect, a rotate result or an exit confirmation; reloaded by
     * setAdmodAds1 in the same way.
     */
    private InterstitialAd interstitialAdNew;
    private AdRequest adRequest, adRequestShare;
    private StickerView stickerView;
    private FloatingActionButton stickerCancel, stickerDone;
    /**
     * Kept apart from the generic fragment field so onBackPressed can tell that a text fragment is
     * open and remove it.
     */
    TextFragmentPhotoeditor textFragment;
    private RelativeLayout stickerContainer;
    public static int w1;
    public int h1;
    /**
     * Done and cancel act the same: stickers are locked in place, the picker holder and both
     * buttons are hidden, and toolbar listeners are attached. When the activity opened with a
     * sticker_category extra, this is the first point where the toolbar gets its listeners.
     */
    private View.OnClickListener floatingListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            stickerView.enableAll(false);
            stickerView.invalidate();
            findViewById(R.id.sticker_fragment_holder).setVisibility(View.GONE);
            stickerCancel.setVisibility(View.GONE);
            stickerDone.setVisibility(View.GONE);
            setonClickListeners();
        }
    };

    /**
     * The constant names also serve as back-stack entry names in swapToFragmentView; STICKERS and
     * ROTATE are handled in onClick instead, and passing them to swapToFragmentView throws.
     */
    public enum FragmentsList {
        ADJUST, FILTERS, TEXT, STICKERS, CROP, ROTATE, FOCUS
    }

    private EditorActivityPhotoeditor.FragmentsList currentFragment = EditorActivityPhotoeditor.FragmentsList.ADJUST;
    /**
     * Latest edited image: on Q and later it holds a content URI string, and before Q a file path,
     * except after a rotate, which always yields a file URI and path.
     */
    private String resultPath;
    private Uri resultUri;
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment fragment;

    /**
     * A fragment hands back the path of its output; on Q and later that string is parsed as a URI,
     * and before Q it is wrapped as a file URI. The new image is then shown and, unless ads are
     * turned off, an interstitial follows.
     */
    @Override
    public void onEffectApplied(String path) {
        enableOnClick();
        btnShare.setVisibility(View.VISIBLE);
        resultPath = path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resultUri = Uri.parse(resultPath);
        } else {
            resultUri = Uri.fromFile(new File(resultPath));
        }
        Log.e("path on effect", "resltpath: " + resultPath + "resltUri: " + resultUri);
        setResultBitmap(resultPath);
        if (!msharedPreferences.getBoolean("dialog_flag", false))
            dispalyInterstitialAd();

    }

    /**
     * Undoes disableOnClicks; the rotate button is re-enabled here too, although rotate never
     * disables the toolbar.
     */
    private void enableOnClick() {
        btnAdjust.setEnabled(true);
        btnFilters.setEnabled(true);
        btnText.setEnabled(true);
        btnStickers.setEnabled(true);
        btnCrop.setEnabled(true);
        btnRotate.setEnabled(true);
        btnFocus.setEnabled(true);
    }

    @Override
    public void onEffectCancel() {
        enableOnClick();
        btnShare.setVisibility(View.VISIBLE);
        fragmentLayout.setVisibility(View.GONE);
    }

    /**
     * Confirm dialog shown on back when no tool is open; Yes ends the editor and No only closes
     * the dialog.
     */
    private void launchExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.handsome_exit_confirm_dialog_layout_new);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        TextView textTitle = dialog.findViewById(R.id.progressDialogText);
        textTitle.setText(R.string.confirm);
        TextView text = dialog.findViewById(R.id.progressDialogText2);
        text.setText(R.string.leave_page);
        dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the interstitial only if one has loaded; finish runs whether or not an ad
                // appears.
                dispalyInterstitialAd();
                dialog.dismiss();
                // On Q and later, every temporary MediaStore entry recorded this session is
                // deleted so working copies don't stay in the gallery; before Q, nothing is
                // deleted here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtilsPhotoeditor.allTempPaths != null) {

                    for (Uri allTempPath : AppUtilsPhotoeditor.allTempPaths) {
                        getApplicationContext().getContentResolver().delete(allTempPath, null, null);
                    }

                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        });

        dialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Called by the embedded MainStickerFragmentNew; the bitmap is wrapped and added as an
     * editable sticker, and any exception is only logged.
     */
    @Override
    public void onStickerSelected(Bitmap sticker) {
        Toast.makeText(getApplicationContext(), "onstickerselect", Toast.LENGTH_SHORT).show();
        try {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), sticker);
            stickerView.enableAll(true);
            stickerView.addSticker(new BitmapStickerIcon(bitmapDrawable, Gravity.CENTER));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the temp list is reset before loadBitmap records into it, initView runs
     * before any view is touched, and the layout listener is attached only once a bitmap is known
     * to be good.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_new);
        // A fresh list per editor session, so the exit dialog deletes only this session's temp
        // entries.
        AppUtilsPhotoeditor.allTempPaths = new ArrayList<>();
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        initView();
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            setAdmodAds1();
            setAdmodAds();
        }
        // loadBitmap may already have finished the activity on an exception; it then returns null,
        // and this check shows its own toast and finishes as well.
        Bitmap bitmap = loadBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            imageContainer.setImageBitmap(bitmap);
            // Fit the sticker container to the area the image actually occupies
            imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                try {
                    RectF rectF = new RectF();
                    // The drawable's intrinsic bounds are mapped through the view's image matrix;
                    // for example, a matrix that scales by 1.08 maps a 1000×500 drawable to
                    // 1080×540, and the container becomes 1080×540.
                    rectF.right = imageContainer.getDrawable().getIntrinsicWidth();
                    rectF.bottom = imageContainer.getDrawable().getIntrinsicHeight();
                    imageContainer.getImageMatrix().mapRect(rectF);
                    // This listener runs after every layout pass, so layout is requested only when
                    // the size really changed; requesting it every time would start another pass
                    // and call this again without end.
                    boolean resized = stickerContainer.getLayoutParams().height != (int) rectF.height() || stickerContainer.getLayoutParams().width != (int) rectF.width();
                    stickerContainer.getLayoutParams().height = (int) rectF.height();
                    stickerContainer.getLayoutParams().width = (int) rectF.width();
                    if (resized)
                        stickerContainer.requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Embeds the sticker picker when the intent asks for it; otherwise it attaches the
            // toolbar listeners.
            rohitChanges();
            // Every tool is hidden first, and then only those named in the intent are shown.
            hideEditOptions();
            handleEditOptions(getIntent());

            // Based on the inherited width and height: at a density of 2.0 and a width of 1080, w1
            // is 1080 − 8 = 1072. Because w1 is static, the last created editor's value is the one
            // kept.
            w1 = width - dpToPx(this, 4);
            h1 = height - dpToPx(this, 109);
            // A tap on the container outside any sticker locks the stickers.
            stickerContainer.setOnClickListener(this);
        }

    }

    /**
     * Loads the share interstitial and calls itself again after a dismissal, a failure to show or
     * a failure to load, so a fresh ad is always being sought while the screen lives.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialShareAd = interstitialAd;
                interstitialShareAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialShareAd = null;
                        setAdmodAds();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialShareAd = null;
                        setAdmodAds();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                interstitialShareAd = null;
                setAdmodAds();
            }
        });
    }

    /**
     * Same reload loop as setAdmodAds, but it fills interstitialAdNew.
     */
    private void setAdmodAds1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialAdNew = interstitialAd;
                interstitialAdNew.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAdNew = null;
                        setAdmodAds1();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAdNew = null;
                        setAdmodAds1();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                interstitialAdNew = null;
                setAdmodAds1();
            }
        });
    }

    /**
     * Also makes share visible, because it runs when the editor becomes usable.
     */
    private void setonClickListeners() {
        btnAdjust.setOnClickListener(this);
        btnFilters.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnStickers.setOnClickListener(this);
        btnCrop.setOnClickListener(this);
        btnRotate.setOnClickListener(this);
        btnFocus.setOnClickListener(this);
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setOnClickListener(this);
    }

    private void initView() {
        stickerContainer = findViewById(R.id.stickerContainer);
        fragmentLayout = findViewById(R.id.edit_fragment_layout);
        btnAdjust = findViewById(R.id.text_adjust);
        btnFilters = findViewById(R.id.text_filters);
        btnText = findViewById(R.id.text_text);
        btnStickers = findViewById(R.id.text_stickers);
        btnFocus = findViewById(R.id.text_focus);
        btnCrop = findViewById(R.id.text_crop);
        btnRotate = findViewById(R.id.text_rotate);
        imageContainer = findViewById(R.id.edit_imageview);
        btnShare = findViewById(R.id.btn_share);
        stickerView = findViewById(R.id.sticker_view);
        stickerDone = findViewById(R.id.floating_sticker_frag_done);
        stickerCancel = findViewById(R.id.floating_sticker_frag_close);
        // Both floating buttons share one listener, so done and cancel behave the same.
        stickerCancel.setOnClickListener(floatingListner);
        stickerDone.setOnClickListener(floatingListner);

    }

    /**
     * With a sticker_category extra, the picker fragment is added with that category and the
     * sticker ad unit id; 5 is used only if the extra is not an int. commitAllowingStateLoss lets
     * the commit go through even after state is saved.
     */
    private void rohitChanges() {
        if (getIntent() != null && getIntent().hasExtra("sticker_category")) {
            int stickerCategory = getIntent().getIntExtra("sticker_category", 5);
            MainStickerFragmentNew fragment = new MainStickerFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putInt("sticker_category", stickerCategory);
            bundle.putString("ad_unit_id", AppUtilsPhotoeditor.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.sticker_fragment_holder, fragment, MainStickerFragmentNew.class.getSimpleName()).commitAllowingStateLoss();
            stickerDone.setVisibility(View.VISIBLE);
            stickerCancel.setVisibility(View.VISIBLE);
        } else {
            stickerDone.setVisibility(View.GONE);
            stickerCancel.setVisibility(View.GONE);
            findViewById(R.id.sticker_fragment_holder).setVisibility(View.GONE);
            stickerView.enableAll(false);
            stickerView.invalidate();
            findViewById(R.id.sticker_fragment_holder).setVisibility(View.GONE);
            stickerCancel.setVisibility(View.GONE);
            stickerDone.setVisibility(View.GONE);
            setonClickListeners();
        }
    }

    private void hideEditOptions() {
        btnAdjust.setVisibility(View.GONE);
        btnFilters.setVisibility(View.GONE);
        btnText.setVisibility(View.GONE);
        btnStickers.setVisibility(View.GONE);
        btnCrop.setVisibility(View.GONE);
        btnRotate.setVisibility(View.GONE);
        btnFocus.setVisibility(View.GONE);

    }

    /**
     * Each requested option is compared, ignoring case, with EDIT_OPTIONS entries 0 to 6 in button
     * order. Unknown entries are ignored and duplicates are harmless; a missing extra leaves every
     * tool hidden.
     */
    private void handleEditOptions(Intent intent) {

        String[] param = intent.getStringArrayExtra("editOptions");
        if (param != null) {

            for (String p : param) {
                if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[0])) {
                    btnAdjust.setVisibility(View.VISIBLE);
                } else if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[1])) {
                    btnFilters.setVisibility(View.VISIBLE);
                } else if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[2])) {
                    btnText.setVisibility(View.VISIBLE);
                } else if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[3])) {
                    btnStickers.setVisibility(View.VISIBLE);
                } else if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[4])) {
                    btnCrop.setVisibility(View.VISIBLE);
                } else if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[5])) {
                    btnRotate.setVisibility(View.VISIBLE);
                } else if (p.equalsIgnoreCase(AppUtilsPhotoeditor.EDIT_OPTIONS[6])) {
                    btnFocus.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Does nothing until an ad has loaded; when dialog_flag was true at creation, no load is
     * started, so callers that don't check the flag still show nothing.
     */
    private void dispalyInterstitialAd() {
        if (interstitialAdNew != null) {
            interstitialAdNew.show(this);
        }
    }

    private void dispalyShareInterstitialAd() {
        if (interstitialShareAd != null) {
            interstitialShareAd.show(this);
        }
    }

    /**
     * Uses the system display density and truncates: 109 dp at density 2.75 gives 299.75, and 299
     * is returned.
     */
    private int dpToPx(EditorActivityPhotoeditor editorActivityPhotoeditor, int dp) {
        return (int) (dp * editorActivityPhotoeditor.getResources().getSystem().getDisplayMetrics().density);
    }

    /**
     * The target size is two thirds of the inherited width, e.g. 1080 gives 720. The scaled bitmap
     * is then saved as the working copy, so the first tool reads that copy and not the original.
     */
    private Bitmap loadBitmap() {
        Bitmap result = null;
        try {
            result = getScaledBitamp(getIntent().getStringExtra("imagePath"), (int) (width / 1.5f));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later, the copy goes into Pictures/APP_NAME/TEMP as "temp.jpg" and its
                // URI is recorded so the exit dialog can delete it.
                resultUri = saveImagetoGallery(AppUtilsPhotoeditor.APP_NAME + File.separator + AppUtilsPhotoeditor.TEMP, result, "temp");
                if (AppUtilsPhotoeditor.allTempPaths != null)
                    AppUtilsPhotoeditor.allTempPaths.add(resultUri);
                resultPath = String.valueOf(resultUri);
            } else {
                resultPath = saveBitmap(AppUtilsPhotoeditor.TEMP_PATH, result);
                resultUri = Uri.fromFile(new File(resultPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            finish();
        }
        return result;
    }

    /**
     * Acts only on Q and later and returns null below Q. It inserts a MediaStore row, then writes
     * the bitmap as JPEG at quality 100; if writing fails after the insert, the row's URI is still
     * returned.
     */
    private Uri saveImagetoGallery(final String folderName, final Bitmap bitmap, final String imageName) {
        Uri imagePath = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OutputStream fos = null;
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);

                Uri idForImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                imagePath = idForImage;

                // A null insert result makes requireNonNull throw; the catch below then returns
                // null.
                fos = resolver.openOutputStream(Objects.requireNonNull(idForImage));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Objects.requireNonNull(fos).close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imagePath;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_adjust) {
            // The toolbar is locked while a fragment is open so a second tool can't start over it;
            // share returns when the fragment reports back.
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(EditorActivityPhotoeditor.FragmentsList.ADJUST);
        } else if (id == R.id.text_filters) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(EditorActivityPhotoeditor.FragmentsList.FILTERS);
        } else if (id == R.id.text_text) {
            // The toolbar is disabled only after the debounce check, so a tap within the second
            // after text, stickers or share is ignored and leaves the tools enabled.
            if (isClicked)
                return;
            isClicked = true;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(EditorActivityPhotoeditor.FragmentsList.TEXT);
        } else if (id == R.id.text_stickers) {
            if (isClicked)
                return;
            isClicked = true;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
            launchStickers();
        } else if (id == R.id.text_crop) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(EditorActivityPhotoeditor.FragmentsList.CROP);
        } else if (id == R.id.text_rotate) {
            // Rotate starts an activity and doesn't lock the toolbar; onActivityResult shows share
            // again.
            btnShare.setVisibility(View.INVISIBLE);
            startRotation(resultUri);
        } else if (id == R.id.text_focus) {
            disableOnClicks();
            btnShare.setVisibility(View.INVISIBLE);
            swapToFragmentView(EditorActivityPhotoeditor.FragmentsList.FOCUS);
        } else if (id == R.id.btn_share) {
            if (isClicked)
                return;
            isClicked = true;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
            // Stickers are locked first so their handles aren't drawn into the snapshot; the
            // container's drawing cache holds the image with its stickers.
            btnShare.setVisibility(View.VISIBLE);
            try {
                stickerView.enableAll(false);
                stickerView.invalidate();
                stickerContainer.setDrawingCacheEnabled(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // A random name gives each share its own MediaStore entry, kept apart from the
                    // temp folder the exit dialog cleans.
                    final String tempName = UUID.randomUUID().toString();
                    opensharekit(saveImagetoGallery(AppUtilsPhotoeditor.APP_NAME, stickerContainer.getDrawingCache(), tempName));
                } else {
                    // Below Q the inherited saveImageToSdcard writes the snapshot and returns its
                    // path; the share screen opens only if that file exists.
                    String name = saveImageToSdcard(this, AppUtilsPhotoeditor.APP_NAME, 100, stickerContainer.getDrawingCache());
                    stickerContainer.destroyDrawingCache();
                    File file = new File(name);
                    if (file.exists()) {
                        opensharekit(Uri.fromFile(file));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.stickerContainer) {
            stickerView.enableAll(false);
            stickerView.invalidate();
        }

    }

    /**
     * Turns off every tool button but leaves share alone; callers hide share themselves.
     */
    private void disableOnClicks() {
        btnAdjust.setEnabled(false);
        btnFilters.setEnabled(false);
        btnText.setEnabled(false);
        btnStickers.setEnabled(false);
        btnCrop.setEnabled(false);
        btnRotate.setEnabled(false);
        btnFocus.setEnabled(false);
    }

    /**
     * Request code 8 is the one onActivityResult reads as the sticker picker result.
     */
    private void launchStickers() {
        Intent intent = new Intent(this, MainStickerActivityNew.class);
        intent.putExtra("stickerInterstitialadid", AppUtilsPhotoeditor.STICKER_MODULE_FULLSCREEN_INTERSTITIAL_ID);
        intent.putExtra("rewardStickeradid", AppUtilsPhotoeditor.STICKER_MODULE_REWARDED_VIDEO_ID);
        startActivityForResult(intent, 8);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the nested finally blocks close the output
     * and then the input even when a write throws.
     */
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The image URI goes to the share screen as intent data; the share interstitial follows unless
     * ads are turned off.
     */
    private void opensharekit(Uri tempPath) {
        Intent sharescreen = new Intent(getApplicationContext(), Photoshare.class);
        sharescreen.setData(tempPath);
        sharescreen.putExtra("NativeAdId", AppUtilsPhotoeditor.SHARE_SCREEN_ADMOB_AD);
        startActivity(sharescreen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (!msharedPreferences.getBoolean("dialog_flag", false))
            dispalyShareInterstitialAd();


    }

    /**
     * Decodes a content URI to a bitmap and writes it as a JPEG at quality 60 to "testimage.jpg"
     * in the external cache, replacing it on each call. This gives the rotate tool a file source.
     */
    private File getFilePathFromBitmapQ(Uri filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

        File tempFile = new File(getExternalCacheDir() + File.separator + "testimage" + ".jpg");
        try {
            FileOutputStream fileOutput = new FileOutputStream(tempFile);
            fileOutput.write(bytes.toByteArray());
            fileOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    /**
     * The output always goes to a fixed ROTATE.png, in the external cache on Q and later or under
     * TEMP_PATH before Q, so each rotate overwrites the last one.
     */
    private void startRotation(Uri source) {
        Uri dest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest = Uri.fromFile(new File(getExternalCacheDir() + File.separator + AppUtilsPhotoeditor.ROTATE + ".png"));
            source = Uri.fromFile(getFilePathFromBitmapQ(source));
        } else {
            // The temp folder is created before use because the rotate tool writes into it.
            File file = new File(AppUtilsPhotoeditor.TEMP_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            dest = Uri.fromFile(new File(AppUtilsPhotoeditor.TEMP_PATH, AppUtilsPhotoeditor.ROTATE + ".png"));
        }
        advancedConfig(basisConfig(URotatePhotoeditor.of(source, dest))).start(this);
    }


    /**
     * The rotate tool starts at a 1:1 aspect ratio; advancedConfig turns on free-style cropping,
     * so the user can change it.
     */
    private URotatePhotoeditor basisConfig(@NonNull URotatePhotoeditor uRotatePhotoeditor) {
        return uRotatePhotoeditor.withAspectRatio(1, 1);
    }

    /**
     * PNG at quality 100 makes the rotated output lossless, matching the ".png" destination name.
     */
    private URotatePhotoeditor advancedConfig(@NonNull URotatePhotoeditor uRotatePhotoeditor) {
        URotatePhotoeditor.Options options = new URotatePhotoeditor.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        return uRotatePhotoeditor.withOptions(options);
    }

    /**
     * Share is shown for every result. A rotate error is checked before any request code, and the
     * other cases are read only for RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        btnShare.setVisibility(View.VISIBLE);

        if (resultCode == URotatePhotoeditor.RESULT_ERROR) {
            handleCropError(data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 8: sticker picker
                case 8:
                    if (data != null) {
                        byte[] byteArray = data.getByteArrayExtra("stickerImage");
                        // The picker returns the sticker as encoded bytes under "stickerImage",
                        // which are decoded into a bitmap here.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        loadSticker(bitmap);
                    }
                    break;
                // After a successful rotate, the new image is shown first, then an interstitial if
                // one has loaded.
                case URotatePhotoeditor.REQUEST_ROTATE:
                    handleCropResult(data);
                    dispalyInterstitialAd();
                    break;

            }
        }

    }

    /**
     * Adds the sticker and turns editing on; the operation listener is replaced on each call, and
     * only a click reacts, turning editing back on.
     */
    private void loadSticker(Bitmap sticker) {
        stickerView.enableAll(true);
        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), sticker);
        stickerView.addSticker(new BitmapStickerIcon(bitmapDrawable, Gravity.CENTER));
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                stickerView.enableAll(true);

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }
        });
    }

    /**
     * Rotate output is a file URI, so getPath gives a file path that setResultBitmap can decode;
     * after this, resultUri is a file URI even on Q.
     */
    private void handleCropResult(@NonNull Intent result) {
        btnShare.setVisibility(View.VISIBLE);
        Uri uri = URotatePhotoeditor.getOutput(result);
        if (uri != null) {
            resultUri = uri;
            resultPath = resultUri.getPath();
            setResultBitmap(resultPath);
        } else {
            Toast.makeText(EditorActivityPhotoeditor.this, R.string.roatateFail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * decodeFile returns null for a content URI string, as on Q after an effect; the code then
     * falls back to setImageURI on the parsed string, so both kinds of result display.
     */
    private void setResultBitmap(String path) {
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            imageContainer.setImageBitmap(rotatedBitmap);
        } else {
            imageContainer.setImageURI(Uri.parse(path));
        }


    }

    /**
     * Uses the rotate tool's own error message when it gives one, otherwise a general error toast.
     */
    private void handleCropError(@NonNull Intent result) {
        btnShare.setVisibility(View.VISIBLE);

        Throwable cropError = URotatePhotoeditor.getError(result);
        if (cropError != null) {

            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A fragment already in its layout slot is reused with its old arguments; otherwise a new one
     * gets srcPath and srcUri from the current result and this activity as its listener. Crop also
     * gets "bodyType" set to "Beard".
     */
    public void swapToFragmentView(EditorActivityPhotoeditor.FragmentsList screenList) {
        Bundle args = new Bundle();
        if (EditorActivityPhotoeditor.FragmentsList.ADJUST == screenList) {
            fragment = fragmentManager.findFragmentById(AdjustFragmentPhotoeditor.LAYOUT_ID);
            if (fragment == null) {
                fragment = new AdjustFragmentPhotoeditor();
                args.putString("srcPath", resultPath);
                args.putString("srcUri", resultUri.toString());
                fragment.setArguments(args);
                ((AdjustFragmentPhotoeditor) fragment).setOnEfectClickListner(this);
            }
        } else if (EditorActivityPhotoeditor.FragmentsList.FILTERS == screenList) {
            fragment = fragmentManager.findFragmentById(LiveFiltersFragmentPhotoeditor.LAYOUT_ID);
            if (fragment == null) {
                fragment = new LiveFiltersFragmentPhotoeditor();
                args.putString("srcPath", resultPath);
                args.putString("srcUri", resultUri.toString());
                fragment.setArguments(args);
                ((LiveFiltersFragmentPhotoeditor) fragment).setOnEfectClickListner(this);
            }
        } else if (FragmentsList.CROP == screenList) {
            fragment = fragmentManager.findFragmentById(CropFragmentPhotoeditor.LAYOUT_ID);
            if (fragment == null) {
                fragment = new CropFragmentPhotoeditor();
                args.putString("srcPath", resultPath);
                args.putString("srcUri", resultUri.toString());
                args.putString("bodyType", "Beard");
                fragment.setArguments(args);
                ((CropFragmentPhotoeditor) fragment).setOnEfectClickListner(this);
            }
        } else if (FragmentsList.FOCUS == screenList) {
            fragment = fragmentManager.findFragmentById(BlurFragmentPhotoeditor.LAYOUT_ID);
            if (fragment == null) {
                fragment = new BlurFragmentPhotoeditor();
                args.putString("srcPath", resultPath);
                args.putString("srcUri", resultUri.toString());
                fragment.setArguments(args);
                ((BlurFragmentPhotoeditor) fragment).setOnEfectClickListner(this);
            }
        } else if (FragmentsList.TEXT == screenList) {
            fragment = fragmentManager.findFragmentById(TextFragmentPhotoeditor.LAYOUT_ID);
            if (fragment == null) {
                textFragment = new TextFragmentPhotoeditor();
                args.putString("srcPath", resultPath);
                args.putString("srcUri", resultUri.toString());
                textFragment.setArguments(args);
                fragment = textFragment;
                textFragment.setOnEfectClickListner(this);
            }
        } else {
            // Reached for STICKERS and ROTATE, which onClick never passes here.
            throw new IllegalStateException("Unrecognized ScreenList type");
        }

        // Add Fragment to the screen
        currentFragment = screenList;
        FragmentManager.BackStackEntry savedState = null;
        // Any back-stack entry named after this tool is popped, together with the entries above
        // it, before the new fragment replaces what the frame holds.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            if (backStackEntry.getName().equals(currentFragment.name())) {
                savedState = backStackEntry;
            }
        }
        if (savedState != null) {
            fragmentManager.popBackStack(currentFragment.name(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentLayout.setVisibility(View.VISIBLE);
        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
        transaction.replace(R.id.edit_fragment_layout, fragment);

        transaction.commit();
        invalidateOptionsMenu();


    }

    /**
     * When share is visible, no tool is open and the exit dialog appears. Any open text fragment
     * is then removed and the toolbar is restored. super is never called, so back never finishes
     * the activity directly, and other tool fragments stay open.
     */
    @Override
    public void onBackPressed() {
        if (btnShare.getVisibility() == View.VISIBLE)
            launchExitDialog();
        // instanceof is false for null, so this also serves as the null check.
        if (textFragment instanceof TextFragmentPhotoeditor)
            try {
                textFragment.removeFragment();
                textFragment = null;
                btnShare.setVisibility(View.VISIBLE);
                enableOnClick();
                fragmentLayout.setVisibility(View.GONE);
            } catch (Exception e) {

            }


    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
