/*
 * Lets the user place decorative sticker images over a photo, flatten them into the picture and
 * share the result. onCreate scales the image named by the "imagePath" extra to the screen width,
 * and init wires the category buttons and a horizontal gallery. Picking a category swaps the
 * full-size array in stickers and the thumbnail adapter, and tapping a gallery item puts a new
 * sticker view over the photo. Saving captures the frame into resultBitmap, which replaces the
 * shown photo, so later stickers stack on earlier ones. The done button writes resultBitmap to
 * shared storage and opens the share screen; two interstitial ads load unless the "dialog_flag"
 * preference is true.
 */
package com.garvivik.neoncrownphotoeditor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.evnonex.photoeditorformen.util.RecyclerItemClickListenerPhotoeditor;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

public class AccessoriesActivityPiceditor extends Activity implements View.OnClickListener {

    int currentapiVersion;
    //--------- Image Editing --------------
    StickerView2Piceditor stickerView;
    private FrameLayout stickersView;
    private ImageView srcImageView;
    private RelativeLayout bottomLayout, accessoriesRelative;
    private HorizontalScrollView stickersScrollView;
    /**
     * sourceBitmap is the scaled input and stays fixed; resultBitmap starts as the same object and
     * is replaced by each capture in saveSticker; bmp holds the sticker most recently picked from
     * the gallery until it is saved, closed or done.
     */
    private Bitmap sourceBitmap, resultBitmap = null, bmp = null;
    private LinearLayout headpieceLayout, earringsLayout, closeSticker, saveSticker, crownLayout, accessoriesDone, stickersLayout, necklaceLayout, facestickerneon, animalStickerLayout, rainbowLayout, hornLayout, loveLayout, rimLayout, spiralLayout, typographyLayout;

    private RecyclerView stickersGallery;
    private ImageView headpieceImageView, bindiImageView, bindiImageView2,
            crownImageView, necklaceImageView, neonglasses;
    private TextView headpieceTextView, titleTextView, earringsTextView, crownTextView, bindiTextView, necklaceTextView;
    /**
     * Colors read from resources in init and used by the tab highlight helpers below.
     */
    private int activeColor, deactiveColor;
    private StickersAdapterPiceditor stickersAdapter;
    private Context context;
    /**
     * Full-size sticker drawables for the current category; a gallery position indexes this array
     * while the adapter shows the matching thumbnail array, so both arrays must keep the same
     * order and length.
     */
    private int[] stickers;
    private Display display;
    boolean isHairPattern = true;
    /**
     * Placement for a new sticker view; it is reset from the image size in setSizeMatrix and later
     * taken from the previous sticker view so a newly picked sticker starts where the last one
     * was.
     */
    private Matrix sizeMatrix = new Matrix();
    private Toast toast;
    /**
     * Interstitial shown after the done button; it is reloaded after each dismissal or failed
     * show.
     */
    private InterstitialAd interstitial;
    /**
     * Debounce flag for the done button, set on a tap and cleared by a delayed task one second
     * later.
     */
    private boolean isClicked = false;

    private SharedPreferences.Editor editor;
    private SharedPreferences msharedPreferences;

    /**
     * Request code passed to startActivityForResult in shareImage.
     */
    private int INTERSTITIAL_AD_RESULT = 700;
    private boolean IsEarSelected = false;
    /**
     * While true, onClick and gallery taps return at once without doing anything.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Interstitial shown on back press; unlike interstitial it is not requested again after it has
     * been dismissed.
     */
    private InterstitialAd interstitialBack;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, which is
        // why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        currentapiVersion = Build.VERSION.SDK_INT;

        // Only widthPixels is read from these metrics; it is the target width for scaling the
        // input image.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        display = getWindowManager().getDefaultDisplay();
        ResizeImagePiceditor resizeImage = new ResizeImagePiceditor();

        String imagePath = getIntent().getStringExtra("imagePath");
        try {
            // Both fields point at the same scaled bitmap at first; setSizeMatrix then reads its
            // size, so it must run after this assignment.
            sourceBitmap = resultBitmap = resizeImage.getScaledBitamp(imagePath, metrics.widthPixels);
            setSizeMatrix();
        } catch (Exception e) {
            // Any exception while loading or sizing the image ends the activity here, and the
            // return keeps the layout from being inflated with no bitmap.
            showToast("unsupported image file");
            finish();
            return;
        }

        setContentView(R.layout.activity_accessories_new);

        // This sticker view gets the centered, quarter-scale matrix built by setSizeMatrix.
        stickerView = new StickerView2Piceditor(context, sizeMatrix);

        init();

        // The "dialog_flag" preference gates every ad in this screen: when it is true no
        // interstitial is loaded here and none is shown on done or back.
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = msharedPreferences.edit();

        if(!msharedPreferences.getBoolean("dialog_flag", false)){
            setAdmodAds();
            setAdmodAds1();
        }

        // The field is replaced by a sticker view built from the context alone; this is the
        // instance that the first gallery tap reads savedMatrix from and disableall talks to.
        stickerView = new StickerView2Piceditor(context);
    }

    /**
     * Loads the interstitial used after done. Each path that leaves the field null (dismissal,
     * failed show, failed load) calls this method again at once, so a fresh ad is requested every
     * time one is used or lost.
     */
    private void setAdmodAds1() {

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // The load is asynchronous; until onAdLoaded runs the field stays null and the done
        // handler skips showing.
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", interstitialAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitial = interstitialAd;

                // The content callback is attached as soon as the ad arrives so that the
                // null-and-reload steps below run whichever way the full-screen ad ends.
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() { //This method is called when fullscreen content is dismissed.
                        interstitial = null;
                        setAdmodAds1();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) { //This method is called when fullscreen content failed to show.
                        interstitial = null;
                        setAdmodAds1();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() { //This method is called when fullscreen content is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // A failed load clears the field and requests again straight away, with no wait
                // between attempts.
                interstitial = null;
                setAdmodAds1();
            }
        });
    }

    /**
     * Loads the interstitial for back press into interstitialBack. A failed load is retried at
     * once, but after the ad is dismissed or fails to show the field is only cleared, so each
     * activity instance shows it at most once.
     */
    private void setAdmodAds() {

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", interstitialAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialBack = interstitialAd;

                interstitialBack.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() { //This method is called when fullscreen content is dismissed.
                        // No reload here, so later back presses in this instance find a null field
                        // and skip the ad.
                        interstitialBack = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) { //This method is called when fullscreen content failed to show.
                        interstitialBack = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() { //This method is called when fullscreen content is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                interstitialBack = null;
                setAdmodAds();
            }
        });
    }

    /**
     * Builds the starting sticker placement from the scaled image size: translate to the center,
     * then scale everything by a quarter. For a 1080x1440 bitmap the translation is (540, 720),
     * and postScale also scales that offset, so the origin lands at (135, 180) with stickers drawn
     * at 0.25 size.
     */
    private void setSizeMatrix() {
        sizeMatrix.reset();
        // Integer division is applied before the translation, so an odd width or height drops half
        // a pixel.
        sizeMatrix.postTranslate(resultBitmap.getWidth() / 2,
                resultBitmap.getHeight() / 2);
        sizeMatrix.postScale(0.25f, 0.25f);
    }

    /**
     * Looks up every view, installs listeners, fonts and the first sticker gallery. It needs
     * setContentView to have run and sourceBitmap to be set; with no bitmap it returns before
     * touching any view.
     */
    private void init() {

        if (sourceBitmap == null) {
            return;
        }

        stickersView = (FrameLayout) findViewById(R.id.stickersView);
        stickersView.setOnClickListener(this);
        srcImageView = (ImageView) findViewById(R.id.sourceImageView);
        srcImageView.setImageBitmap(sourceBitmap);

        // The sticker frame is sized to the bitmap in pixels so the capture in saveSticker yields
        // an image the same size as the photo.
        ViewGroup.LayoutParams layoutParams = stickersView.getLayoutParams();
        layoutParams.width = sourceBitmap.getWidth();
        layoutParams.height = sourceBitmap.getHeight();
        stickersView.setLayoutParams(layoutParams);

        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);

        // The layout ids and field names do not match one to one (earningneon feeds
        // headpieceLayout, neonglasseslayout feeds earringsLayout); onClick switches on the ids,
        // so those are what decide each branch.
        headpieceLayout = (LinearLayout) findViewById(R.id.earningneon);
        earringsLayout = (LinearLayout) findViewById(R.id.neonglasseslayout);
        crownLayout = (LinearLayout) findViewById(R.id.crownLayout);
        accessoriesDone = (LinearLayout) findViewById(R.id.accessoriesDone);
        stickersLayout = (LinearLayout) findViewById(R.id.stickersLayout);
        necklaceLayout = (LinearLayout) findViewById(R.id.necklaceLayout);
        facestickerneon = (LinearLayout) findViewById(R.id.facestickerneon);
        animalStickerLayout = (LinearLayout) findViewById(R.id.animalsticker);
        rainbowLayout = (LinearLayout) findViewById(R.id.rainbow);
        hornLayout = (LinearLayout) findViewById(R.id.horn);
        loveLayout = (LinearLayout) findViewById(R.id.love);
        rimLayout = (LinearLayout) findViewById(R.id.rim);
        spiralLayout = (LinearLayout) findViewById(R.id.sprial);
        typographyLayout = (LinearLayout) findViewById(R.id.typography);

        headpieceLayout.setOnClickListener(this);
        earringsLayout.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        accessoriesDone.setOnClickListener(this);
        necklaceLayout.setOnClickListener(this);
        facestickerneon.setOnClickListener(this);
        animalStickerLayout.setOnClickListener(this);
        rainbowLayout.setOnClickListener(this);
        hornLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        rimLayout.setOnClickListener(this);
        spiralLayout.setOnClickListener(this);
        typographyLayout.setOnClickListener(this);

        headpieceImageView = (ImageView) findViewById(R.id.img_headpiece);
        neonglasses = (ImageView) findViewById(R.id.neonglasses);
        crownImageView = (ImageView) findViewById(R.id.img_crown);
        necklaceImageView = (ImageView) findViewById(R.id.img_necklace);
        bindiImageView = (ImageView) findViewById(R.id.img_bindi);
        bindiImageView2 = (ImageView) findViewById(R.id.img_bindi2);
        headpieceTextView = (TextView) findViewById(R.id.txt_headpiece);
        earringsTextView = (TextView) findViewById(R.id.txt_earrings);
        crownTextView = (TextView) findViewById(R.id.txt_crown);
        necklaceTextView = (TextView) findViewById(R.id.txt_necklace);
        bindiTextView = (TextView) findViewById(R.id.txt_bindi);
        titleTextView = (TextView) findViewById(R.id.txt_Accessories);

        // One typeface loaded from assets is shared by every label; a missing asset makes
        // createFromAsset throw here, during onCreate.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), ApputilsPiceditor.FONT_STYLE);
        headpieceTextView.setTypeface(myTypeface);
        earringsTextView.setTypeface(myTypeface);
        crownTextView.setTypeface(myTypeface);
        titleTextView.setTypeface(myTypeface);
        necklaceTextView.setTypeface(myTypeface);
        titleTextView.setText(getText(R.string.Neon));
        bindiTextView.setTypeface(myTypeface);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickersGallery = (RecyclerView) findViewById(R.id.stickersRecyclerView);
        stickersGallery.setLayoutManager(mLayoutManager);
        // The first gallery shows the full-size neon_love images as its own thumbnails, while the
        // love button later uses neon_lovethumb; in both cases the tapped position indexes
        // stickers.
        stickers = ApputilsPiceditor.neon_love;
        stickersAdapter = new StickersAdapterPiceditor(context, stickers, true);
        stickersGallery.setAdapter(stickersAdapter);

        // Gallery taps are handled through a touch listener rather than the adapter, and each tap
        // adds a fresh sticker view on top of the photo.
        stickersGallery.addOnItemTouchListener(new RecyclerItemClickListenerPhotoeditor(context, new RecyclerItemClickListenerPhotoeditor.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (IsNativeAdVisible) {
                    return;
                }

                // last added sticker to be handled for modifications.
                sizeMatrix = stickerView.savedMatrix();
                // Removing the old sticker view drops any sticker that was picked but not saved,
                // so there is only one unsaved sticker over the photo at a time; the matrix read
                // just above keeps its placement for the new one.
                stickersView.removeView(stickerView);

                // A new view is built for every pick, so disableall and saveSticker always act on
                // the newest sticker view held in the field.
                stickerView = new StickerView2Piceditor(context, sizeMatrix);
                // The tapped position indexes the full-size array, so a position past its end
                // throws here; this listener is outside the try in onClick, so nothing catches it
                // in this class.
                bmp = convertToBitmap(getResources().getDrawable(stickers[position]));
                stickerView.addSticker(bmp);
                // Runs on the new view before it is added to the frame.
                disableall();
                stickersView.addView(stickerView);
            }
        }));

        closeSticker = (LinearLayout) findViewById(R.id.closeSticker);
        closeSticker.setOnClickListener(this);
        saveSticker = (LinearLayout) findViewById(R.id.saveSticker);
        saveSticker.setOnClickListener(this);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

        accessoriesRelative = (RelativeLayout) findViewById(R.id.accessoriesrelative);
        accessoriesRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                disableall();
            }
        });

        stickersScrollView = (HorizontalScrollView) findViewById(R.id.edit_bottom_body_layout);

    }

    @Override
    public void onClick(View v) {
        // Every button, including done and close, is ignored while this flag is set.
        if (IsNativeAdVisible) {
            return;
        }
        // Each branch below is wrapped by a single catch, so a throw anywhere shows the same toast
        // and keeps whatever visibility changes were already made.
        try {
            switch (v.getId()) {

                // Every category branch follows the same steps: point stickers at the full-size
                // array, give the gallery a new adapter over the matching thumbnails, show
                // bottomLayout and hide the category strip and the done button. The two arrays are
                // paired only by position.
                case R.id.earningneon: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_earring;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_earingthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.neonglasseslayout: {
                    // Only this category branch clears the current sticker view's selection before
                    // switching the gallery.
                    stickerView.setStickerSelected(false);
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_google;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_googlethumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.crownLayout: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_crown;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_crownthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                // Done flattens the current sticker, saves the result to shared storage, opens the
                // share screen, may show an ad and returns to the category strip.
                case R.id.accessoriesDone: {
                    // A second tap within one second returns here, so a double tap does not save
                    // and share twice.
                    if (isClicked)
                        return;
                    isClicked = true;
                    // The delay is posted on the tapped view, so the flag clears on the main
                    // thread 1000 ms later.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);
                    // Must come before the save so resultBitmap includes the sticker still on
                    // screen; it also removes that sticker view from the frame.
                    saveSticker();

                    // Android 10 and later go through MediaStore; older versions write a file
                    // under the external storage root instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String imagename = UUID.randomUUID().toString();
                        Uri savedUri = saveImagetoGallery(AppUtilsPhotoeditor.APP_NAME, resultBitmap, imagename);
                        // saveImagetoGallery returns null when the save fails, and then the share
                        // screen does not open.
                        if (savedUri != null) {
                            opensharekit(savedUri);
                        }
                    } else {
                        // The quality argument of 100 is passed through, but the file is written
                        // as PNG, which is lossless.
                        String path = saveImageToSdcard(this, AppUtilsPhotoeditor.APP_NAME, 100, resultBitmap);
                        File file = new File(path);
                        // saveImageToSdcard returns the path even after an IOException, so the
                        // share screen is opened only when the file is actually there.
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            opensharekit(uri);
                        }
                    }

                    // Shown after startActivity has been called for the share screen, and only
                    // when the preference flag is false and an ad has finished loading.
                    if(!msharedPreferences.getBoolean("dialog_flag", false)){
                        if (interstitial != null) {
                            interstitial.show(this);
                        }
                    }

                    // Safe to free only now: saveSticker has already drawn the sticker into
                    // resultBitmap and removed the view that displayed it.
                    if (bmp != null) {
                        bmp.recycle();
                        bmp = null;
                    }
                    // Unlike close and save, this path does not change the visibility of
                    // accessoriesDone.
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    break;
                }
                case R.id.rainbow: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_raibow;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_rainbowthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.love: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_love;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_lovethumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.horn: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_horn;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_hornthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.rim: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_rim;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_rimthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.sprial: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_sprial;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_sprialthum, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.typography: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_typography;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_typographythum, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.animalsticker: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_animal;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_animalthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.necklaceLayout: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_necklace;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_neckthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    break;
                }
                case R.id.facestickerneon: {
                    IsEarSelected = false;
                    isHairPattern = true;
                    stickers = ApputilsPiceditor.neon_face;
                    stickersAdapter = new StickersAdapterPiceditor(context, ApputilsPiceditor.neon_facethumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                }

                // Tapping the empty sticker frame calls disableall on the current sticker view.
                case R.id.stickersView: {
                    disableall();
                    break;
                }
                // Close throws away the unsaved sticker by removing its view without a capture,
                // then restores the category strip and the done button.
                case R.id.closeSticker: {
                    titleTextView.setText(getText(R.string.Neon));
                    // The view is removed before bmp is recycled below, since that view draws bmp.
                    stickersView.removeView(stickerView);
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    accessoriesDone.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    if (bmp != null) {
                        bmp.recycle();
                        bmp = null;
                    }
                    break;
                }
                // Save keeps the sticker by flattening it into resultBitmap before the same
                // restore steps as close.
                case R.id.saveSticker: {
                    titleTextView.setText(getText(R.string.Neon));
                    saveSticker();
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    accessoriesDone.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    if (bmp != null) {
                        bmp.recycle();
                        bmp = null;
                    }
                    break;
                }
                // No view in init registers this id with the listener, so this branch runs only if
                // some other view is given this activity as its click listener.
                case R.id.expandLayout: {
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception from any branch, whatever its cause, ends up as this toast.
            showToast("Could not find face...");
        }

    }

    /**
     * Writes bitmap as a PNG named by a random UUID into foldername under the external storage
     * root and returns the absolute path. The folder is created if missing; the path is returned
     * even when writing fails with an IOException, so callers must check that the file exists.
     */
    public String saveImageToSdcard(final Context context, final String foldername, final int quality, final Bitmap bitmap) {
        File path;
        FileOutputStream fileOutStream;
        File file;
        String imgPath = null;
        path = new File(Environment.getExternalStorageDirectory() + File.separator + foldername + File.separator);
        // The boolean result of mkdirs is not checked; if the folder cannot be made, the
        // FileOutputStream below throws and the catch returns the path anyway.
        path.mkdirs();
        try {

            // A random UUID makes a clash with an earlier file unlikely, so the
            // delete-and-recreate branch below is rarely taken.
            String fileName = UUID.randomUUID().toString() + ".png";
            imgPath = path.getAbsolutePath() + File.separator + fileName;
            file = new File(imgPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Opening the stream creates or truncates the file, which also covers the case where
            // createNewFile failed above.
            fileOutStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutStream);

            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {
            } finally {
                // Closing the buffered stream also closes the underlying FileOutputStream.
                bos.close();
            }
            // Both return paths give the same value; imgPath is set before any IO, so it is only
            // null if building the path itself threw.
            return imgPath;
        } catch (IOException e) {
            return imgPath;
        }

    }

    /**
     * Saves through MediaStore into Pictures/foldername as a JPEG. It does work only on Android 10
     * and later and returns null below that. It also returns null, after logging, if the insert
     * or the write fails.
     */
    private Uri saveImagetoGallery(String foldername, Bitmap bitmap, String fileName) {
        // The caller passes a random UUID, so each save gets its own display name in the gallery.
        fileName = fileName + ".jpg";
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // A relative path places the image in Pictures/foldername on shared storage
                // without needing a file path or storage permission.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + foldername);
                // The insert returns null on failure; requireNonNull below then throws, and the
                // catch turns that into a null result.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));
                // JPEG has no alpha channel, so transparent pixels in the captured bitmap are not
                // kept; 100 is the highest quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Objects.requireNonNull(fos).close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageUri = null;
        }
        return imageUri;
    }

    /**
     * Starts the share screen with uri as its data and the share ad id as an extra, then plays a
     * slide-left transition; callers pass either a MediaStore content uri or a file uri.
     */
    private void opensharekit(Uri uri) {
        Intent intent = new Intent(getApplicationContext(), Photoshare.class);
        intent.setData(uri);
        // The extra key "NativeAdId" is what this screen passes the ad id under; the share screen
        // reads it on its side.
        intent.putExtra("NativeAdId", AppUtilsPhotoeditor.SHARE_SCREEN_ADMOB_AD);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Shares an existing file through the same share screen, but with ApputilsPiceditor's ad id
     * and started for a result with request code 700; a missing file only shows a toast.
     */
    private void shareImage(String filePath) {

        File file = new File(filePath);

        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(this, Photoshare.class);
            intent.setData(uri);
            intent.putExtra("NativeAdId", ApputilsPiceditor.ADMOB_AD_UNIT_ID_SHARE);
            startActivityForResult(intent, INTERSTITIAL_AD_RESULT);
        } else {
            showToast("Please try again.");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sourceBitmap == null) {
            finish();
        }
    }

    /**
     * Flattens the photo and the current sticker into one bitmap. The order matters: the capture
     * has to happen while the sticker view is still in the frame, and the new image is shown
     * before that view is removed, so the sticker stays visible without a gap.
     */
    private void saveSticker() {
        // Runs disableAll on the current sticker view before the frame is captured, so the capture
        // reflects the view after that call.
        disableall();
        stickersView.refreshDrawableState();
        // The drawing cache renders the whole frame, image plus sticker view, at the frame's size,
        // which init set to the bitmap's size.
        stickersView.setDrawingCacheEnabled(true);

        // The result is built from the cache before the cache is destroyed on the last line, so
        // resultBitmap stays usable afterwards.
        resultBitmap = Bitmap.createBitmap(stickersView.getDrawingCache());
        srcImageView.setImageBitmap(resultBitmap);
        // The sticker is now part of resultBitmap, so its view is removed to avoid drawing it
        // twice.
        stickersView.removeView(stickerView);
        stickersView.destroyDrawingCache();
    }

    /**
     * Tab highlight helpers. Each one colors a single icon and label with activeColor and the rest
     * with deactiveColor. This one highlights the headpiece icon and label.
     */
    private void activeHeadpiece() {
        headpieceImageView.setColorFilter(activeColor); //active
        crownImageView.setColorFilter(deactiveColor);
        neonglasses.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(deactiveColor);
        headpieceTextView.setTextColor(activeColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(deactiveColor);

    }

    /**
     * Highlights the necklace icon and label, dimming the other four pairs.
     */
    private void activeNecklace() {
        necklaceImageView.setColorFilter(activeColor); //active
        bindiImageView.setColorFilter(deactiveColor);
        headpieceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        neonglasses.setColorFilter(deactiveColor);
        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(activeColor);
        bindiTextView.setTextColor(deactiveColor);
    }

    /**
     * Highlights the bindi icon and label; like the other helpers it does not recolor
     * bindiImageView2.
     */
    private void activeBindi() {
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(activeColor);
        headpieceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        neonglasses.setColorFilter(deactiveColor);
        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(activeColor);
    }

    /**
     * Highlights the glasses icon; the label recolored with it is earringsTextView.
     */
    private void activeglasses() {
        neonglasses.setColorFilter(activeColor); //active
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(deactiveColor);
        headpieceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(activeColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(deactiveColor);
    }

    /**
     * Highlights the crown icon and label, dimming the other four pairs.
     */
    private void activeCrown() {
        headpieceImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(activeColor); //active
        neonglasses.setColorFilter(deactiveColor);
        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(activeColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(deactiveColor);

    }

    /**
     * Delegates to whichever sticker view the field holds at that moment, which is the newest one
     * after any gallery pick.
     */
    public void disableall() {
        stickerView.disableAll();
    }

    /**
     * Renders a drawable at its intrinsic size into a new ARGB_8888 bitmap. A 200x150 drawable
     * gives a 200x150 bitmap using 200 * 150 * 4 = 120000 bytes. A drawable with no intrinsic size
     * reports -1, and createBitmap throws for a width or height that is not positive.
     */
    public Bitmap convertToBitmap(Drawable drawable) {
        Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        // Bounds must be set before draw; without them the drawable would render into an empty
        // rectangle.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return mutableBitmap;
    }

    /**
     * Shows a short toast on the application context, replacing the one shown last.
     */
    private void showToast(String message) {
        // Cancelling the earlier toast keeps messages from queuing up behind each other.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }


    @Override
    public void onBackPressed() {

        if(!msharedPreferences.getBoolean("dialog_flag", false)){
            if (interstitialBack != null) {
                interstitialBack.show(this);
            }
        }

        // Called whether or not an ad was shown, so back always leaves this screen on the first
        // press.
        super.onBackPressed();
    }

}
