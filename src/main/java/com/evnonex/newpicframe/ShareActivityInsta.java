/*
 * Shows an image received by URI, lets the user lay text and sticker overlays on it inside a frame
 * layout, then renders that layout to a bitmap, saves it and opens the Photoshare screen with the
 * saved URI. onCreate decodes the image through getImage and finishes at once if that yields no
 * bitmap. Overlays return through onActivityResult and become children of mFrameLayout, and
 * disableall clears the selection of every one of them. Unless the "dialog_flag" preference is
 * set, an interstitial is kept loaded and is shown on return from the share screen.
 * IsNativeAdVisible, set while the native ad popup is open, blocks the text, sticker and share
 * buttons.
 */
package com.evnonex.newpicframe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.veldevia.multitouch.ClipArt;
import com.veldevia.multitouch.ClipArtNew;
import com.evnonex.global.stickers.ui.GlowingText;
import com.evnonex.global.stickers.ui.MainStickerActivityNew;
import com.evnonex.global.stickers.ui.TextActivityNew;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

/**
 * Activity for composing and sharing a framed picture; it also listens to touches on the sticker
 * and text bar.
 */
@SuppressLint("NewApi")
public class ShareActivityInsta extends Activity implements OnTouchListener
{
	private SharedPreferences msharedPreferences;
	private Context mContext;
	private ImageView mImageView;
	private String mImagePath;
	private DisplayMetrics mDisplayMetrics;
	private int mHeight;
	private int mWidth;
	private SharedPreferences.Editor editor;
	
	private InterstitialAd mInterstitial1;
	private FrameLayout mFrameLayout;

	private AdRequest mAdRequest1;
	private TextView mAddTextView, mStickerTextView, mShareTextView,mTopTextView;
	/**
	 * View tag values for the three buttons; shareStickerTextClick parses each button's tag as an
	 * int and matches it against these.
	 */
	private final int ADD_TEXT = 600, ADD_STICKER = 601, SHARE_FRAME = 602;
	private RelativeLayout stickertextLay;
	/**
	 * count supplies ids to sticker views, so they get 0, 1, 2 and so on in the order they are
	 * added.
	 */
	private int mCurrentApiVersion, count = 0;
	GlowingText glowText;
	boolean isNativeInstall;
	private final String INTENT_FINAL_IMAGE_URI = "final_img_path";
	/**
	 * Request codes; a result for REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT is what triggers the
	 * interstitial in onActivityResult.
	 */
	private final int REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT = 30,
					  REQUEST_FOR_TEXT = 1,
					  REQUEST_FOR_STICKER = 8,
					  BASELINE_HEIGHT = 600;
	
	/**
	 * mBitmap holds the decoded source image and mTextImage holds the last rendered text bitmap;
	 * onDestroy recycles any of the three that is still live.
	 */
	private Bitmap mFinalBitmap = null,mBitmap = null, mTextImage = null;
	private TextView txtTesting;
	Animation animation;
	Display display;
	ImageView popUpImageView;
	private LinearLayout requestPopup;
	LinearLayout layoutContainer;
	private NativeAd nativeAd;
	/**
	 * True while the native ad popup is open; the popup's close button and the back key reset it.
	 */
	private boolean  IsNativeAdVisible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		
		mContext = this;
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		requestPopup = (LinearLayout)findViewById(R.id.popupButton);
		layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
		popUpImageView = (ImageView)findViewById(R.id.popUpImageView);
		txtTesting = (TextView)findViewById(R.id.textview);
		mDisplayMetrics = new DisplayMetrics();
		// The screen size is kept for addText, which pads each text sticker by a fifth of the
		// width and a sixth of the height.
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mHeight = mDisplayMetrics.heightPixels;
		mWidth = mDisplayMetrics.widthPixels;
		msharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = msharedPreferences.edit();
		
		
		mImageView = (ImageView) findViewById(R.id.frameImageview);
		mFrameLayout = (FrameLayout) findViewById(R.id.finalImageLayout);
		// Tapping empty frame space deselects every overlay.
		mFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disableall();
				
			}
		});
		
		
		mCurrentApiVersion = android.os.Build.VERSION.SDK_INT;
		stickertextLay = (RelativeLayout) findViewById(R.id.sticker_text_lay);
		// onTouch returns true, so this bar consumes every touch it receives.
		stickertextLay.setOnTouchListener(this);

		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/roboto_light.ttf");

		mAddTextView = (TextView) findViewById(R.id.text_txt_btn);
		mStickerTextView = (TextView) findViewById(R.id.text_stickertxt);
		mShareTextView = (TextView) findViewById(R.id.text_sharetxt);
		mTopTextView = (TextView) findViewById(R.id.txt_sharestikerpic);

		mAddTextView.setTypeface(typeFace);
		mStickerTextView.setTypeface(typeFace);
		mShareTextView.setTypeface(typeFace);
		mTopTextView.setTypeface(typeFace);
		// A true "dialog_flag" means ads were removed; the same flag is checked again before the
		// interstitial is shown.
		boolean isRemovedAds = msharedPreferences.getBoolean("dialog_flag", false);
		if (!isRemovedAds) {
			setAdmodAds();
		}
		getImage();
		// When getImage has failed, mBitmap is null, so the activity shows a toast and closes.
		if(mBitmap != null)
		{
			mImageView.setImageBitmap(mBitmap);
			mImageView.setScaleType(ScaleType.MATRIX);

			// Fit the overlay frame to the area the image actually occupies on screen.
			mImageView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
				try {
					final RectF rect = new RectF();
					// The frame gets the drawable's size as transformed by the image matrix, for
					// example a 1000x800 drawable under a 0.5 scale gives a 500x400 frame; the
					// listener runs on every layout pass, so the size is recomputed each time.
					rect.right = mImageView.getDrawable().getIntrinsicWidth();
					rect.bottom = mImageView.getDrawable().getIntrinsicHeight();

					mImageView.getImageMatrix().mapRect(rect);

					mFrameLayout.getLayoutParams().height = (int) rect.height();
					mFrameLayout.getLayoutParams().width = (int) rect.width();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
		} else
		{
			Toast.makeText(ShareActivityInsta.this, "Unsupported file...", Toast.LENGTH_SHORT).show();
			finish();
		}
		// This bitmap is decoded only to size the popup.
		Bitmap bitmap = BitmapFactory.decodeResource(ShareActivityInsta.this.getResources(), R.drawable.next_btn_insta);

		//Size the popup image from the width of the bitmap image.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.width = (int) (bitmap.getWidth()*1.1);
		// Both sides come from the bitmap's width, so the popup is square: a 100 px wide image
		// gives 110x110.
		mLayoutParams.height = (int) (bitmap.getWidth()*1.1);

		popUpImageView.setLayoutParams(mLayoutParams);
		// The ad container stays hidden until the popup button is pressed.
		layoutContainer.setVisibility(View.GONE);


		requestPopup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				animation.cancel();
				animation.reset();
				requestPopup.clearAnimation();

				// The button is hidden and disabled, so it cannot open the popup again in this
				// activity.
				requestPopup.setVisibility(View.INVISIBLE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible = true;
				if(layoutContainer.getVisibility() == View.VISIBLE)
				{
					// A native ad view is inflated and bound only when isNativeInstall is set;
					// otherwise the container shows whatever it already holds.
					if(isNativeInstall){
						NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
						populateUnifiedNativeAdView(nativeAd, adView);
						layoutContainer.removeAllViews();
						layoutContainer.addView(adView);
					}
				}

			}
		});
		animation.setRepeatCount(Animation.INFINITE);

	}


	/**
	 * Loads an interstitial into mInterstitial1. After a dismissal, a failed show or a failed
	 * load, the field is cleared and a new load starts at once, so a fresh ad is requested after
	 * each use.
	 */
	private void setAdmodAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				super.onAdLoaded(interstitialAd);
				mInterstitial1 = interstitialAd;
				mInterstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						mInterstitial1 = null;
						setAdmodAds();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						mInterstitial1 = null;
						setAdmodAds();
					}

					@Override
					public void onAdShowedFullScreenContent() {
					}
				});
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				Log.e("TAG", loadAdError.getMessage());
				mInterstitial1 = null;
				setAdmodAds();
			}
		});
	}


	@Override
	public void onBackPressed() {

		// With the popup open, the first back press only closes it and the next one leaves the
		// activity.
		if(layoutContainer.getVisibility() == View.VISIBLE)
		{
			layoutContainer.removeAllViews();
			layoutContainer.setVisibility(View.GONE);
			IsNativeAdVisible=false;
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Debounce flag shared by all three buttons: once set, further taps are ignored until a
	 * delayed task clears it 1000 ms later.
	 */
	private boolean isClicked = false;

	// Handles the text, sticker and share buttons, chosen by the view's tag.
	public void shareStickerTextClick(View v)
	{if(!IsNativeAdVisible)
	{
		// Every button tag must be an integer string, or parseInt throws; unknown values fall to
		// default and do nothing.
		switch (Integer.parseInt(v.getTag().toString())) {
			case ADD_TEXT:
				// Overlays are deselected before the debounce check, so even an ignored tap clears
				// the selection.
				disableall();
				if (isClicked)
					return;
				isClicked = true;

				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						isClicked = false;
					}
				}, 1000);
				Intent textActivity = new Intent(ShareActivityInsta.this,
						TextActivityNew.class);
				startActivityForResult(textActivity, REQUEST_FOR_TEXT);
				break;

			case ADD_STICKER:
				disableall();
				if (isClicked)
					return;
				isClicked = true;
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						isClicked = false;
					}
				}, 1000);
				Intent stickerActivity = new Intent(ShareActivityInsta.this, MainStickerActivityNew.class);
				stickerActivity.putExtra("stickerInterstitialadid", "YOUR_STICKER_INTERSTITIAL_AD_UNIT_ID");
				stickerActivity.putExtra("rewardStickeradid", "YOUR_REWARD_STICKER_AD_UNIT_ID");
				startActivityForResult(stickerActivity, REQUEST_FOR_STICKER);
				break;

			case SHARE_FRAME:
				if (isClicked) {
					return;
				}
				isClicked = true;
				v.postDelayed(new Runnable() {

					@Override
					public void run() {
						isClicked = false;
					}
				}, 1000);
				shareImageToShareKit();
				break;

			default:
				break;
		}
	}

	}

	/**
	 * Captures the whole frame layout, overlays included, through its drawing cache. On Q and
	 * later it is inserted into the media store under a random UUID name; on older versions it is
	 * written as a PNG file. The resulting URI goes to Photoshare.
	 */
	private void shareImageToShareKit() {
		disableall(); // To disable the frame border selection
		Uri uri = null;
		mFrameLayout.setDrawingCacheEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			String randomName = UUID.randomUUID().toString();
			uri = saveImagetoGallery(PicFramesUtilsNew.APP_NAME, mFrameLayout.getDrawingCache(), randomName);
		} else {
			String imagePath = saveImage(PicFramesUtilsNew.FOLDER_PATH, 100, mFrameLayout.getDrawingCache());
			uri = Uri.fromFile(new File(imagePath));
		}
		// The cache is released only after the save above has read it.
		mFrameLayout.destroyDrawingCache();
		Intent intent = new Intent(ShareActivityInsta.this, Photoshare.class);

		intent.setData(uri);
		intent.putExtra("NativeAdId","YOUR_NATIVE_AD_UNIT_ID");
		// Launching with this request code makes the return trip show the interstitial.
		startActivityForResult(intent, REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT);

		System.gc();


	}


	/**
	 * The image is written only on Q and later; otherwise this returns null. A save that fails
	 * after the insert also returns null.
	 */
	private Uri saveImagetoGallery(String folder_name, Bitmap bitmap, String filename) {
		FileOutputStream fos;
		Uri imageUri = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentResolver resolver = this.getContentResolver();
				ContentValues contentValues = new ContentValues();
				// The display name gets a .jpg suffix, which matches the JPEG written below.
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + ".jpg");
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
				// The image lands under the shared Pictures directory, in a subfolder named by
				// folder_name.
				contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folder_name);
				// A null insert result makes requireNonNull throw, and the catch turns that into a
				// null return.
				imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				Objects.requireNonNull(imageUri);
				fos = (FileOutputStream) resolver.openOutputStream(imageUri);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Objects.requireNonNull(fos);
				fos.close();
			}
		} catch (Exception e) {
			// A failed save gives null, which Photoshare reports as a missing image.
			imageUri = null;
		}
		return imageUri;

	}

	/**
	 * Writes the bitmap as a PNG with a random UUID name directly after path, so path must end
	 * with a separator, e.g. a folder path ending in "/" gives that folder plus a UUID and ".png".
	 * The path is built before any write and is returned even if writing fails.
	 */
	private String saveImage(String path, int quality, Bitmap bitmap) {
		File myDir = new File(path);
		myDir.mkdirs();

		String whichImagePath = null;
		try {
			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			bmpOptions.inSampleSize = 5;
			whichImagePath = path + UUID.randomUUID().toString() + ".png";
			File file = new File(whichImagePath);
			// An existing file of the same name is deleted and recreated, so writing always starts
			// from an empty file.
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
			FileOutputStream fstream = new FileOutputStream(file);
			BufferedOutputStream cout = new BufferedOutputStream(fstream);
			try {
				// Bitmap.compress ignores the quality argument for PNG, which is lossless.
				bitmap.compress(CompressFormat.PNG, quality, cout);
				cout.flush();
			} catch (NullPointerException e) {
				// No bitmap to write; the empty file is still closed and scanned.
			}
			cout.close();
			// Scanning registers the new file with the media store so galleries can list it; the
			// completion callback does nothing.
			MediaScannerConnection.scanFile(ShareActivityInsta.this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			callGc();
		} catch (IOException e) {
			// The path is returned even when writing failed.
		}
		return whichImagePath;
	}

	/**
	 * Acts only when mFinalBitmap is set: it drops that reference, clears the frame's disappearing
	 * children and drawing cache, then requests a collection.
	 */
	private void callGc() {

		if(mFinalBitmap != null)
		{
			mFinalBitmap = null;
			mFrameLayout.clearDisappearingChildren();
			mFrameLayout.destroyDrawingCache();
			System.gc();
		}
	}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The switch is the body of this if, so only RESULT_OK results add text or stickers.
        if(resultCode == RESULT_OK)
	   switch (requestCode)
	   {

		case REQUEST_FOR_TEXT:
			addText(data);
			break;
		 case REQUEST_FOR_STICKER:
			 if(data != null)
			 {
				 // The sticker screen returns its image as encoded bytes, which are decoded into a
				 // ClipArt of the same pixel size.
				 byte[] byteArray = data.getByteArrayExtra("stickerImage");
				 Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
					ClipArt stickerImgView = new ClipArt(ShareActivityInsta.this,bmp,bmp.getWidth(),bmp.getHeight(),true);
					mFrameLayout.addView(stickerImgView);
					stickerImgView.setId(count++);
					
					stickerImgView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							disableall();
							
						}
					});
			    }
			 break;
		 }

		// Coming back from the share screen shows the interstitial whatever the result.
		if(requestCode == REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT && !msharedPreferences.getBoolean("dialog_flag", false))
		{
			 if (mInterstitial1 != null) {
				 mInterstitial1.show(this);
			 }
		}
    }
    
	
	/**
	 * Renders one line of text into a bitmap sized to fit it. Height is the ascent's magnitude
	 * plus the descent, and width is the measured width, each rounded: an ascent of -30, a descent
	 * of 8 and a width of 100.4 give a 100x38 bitmap with the text drawn on baseline 30. Empty
	 * text measures 0 wide and returns null.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface font) {
		Paint paint = new Paint();
		
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		float baseline = Math.abs(paint.ascent()); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		if (width == 0 )
			return null;
		mTextImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mTextImage);
		canvas.drawText(text, 0, baseline, paint);
		return mTextImage;
	}

	
	/**
	 * Builds a text sticker from the text screen's extras. Missing int extras read as 0, and a
	 * colour of 0 becomes white, so fully transparent text cannot be chosen. The rendered bitmap
	 * sets only the sticker's size: on a 1080x1920 screen, a 200x50 text bitmap gives a 416x370
	 * sticker.
	 */
	private void addText(Intent data) {
		String text = null;
		Typeface font = null;
		int textSize = 0, textColor = 0;
		if (data != null) {
			text = data.getExtras().getString("text");
			if (data.getExtras().getString("typeface") == null) {
				font = Typeface.DEFAULT;
			} else {
				font = Typeface.createFromAsset(getAssets(), data.getExtras()
						.getString("typeface"));
			}
			textSize = data.getExtras().getInt("textsize");
			textColor = data.getExtras().getInt("textcolor");

			if (textColor == 0) {
				textColor = Color.WHITE;
			}
		}
		Bitmap myBitmap = textAsBitmap(text, textSize, textColor,
				font);
		txtTesting.setText(text);
		TextView tempView = new TextView(this);
		tempView.setText(text);
		// TextView.setTextSize takes sp units, while the bitmap above uses the same number as
		// pixels.
		tempView.setTextSize(textSize);
		tempView.setTextColor(textColor);
		tempView.setTypeface(font);
		// The glow starts from the radius fields (start 25, min 3, max 15), and the setters below
		// then lower the start radius to 5.
		glowText = new GlowingText(activity,
				getBaseContext(), tempView, minGlowRadius, maxGlowRadius,
				startGlowRadius, Color.BLUE, 1);
		glowText.setGlowColor(Color.parseColor("#BEFF09"));
		tempView.setShadowLayer(11, 2, -2, textColor);
		glowText.setStartGlowRadius(5.0f);
		glowText.setMaxGlowRadius(15.0f);
		glowText.setMinGlowRadius(3.0f);
		
		ClipArtNew stickerImgView = new ClipArtNew(this, myBitmap,myBitmap.getWidth() + mWidth / 5,myBitmap.getHeight() + mHeight / 6, true);
		stickerImgView.addView(tempView);
		tempView.setGravity(Gravity.CENTER);
		mFrameLayout.addView(stickerImgView);

		stickerImgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				disableall();

			}
		});
	}

	/**
	 * Calls disableAll on every ClipArtNew child and then on every ClipArt child of the frame.
	 */
	public void disableall() {
		for(int i=0;i<mFrameLayout.getChildCount();i++){
			if(mFrameLayout.getChildAt(i) instanceof ClipArtNew){
				((ClipArtNew) mFrameLayout.getChildAt(i)).disableAll();
			}
		}
		for(int j=0;j<mFrameLayout.getChildCount();j++){
			if(mFrameLayout.getChildAt(j) instanceof ClipArt){
				((ClipArt) mFrameLayout.getChildAt(j)).disableAll();
			}
		}
	}
	
	/**
	 * Decodes the intent's URI into mBitmap and then deletes the source: on Q and later through
	 * the content resolver, below that through its file path and the media store. Any exception is
	 * swallowed, so a failure before the decode completes leaves mBitmap null and onCreate closes
	 * the activity.
	 */
	private void getImage()
	{
		try 
		{	   
	    	Intent i = getIntent();
	    	Uri uriData = i.getData();
	     	if (uriData != null) 
	     	{		     	
	     		mBitmap = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), uriData);
				if (mBitmap == null) {
					Toast.makeText(getApplicationContext(), "in sufficient Memory",Toast.LENGTH_SHORT).show();
	 		       }

				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					 getContentResolver().delete(uriData, null, null);
				} else
				{
					try {
						File imgFile = new File(uriData.getPath());
						if (imgFile.exists()) {
							if (mCurrentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
								deleteFileFromMediaStore(getApplicationContext().getContentResolver(), imgFile);
							} else {
								imgFile.delete();
							}
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "error",Toast.LENGTH_SHORT).show();
					}
				}
	     		
	     		File imgFile = new  File(uriData.getPath());
			    if(imgFile.exists())
		    	{
	    			if (mCurrentApiVersion >= Build.VERSION_CODES.HONEYCOMB)
	    			{
	    				deleteFileFromMediaStore(getApplicationContext().getContentResolver(), imgFile);
		    		}
	     			else
	     			{
		     			imgFile.delete();
	     			}
				}
	     	}	
		} catch (Exception e) 
		{
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) 
	{
	    String canonicalPath;
	    try {
	        canonicalPath = file.getCanonicalPath();
	    } catch (IOException e) {
	        canonicalPath = file.getAbsolutePath();
	    }
	    // Deletes the media store row whose data column equals the file's canonical path. When
	    // nothing matches and the absolute path differs, for example through a symbolic link, the
	    // absolute path is tried once.
	    final Uri uri = MediaStore.Files.getContentUri("external");
	    final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
	    if (result == 0) {
	        final String absolutePath = file.getAbsolutePath();
	        if (!absolutePath.equals(canonicalPath)) {
	            contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{ absolutePath });
	        }
	    }
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(IsNativeAdVisible)
		{

		}

		return true;
	}


	
	@Override
	protected void onDestroy() {

		// Each bitmap is recycled only if it is still live, and the field is then cleared.
		if (mBitmap != null && !mBitmap.isRecycled()){
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}

		if (mFinalBitmap != null && !mFinalBitmap.isRecycled()){
			mFinalBitmap.recycle();
			mFinalBitmap = null;
			System.gc();
		}

		if (mTextImage != null && !mTextImage.isRecycled()) {
			mTextImage.recycle();
			mTextImage = null;
			System.gc();
		}

		super.onDestroy();
	}


	/**
	 * True as soon as any network reports CONNECTED; no manager, no network list or any exception
	 * gives false.
	 */
	public boolean isConnectedToInternet() 
	{
		try
		{
			ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService (Context.CONNECTIVITY_SERVICE);
			 
			if (connectivity != null)
			{
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
				{
					for (int i = 0; i < info.length; i++)
					{
						if (info[i].getState() == NetworkInfo.State.CONNECTED)
						{
							return true;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}

	/**
	 * These radii are the values passed to the GlowingText constructor in addText.
	 */
	float startGlowRadius = 25.0f, minGlowRadius = 3.0f, maxGlowRadius = 15.0f;
	ShareActivityInsta activity = this;



	/**
	 * Binds the native ad's headline, body, call to action and icon into the inflated view. The
	 * close button only hides the container and clears the flag, while the back key also removes
	 * the views. The ad is attached last, once every asset view is registered and filled.
	 */
	private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		VideoController mVideoController = nativeAd.getMediaContent().getVideoController();
		mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

		adView.findViewById(R.id.close_ad_popup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible = false;
			}
		});
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setVisibility(View.VISIBLE);
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(
				nativeAd.getIcon().getDrawable());

		RelativeLayout.LayoutParams layoutParam =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParam.width = display.getWidth();
		// The media view spans the display width and 1/3.5 of its height, for example 548 px on a
		// 1920 px display.
		layoutParam.height = (int) (display.getHeight() / 3.5f);

		MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
		mediaView.setLayoutParams(layoutParam);
		adView.setMediaView(mediaView);

		adView.setNativeAd(nativeAd);

	}

}
