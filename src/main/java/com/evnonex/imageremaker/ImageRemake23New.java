/*
 * Loads one photo whose path arrives in the launching intent, scales and EXIF-rotates it to fit
 * the screen, and lets the user edit it with GPU filters, lookup images, crop, rotate and flip,
 * and a colored border, then save it as a JPEG and open a share screen. The committed image lives
 * in pic_result. Each tool edits a preview instead: the filter set on mGPUImage, border_bitmap,
 * orientation_bitmap or the crop view. Only the apply button copies that preview back into
 * pic_result and reloads mGPUImage. The tool buttons are built after a background load from the
 * intent's tool names, using fixed ids 1 to 8 that onClick switches on; gallery visibility is the
 * shared state that the apply, back and seek bar code all read.
 */
package com.evnonex.imageremaker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The seek bar callbacks serve two tools: border width while border_gallery is visible, and filter
 * strength otherwise. The activity-level AnimationListener methods have empty bodies; each
 * animation gets its own listener where it is started.
 */
public class ImageRemake23New extends Activity implements OnClickListener,
		SeekBar.OnSeekBarChangeListener, AnimationListener {
	/**
	 * Each tool has one of these galleries. onClick, onKeyDown and the seek bar tell which tool is
	 * open only by checking which gallery is VISIBLE, so at most one should be visible at a time.
	 */
	LinearLayout orientation_gallery, pic_btn_gallery, effect_gallery,
			pic_donelayout, pic_apply_layout, vintage_gallery,frame_gallery, overlay_gallery,
			crop_gallery, border_gallery, seek_layout;
	/**
	 * Static, so it is built once when the class loads from the external storage root; saveBitmap2
	 * writes every saved image into this folder.
	 */
	public static String FOLDER_NAME = Environment.getExternalStorageDirectory()+"/Neon Photoeditor/";
	RelativeLayout gallery_layout;
	/**
	 * pic_result is the committed, editable image: apply and reset replace it, each tool starts
	 * from it, and onDestroy recycles it.
	 */
	Bitmap pic_result = null;int currentapiVersion;
	Uri imageuri = null;
	String Imagepath = null;
	String sendimagepath;
	/**
	 * bool_showexit_dialog is true only while no tool gallery is open; Back shows the exit dialog
	 * only then. effapplied marks that a filter, vintage or overlay was chosen, so apply bakes the
	 * GPU output into pic_result only when it is true.
	 */
	Boolean bool_showexit_dialog = true,effapplied=false;
	/**
	 * Holds the drawable id of the chosen vintage or overlay image, or -1 for none. It is static
	 * and is set just before Image_effect(24). Opening the effects, frames, vintage or overlay
	 * gallery resets it, so picking the same image again after reopening is not skipped.
	 */
	public static int overlayid=-1;
	ImageView pic_imageview;
	/**
	 * Filled with thumbnails by EffectsThumbnail.createGalleryImageList. setIcon_Effects labels
	 * entry i with the i-th of its 24 names, so the list must not hold more than 24 entries.
	 * onDestroy recycles each entry.
	 */
	public ArrayList<Bitmap> effects_images_small=new ArrayList<Bitmap>(25);
	Float Orientation;
	int screenwidth, screenheight;
	public GPUImage mGPUImage;  Bitmap border_bitmap=null;
	/**
	 * mFilter stays null until switchFilterTo first runs, so the thumbnail builder in
	 * stringMatching receives null on the first load. orientation_bitmap is the working copy that
	 * the rotate and flip buttons replace.
	 */
	public GPUImageFilter mFilter;TextView txt_editor;Bitmap orientation_bitmap=null;
	/**
	 * Rebuilt on each filter change, so the seek bar adjusts whichever filter is current.
	 */
	private GPUImageFilterTools23.FilterAdjuster mFilterAdjuster;
	SeekBar seek;CropImageView pic_cropImageView;
	/**
	 * orientation is the EXIF angle in degrees, read before each decode and used by
	 * getResizedOriginalBitmap. borderwidth is in pixels; the slider sets it to progress + 2.
	 */
	public float orientation;int borderwidth=8,bordercolor=Color.parseColor("#ffffff");
	/**
	 * imagewidth and imageheight are the decode target that getAspectRatio sets. MaxResolution
	 * caps the longer side of the image.
	 */
	Animation animation;Animation anim_btnapply;int imagewidth,imageheight,MaxResolution;
	Display display;FrameLayout frameLayout;
	String[] tool_array = null;
	Animation animhidebtn, animsgallerybtn, animshowbtnup,
			animshowbtndown, anim_bottom_show;
	boolean isNativeInstall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main_new);

		// The editor renders through OpenGL ES, so devices below version 2.0 are turned away here.
		ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo ci = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x00020000 means OpenGL
		// ES 2.0.
		boolean supportsEs2 = (ci.reqGlEsVersion >= 0x00020000);
		if (!supportsEs2) {
			Toast.makeText(getApplicationContext() , "Editor is not supported in this device." , Toast.LENGTH_LONG).show();
			// Returning here skips all view and animation setup, which is why onDestroy checks the
			// animations for null.
			finish();
			return;
		}


		
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	   
	    screenheight = metrics.heightPixels;
	    screenwidth =metrics.widthPixels;
	    // Example: a 1080 px wide screen gives 1080 / 1.1 = 981.8, truncated to 981, so the longer
	    // side of the loaded image is 981 px.
	    MaxResolution=(int)(screenwidth/1.1f);
		pic_btn_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
		pic_btn_gallery.setVisibility(View.VISIBLE);
		pic_donelayout = (LinearLayout) findViewById(R.id.pic_done_layout);
		pic_apply_layout = (LinearLayout) findViewById(R.id.pic_apply_layout);
		gallery_layout=(RelativeLayout)findViewById(R.id.gallery_layout);
		// Kept hidden until LoadImageAsycTask finishes and makes it visible.
		gallery_layout.setVisibility(View.GONE);
		pic_donelayout.setVisibility(View.VISIBLE);
		pic_apply_layout.setVisibility(View.GONE);
		effect_gallery = (LinearLayout) findViewById(R.id.effect_gallery);
		overlay_gallery = (LinearLayout) findViewById(R.id.overlay_gallery);
		vintage_gallery = (LinearLayout) findViewById(R.id.vintage_gallery);
		frame_gallery = (LinearLayout) findViewById(R.id.frame_gallery);
		crop_gallery = (LinearLayout) findViewById(R.id.crop_gallery);
		border_gallery = (LinearLayout) findViewById(R.id.border_gallery);
		pic_cropImageView = (CropImageView) findViewById(R.id.pic_CropImageView);
		orientation_gallery = (LinearLayout) findViewById(R.id.orientation_gallery);
		// Every tool gallery starts hidden; opening a tool shows exactly one of them.
		orientation_gallery.setVisibility(View.GONE);
		pic_cropImageView.setGuidelines(1);
		pic_cropImageView.setImageResource(0);
		// The crop view is only shown while the crop tool is open; otherwise pic_imageview
		// displays the image.
		pic_cropImageView.setVisibility(View.GONE);
		frame_gallery.setVisibility(View.GONE);
		vintage_gallery.setVisibility(View.GONE);
		overlay_gallery.setVisibility(View.GONE);
		effect_gallery.setVisibility(View.GONE);
		border_gallery.setVisibility(View.GONE);
		crop_gallery.setVisibility(View.GONE);seek = (SeekBar) findViewById(R.id.pic_seekbar);
		// One seek bar is shared by the effects and border tools; onProgressChanged tells them
		// apart by which gallery is visible.
		seek.setOnSeekBarChangeListener(this);
		txt_editor=(TextView)findViewById(R.id.pic_txteditor);
		txt_editor.setText("EDITOR");seek_layout=(LinearLayout)findViewById(R.id.seekbarlayout);
		seek_layout.setVisibility(View.GONE);

		pic_imageview = (ImageView) findViewById(R.id.iv_imagemaker);
		// The done and apply layouts share this activity's onClick and are told apart by their
		// resource ids.
		pic_donelayout.setOnClickListener(this);
		pic_apply_layout.setOnClickListener(this);

		// mGPUImage must exist before the load task runs, because the task's onPostExecute hands
		// it the decoded bitmap.
		mGPUImage = new GPUImage(this);currentapiVersion = Build.VERSION.SDK_INT;
		// execute runs onPreExecute at once, which reads the intent extras before the background
		// decode starts. onPostExecute is posted to the UI thread and cannot run until onCreate
		// returns, so the animations loaded below are ready by then.
		new LoadImageAsycTask().execute();
		animhidebtn = AnimationUtils.loadAnimation(this,
				R.anim.hide_button_anims);
		animsgallerybtn = AnimationUtils.loadAnimation(this,
				R.anim.rightleft_gallery_anims);
		animshowbtnup = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_up);
		// Loads the same resource as animshowbtnup but as a separate instance; here it is only
		// cancelled in onDestroy.
		anim_btnapply = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_up);
		animshowbtndown = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_down);
		anim_bottom_show = AnimationUtils.loadAnimation(this,
				R.anim.hide_button_anims_up);
	}

	/**
	 * The click handlers return early while this is true; nothing in the code shown here sets it
	 * to true.
	 */
	private boolean IsNativeAdVisible = false;

	/**
	 * Loads the shared animation field with infinite repeat and sizes a square layout parameter at
	 * 1.1 times the apply icon's width.
	 */
	private void admobNativeAdinit() {
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.hide_button_anims_up);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.picmaker_apply);
		param.width = (int) (bitmap.getWidth() * 1.1f);
		param.height = (int) (bitmap.getWidth() * 1.1f);
		animation.setRepeatCount(Animation.INFINITE);
	}

	
	
	/**
	 * Fits the image's longer side to MaxResolution, even when the image is smaller. Example with
	 * Max 981: 4000x3000 gives factor 1.333, width 981, height 735.75, stored as 981x735;
	 * 3000x4000 gives height 981, width 735. A square image (factor exactly 1) takes the else
	 * branch.
	 */
	private void getAspectRatio(String path){
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the header is read, so no pixel memory is allocated for the bounds check.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,o);
		float factor=(float)o.outWidth/o.outHeight;
		float imagewidth;float imageheight;
	if(factor>1.0f){
		imagewidth=MaxResolution;
		imageheight=(imagewidth/factor);
	   }
	   else{
		 imageheight=MaxResolution;
		 imagewidth=(factor*imageheight);  
	   }
	  
	this.imagewidth=(int)imagewidth;this.imageheight=(int)imageheight;
}
	/**
	 * Decodes the file at roughly imagewidth x imageheight and applies the EXIF rotation in the
	 * same step. The sample size is the largest power of two whose halved width still exceeds the
	 * target. Example: 4000 px wide, target 981: 4000→2000 (scale 2), 2000→1000 (scale 4), then
	 * 500 ≤ 981 stops, so inSampleSize is 4 and the matrix scales by 981/1000. Only
	 * IOException, such as a missing file, becomes null; an OutOfMemoryError reaches the caller.
	 */
	private Bitmap getResizedOriginalBitmap(String currentPhotoPath){
    	Bitmap bitmap = null;
    	try{
    	    BitmapFactory.Options o = new BitmapFactory.Options();
    	    o.inJustDecodeBounds = true;
    	    // The bounds pass and the pixel pass each open a fresh stream, because the first
    	    // decode consumes the stream.
    	    FileInputStream boundsStream = new FileInputStream(currentPhotoPath);
    	    BitmapFactory.decodeStream(boundsStream,null,o);
    	    boundsStream.close();
    	    int width_tmp=o.outWidth,height_tmp=o.outHeight;
    	    // Set by getAspectRatio, which must run first, after getImageOrientation has set
    	    // orientation.
    	    int desireWidth=imagewidth,desireHeight=imageheight ;
    	    int scale=1;
    	    // Halving stops before the width would reach or drop below the target, so the sampled
    	    // bitmap is never smaller than the target; the matrix then scales it down the rest of
    	    // the way.
    	    while(true){
    	        if(width_tmp/2<=desireWidth){
    	            break;
    	        }
    	        width_tmp/=2;
    	        height_tmp/=2;
    	        scale*=2;
    	    }
    	    o.inJustDecodeBounds = false;
    	     o.inDither = false;
    	     o.inSampleSize = scale;
    	     o.inScaled = false;
    	     o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			FileInputStream sampleStream = new FileInputStream(currentPhotoPath);
			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(sampleStream,null,o);
			sampleStream.close();
    	     Matrix matrix = new Matrix();
    	     // Width and height are scaled separately toward the target; because getAspectRatio
    	     // keeps the source aspect ratio, the two factors come out almost equal.
    	     matrix.postScale((float) desireWidth / width_tmp, (float) desireHeight / height_tmp);
    	     // Rotating after scaling means a 90 or 270 degree photo swaps its output dimensions:
    	     // a 981x735 target becomes 735x981.
    	     matrix.postRotate(orientation);
    		 // If the pixel decode returns null, the getWidth call here throws
    		 // NullPointerException, which is not caught in this method.
    		 bitmap =Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true);
    	     }catch(IOException e){
    	    return null;
    }
    	return bitmap;
    }

	/**
	 * Builds one button per tool name from the intent, matching names case-insensitively. A name
	 * that matches nothing still adds a button whose id matches no onClick case, and a repeated
	 * name fills its gallery twice. The icon and the label get the same id so a tap on either
	 * reaches the same onClick case. The ids are 1 effects, 2 crop, 3 vintage, 4 frames, 5
	 * overlay, 6 reset, 7 border, 8 orientation; AnimationviewTop uses the same numbers for the
	 * title.
	 */
	private void stringMatching() {

		// tool_array comes from the intent extra and must be present, or this loop throws.
		for (String item : tool_array) {
			View btnview = getLayoutInflater().inflate(
					R.layout.pic_btn_layout, null);
			ImageView image_button = (ImageView) btnview
					.findViewById(R.id.btn_image);
			TextView text_button = (TextView) btnview
					.findViewById(R.id.btn_txt);
			image_button.setOnClickListener(this);
			text_button.setOnClickListener(this);
			if ("CROP".equalsIgnoreCase(item)) {
				
				text_button.setText("Crop");
				image_button.setImageResource(R.drawable.picmaker_crop);
				image_button.setId(2);
				text_button.setId(2);
				setIcon_Crop();
			}
			if("ORIENTATION".equalsIgnoreCase(item)){
				text_button
				.setText("Orientation");
				image_button.setImageResource(R.drawable.picmaker_orientation);
				image_button.setId(8);
				text_button.setId(8);
				setIcon_orientation();
			}

			if ("EFFECTS".equalsIgnoreCase(item)) {
				// The sample picture is only needed to render the thumbnails, so it is recycled
				// right after; the thumbnails must exist before setIcon_Effects, which builds one
				// button per list entry.
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.pic_eff_image);
				EffectsThumbnail.createGalleryImageList(bitmap, mFilter, effects_images_small);
				text_button.setText("Effect");
				image_button.setImageResource(R.drawable.picmaker_fx);
				image_button.setId(1);
				text_button.setId(1);
				setIcon_Effects();
				if(bitmap!=null&&!bitmap.isRecycled()){
					bitmap.recycle();
				System.gc();		
				}
			}
			if ("VINTAGE".equalsIgnoreCase(item)) {
				text_button.setText("Vintage");
				image_button.setImageResource(R.drawable.picmaker_vintage);
				image_button.setId(3);
				text_button.setId(3);
				setIcon_Vintage();
			}
			// FRAMES only creates its button; no entries are added to frame_gallery here.
			if ("FRAMES".equalsIgnoreCase(item)) {
				text_button.setText("Frame");
				image_button.setImageResource(R.drawable.picmaker_frames);
				image_button.setId(4);
				text_button.setId(4);
				
			}
			if ("OVERLAY".equalsIgnoreCase(item)) {
				text_button.setText("Overlay");
				image_button.setImageResource(R.drawable.picmaker_overlay);
				image_button.setId(5);
				text_button.setId(5);
				setIcon_Overlay();
			}
			if ("BORDER".equalsIgnoreCase(item)) {
				text_button
				.setText("Border");
				image_button.setImageResource(R.drawable.picmaker_border);
				image_button.setId(7);
				text_button.setId(7);
				setIcon_border();
			}
			if ("RESET".equalsIgnoreCase(item)) {
				text_button.setText("Reset");
				image_button.setImageResource(R.drawable.picmaker_reset);
				image_button.setId(6);
				text_button.setId(6);
			}
			pic_btn_gallery.addView(btnview);
		}

	}
	
	/**
	 * Reads the photo path from the "imagea" extra and the tool names from "tool_title"; either
	 * may be null if the caller omitted it.
	 */
	private void getIntentExtra() {
		Imagepath = getIntent().getStringExtra("imagea");
		tool_array = getIntent().getStringArrayExtra("tool_title");
		}
	/**
	 * Maps only the three pure rotation tags to 90, 180 and 270 degrees. Mirrored or transposed
	 * tags, a missing tag and a read error all give 0.
	 */
	private float getImageOrientation(String path) {
		float pictureOrientation=0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
		         ExifInterface.TAG_ORIENTATION,
		         ExifInterface.ORIENTATION_NORMAL);

		     if(orientation==ExifInterface.ORIENTATION_ROTATE_90) {
		    	 pictureOrientation=90;
		    
		     }else if (orientation==ExifInterface.ORIENTATION_ROTATE_180){
		    	 pictureOrientation=180;
		     }
		 else if (orientation==ExifInterface.ORIENTATION_ROTATE_270){
			 pictureOrientation=270;
		 }
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		return pictureOrientation;
	}
	
	/**
	 * Samples and transforms exactly like the one-argument version, but takes the angle as a
	 * parameter and returns a mutable ARGB_8888 copy of the result.
	 */
	private Bitmap getResizedOriginalBitmap(String currentPhotoPath, float orientation){
    	Bitmap bitmap = null;
    	try{
    	    BitmapFactory.Options o = new BitmapFactory.Options();
    	    o.inJustDecodeBounds = true;
    	    FileInputStream boundsStream = new FileInputStream(currentPhotoPath);
    	    BitmapFactory.decodeStream(boundsStream,null,o);
    	    boundsStream.close();
    	    int width_tmp=o.outWidth,height_tmp=o.outHeight;
    	    int desireWidth=imagewidth,desireHeight=imageheight ;
    	    int scale=1;
    	    while(true){
    	        if(width_tmp/2<=desireWidth){
    	            break;
    	        }
    	        width_tmp/=2;
    	        height_tmp/=2;
    	        scale*=2;
    	    }
    	    o.inJustDecodeBounds = false;
    	     o.inDither = false;
    	     o.inSampleSize = scale;
    	     o.inScaled = false;
    	     o.inPreferredConfig = Bitmap.Config.ARGB_8888;
    		 FileInputStream sampleStream = new FileInputStream(currentPhotoPath);
    		 Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(sampleStream,null,o);
    		 sampleStream.close();
    	     Matrix matrix = new Matrix();
    	     matrix.postScale((float) desireWidth / width_tmp, (float) desireHeight / height_tmp);
    	     matrix.postRotate(orientation);
    		 bitmap =Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(), matrix, true).copy(Bitmap.Config.ARGB_8888, true);
    	     }catch(IOException e){
    	    return null;
    }
    	return bitmap;
    }


	/**
	 * Unlike the one-argument version, an image smaller than the limit on both sides keeps its
	 * size. Example with limit 981: 800x600 stays 800x600, while 2000x1000 gives factor 2, width
	 * 981 and height 490.5, stored as 981x490.
	 */
	private void getAspectRatio(String path,float MaxImageSize){

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,o);
		
		float imagewidth_temp=o.outWidth;
		float imageheight_temp=o.outHeight;
	    float factor=imagewidth_temp/imageheight_temp;
		float imageheight_inter,imagewidth_inter;
		
		// Both sides must be under the limit; 900x1200 falls through and becomes 735x981.
		if(imagewidth_temp<MaxImageSize && imageheight_temp<MaxImageSize){
			imagewidth_inter = imagewidth_temp; imageheight_inter = imageheight_temp;
		}
		else
		if(factor>1.0f){
			imagewidth_inter=MaxImageSize;
			imageheight_inter=(imagewidth_inter/factor);
		   }
		   else{
			 imageheight_inter=MaxImageSize;
			 imagewidth_inter=(factor*imageheight_inter);  
		   }
		
		this.imagewidth=(int)imagewidth_inter;this.imageheight=(int)imageheight_inter;

		
	}
	//***************************************Set EFFECTS IN EFFECTS_GALLERY Start*********************************

	private void setIcon_Effects() {
		
		final String[] effects = new String[] { "Gray", "Hue", "Bright", "Satiety","Contrast", "Red", "Green", "Blue", "Emboss", "Sharpen",
				"Poster", "Whiten", "Expose", "Shadow", "Mono", "Vignette", "Tone", "Sepia", "Gamma", "Invert", "Pixel", "3*3", "Sobel", "Group" };

		
		
		for (int i = 0; i < effects_images_small.size(); i++) {
			View btnview = getLayoutInflater().inflate(R.layout.pic_effect_layout, null);
			final ImageView image_button = (ImageView) btnview.findViewById(R.id.image);
			TextView text_view = (TextView) btnview.findViewById(R.id.txt_view);
			image_button.setId(i);
			image_button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			Bitmap bmp = effects_images_small.get(i);
			text_view.setText(effects[i]);
			image_button.setImageBitmap(bmp);
			effect_gallery.addView(btnview);

			image_button.setOnClickListener(new View.OnClickListener() {

				

				@Override
				public void onClick(View arg0) {
							if(IsNativeAdVisible) return;
					effapplied=true;
					// The filter is switched in the background, and the filtered preview appears
					// in onPostExecute; the seek bar visibility below changes right away.
					new EffectAsnyTask(image_button.getId()).execute();

					// The seek bar stays hidden for Gray, Red, Green, Blue, Mono, Tone, Invert and
					// Group; every other effect shows it, with the range of 0 to 100 set when the
					// gallery opened.
					if (image_button.getId() == 0 || image_button.getId() == 14 || image_button.getId() == 16|| image_button.getId() == 19 || image_button.getId() == 23 ||image_button.getId() == 5||image_button.getId() == 6||image_button.getId() == 7) {
						seek_layout.setVisibility(View.GONE);
					} else {
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);
						
					}

				}
			});
		}
	}

	/**
	 * Switches the GPU filter off the UI thread, then renders the preview on the UI thread.
	 * pic_result itself is untouched; apply bakes the result in later through getappliedimageGPU.
	 */
	class EffectAsnyTask extends AsyncTask<Void, Void, Void> {
		int effectIndex;
		Bitmap eff = null;
		public EffectAsnyTask(int effectIndex) {
			this.effectIndex = effectIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Each case from 0 to 23 passes its own index; any other index selects no filter.
			// Index 24, which the vintage and overlay handlers use, is not reachable through this
			// task.
			switch (effectIndex) {
	        case 0:     
	            Image_effect(0); 
 	            break;
	        case 1:     
	            Image_effect(1); 
	            break;
	        case 2:     
	            Image_effect(2); 
	            break;
	        case 3:     
	            Image_effect(3); 
	            break;
	        case 4:     
	            Image_effect(4); 
	            break;
	        case 5:     
	            Image_effect(5); 
	            break;
	        case 6:     
	            Image_effect(6); 
	            break;
	        case 7:     
	            Image_effect(7); 
	            break;
	        case 8:     
	            Image_effect(8); 
	            break;
	        case 9:     
	            Image_effect(9); 
	            break;
	        case 10:     
	            Image_effect(10); 
	            break;
	        case 11:     
	            Image_effect(11); 
	            break;
	        case 12:     
	            Image_effect(12); 
	            break;
	        case 13:     
	            Image_effect(13); 
	            break;
	        case 14:     
	            Image_effect(14); 
	            break;
	        case 15:     
	            Image_effect(15); 
	            break;
	        case 16:     
	            Image_effect(16); 
	            break;
	        case 17:     
	            Image_effect(17); 
	            break;
	        case 18:     
	            Image_effect(18); 
	            break;
	        case 19:     
	            Image_effect(19); 
	            break;
	        case 20:     
	            Image_effect(20); 
	            break;
	        case 21:     
	            Image_effect(21); 
	            break;
	        case 22:     
	            Image_effect(22); 
	            break;
	        case 23:     
	            Image_effect(23); 
	            break;
	        
	    default: 
	       break;}
		
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

			Bitmap recycle=eff;
			try {
				// Renders pic_result through the filter now set on mGPUImage into a new bitmap for
				// display only.
				eff=mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
							} catch (NullPointerException np) {
				// On a null pointer or out-of-memory error, the unfiltered committed image is
				// shown again and reloaded into mGPUImage; any other exception leaves the view as
				// it was.
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			if(recycle!=null&&!recycle.isRecycled()){
				recycle.recycle();
			System.gc();		
			}
			super.onPostExecute(result);
		}

	}
	
//*******************************************Set Crop ImageView start*************************************
	private void setIcon_Crop() {
		final String[] crop_ratio = new String[] { "custom", "1:1", "2:1",
				"1:2", "3:2", "2:3", "4:3","4:6","4:5","5:6","5:7","9:16","16:9" };

		for (int i = 0; i < crop_ratio.length; i++) {
			View btnview = getLayoutInflater().inflate(R.layout.pic_crop_layout, null);
			final Button btn_crop = (Button) btnview.findViewById(R.id.crop_btn);
			btn_crop.setId(i);
			btn_crop.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			btn_crop.setText(crop_ratio[i]);
			crop_gallery.addView(btnview);

			btn_crop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
							if(IsNativeAdVisible) return;
					
				// Crop changes go through the crop view, not the GPU, so there is no GPU output
				// for apply to bake.
				effapplied=false;
					switch (btn_crop.getId()) {
					case 1:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 1);
						break;
					case 2:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 1);
						break;
					case 3:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 2);
						break;
					case 4:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(3, 2);
						break;
					case 5:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 3);
						break;
					case 6:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 3);
						break;case 7:
							pic_cropImageView.setFixedAspectRatio(true);
							pic_cropImageView.setAspectRatio(4, 6);
							break;
							case 8:
								pic_cropImageView.setFixedAspectRatio(true);
								pic_cropImageView.setAspectRatio(4, 5);
								break;
								case 9:
									pic_cropImageView.setFixedAspectRatio(true);
									pic_cropImageView.setAspectRatio(5, 6);
									break;
								
									case 10:
										pic_cropImageView.setFixedAspectRatio(true);
										pic_cropImageView.setAspectRatio(5, 7);
										break;		
										case 11:
											pic_cropImageView.setFixedAspectRatio(true);
											pic_cropImageView.setAspectRatio(9, 16);
											break;		
										case 12:
											pic_cropImageView.setFixedAspectRatio(true);
											pic_cropImageView.setAspectRatio(16, 9);
											break;			
									
											case 0:
												pic_cropImageView.setFixedAspectRatio(false);
												break;		
										
					

					}

				}
			});
		}
	}
	//***************************************************Set Crop ImageView End*******************************/

	
	//***************************************************Set overlay ImageView start*******************************/
private void setIcon_Overlay() {
		final int[] overlay_icon = new int[] {R.drawable.overlay_pic_small1,R.drawable.overlay_pic_small2,R.drawable.overlay_pic_small3,R.drawable.overlay_pic_small4,
				R.drawable.overlay_pic_small5,R.drawable.overlay_pic_small6,R.drawable.overlay_pic_small7,R.drawable.overlay_pic_small8,
				R.drawable.overlay_pic_small9,R.drawable.overlay_pic_small10,R.drawable.overlay_pic_small11,R.drawable.overlay_pic_small12,
				R.drawable.overlay_pic_small13,R.drawable.overlay_pic_small14,R.drawable.overlay_pic_small15,R.drawable.overlay_pic_small16,
				R.drawable.overlay_pic_small17,R.drawable.overlay_pic_small18,R.drawable.overlay_pic_small19,R.drawable.overlay_pic_small20,
				R.drawable.overlay_pic_small21,R.drawable.overlay_pic_small22,R.drawable.overlay_pic_small23,R.drawable.overlay_pic_small24,
				R.drawable.overlay_pic_small25
				};
		
		final int[] overlay_large_img = new int[] {R.drawable.overlay_pic1,R.drawable.overlay_pic2,R.drawable.overlay_pic3,R.drawable.overlay_pic4,
				R.drawable.overlay_pic5,R.drawable.overlay_pic6,R.drawable.overlay_pic7,R.drawable.overlay_pic8,
				R.drawable.overlay_pic9,R.drawable.overlay_pic10,R.drawable.overlay_pic11,R.drawable.overlay_pic12,
				R.drawable.overlay_pic13,R.drawable.overlay_pic14,R.drawable.overlay_pic15,R.drawable.overlay_pic16,
				R.drawable.overlay_pic17,R.drawable.overlay_pic18,R.drawable.overlay_pic19,R.drawable.overlay_pic20,
				R.drawable.overlay_pic21,R.drawable.overlay_pic22,R.drawable.overlay_pic23,R.drawable.overlay_pic24,
				R.drawable.overlay_pic25};

		for (int i = 0; i < overlay_icon.length; i++) {
			
			View btnview = getLayoutInflater().inflate(R.layout.pic_overlay_layout, null);
			final ImageView image_button = (ImageView) btnview.findViewById(R.id.overlay_img);
			image_button.setId(i);
			image_button.setImageResource(overlay_icon[i]);
			image_button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			overlay_gallery.addView(btnview);

			image_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
							if(IsNativeAdVisible) return;
					effapplied=true;
					// Skips rebuilding the filter when the same image is tapped again; overlayid
					// is reset to -1 when a gallery opens.
					if(overlayid==overlay_large_img[image_button.getId()]) return;
					overlayid =overlay_large_img[image_button.getId()];
					Image_effect(24);
					try {
						 Bitmap orimage=mGPUImage.getBitmapWithFilterApplied(pic_result);
						pic_imageview.setImageBitmap(orimage);
					} catch (NullPointerException np) {
						pic_imageview.setImageBitmap(pic_result);
					mGPUImage.setImage(pic_result);
					} 
					catch (OutOfMemoryError e) {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);}
					catch (Exception e) {	
						}

				}
			});
		}
	}

//*****************************************************set overlay icon end********************************************/
	
	//****************************set Icon Vintage start**********************************/
	private void setIcon_Vintage() {
		final int[] vintage_icon = new int[] { R.drawable.vintage_pic_small1, R.drawable.vintage_pic_small2,
				R.drawable.vintage_pic_small3, R.drawable.vintage_pic_small4, R.drawable.vintage_pic_small5, R.drawable.vintage_pic_small6,
				R.drawable.vintage_pic_small7, R.drawable.vintage_pic_small8, R.drawable.vintage_pic_small9, R.drawable.vintage_pic_small10,
				R.drawable.vintage_pic_small11, R.drawable.vintage_pic_small12, R.drawable.vintage_pic_small13, R.drawable.vintage_pic_small14};

		final int[] vintage_large_img = new int[] {R.drawable.vintage_pic1,R.drawable.vintage_pic2,R.drawable.vintage_pic3,R.drawable.vintage_pic4,
				R.drawable.vintage_pic5,R.drawable.vintage_pic6,R.drawable.vintage_pic7,R.drawable.vintage_pic8,
				R.drawable.vintage_pic9,R.drawable.vintage_pic10,R.drawable.vintage_pic11,R.drawable.vintage_pic12,
				R.drawable.vintage_pic13,R.drawable.vintage_pic14};
		for (int i = 0; i < vintage_icon.length; i++) {
			View btnview = getLayoutInflater().inflate(R.layout.pic_lookup_layout, null);
			final ImageView image_button = (ImageView) btnview.findViewById(R.id.lookup_img);
			image_button.setId(i);
			image_button.setImageResource(vintage_icon[i]);
			image_button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			vintage_gallery.addView(btnview);

			image_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
							if(IsNativeAdVisible) return;
					effapplied=true; 
					if(overlayid==vintage_large_img[image_button.getId()]) return;
					overlayid =vintage_large_img[image_button.getId()];
					Image_effect(24);
					try {
						Bitmap orimage= mGPUImage.getBitmapWithFilterApplied(pic_result);
						pic_imageview.setImageBitmap(orimage);
					} catch (NullPointerException np) { 
						pic_imageview.setImageBitmap(pic_result);
					mGPUImage.setImage(pic_result);
					} catch (OutOfMemoryError e) {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
						System.gc();
					} catch (Exception e) {	
						}

				}
			});
		}
	}
	///***************************Set Vintage *************end**************/
		
	
	//*********************************************** Set Border Icon start ***********************************/
	
	private void setIcon_border() {
		final int[] border_icon=new int[] {R.drawable.color_picker_icon_re,R.drawable.color_adjus};
		final String[] border_txt=new String[]{"Color","Border"};
		for (int i = 0; i < border_icon.length; i++) {
			View btnview = getLayoutInflater().inflate(R.layout.pic_border_layout, null);
			ImageView image_button = (ImageView) btnview.findViewById(R.id.border_img);
			final ImageView border_img = (ImageView) btnview.findViewById(R.id.border_img);
			border_img.setId(i);
			image_button.setId(i);
			image_button.setImageResource(border_icon[i]);
			border_gallery.addView(btnview);

			border_img.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View arg0) {
					effapplied=false;
					BorderFunction(border_img.getId());
					
				}
			});
		}
	}

	/**
	 * All four controls act on orientation_bitmap, which onClick case 8 creates as a mutable copy
	 * of pic_result before this gallery opens. Each control replaces the field with a new bitmap,
	 * so repeated taps build on each other until apply copies the result into pic_result.
	 */
	private void setIcon_orientation() {
		View btnview = getLayoutInflater().inflate(R.layout.pic_orientation_layout, null);
		ImageView flip_x = (ImageView) btnview.findViewById(R.id.flip_x);
		ImageView flip_y = (ImageView) btnview.findViewById(R.id.flip_y);
		ImageView rot_l = (ImageView) btnview.findViewById(R.id.rotate_left);
		ImageView rot_r = (ImageView) btnview.findViewById(R.id.rotate_right);
		orientation_gallery.addView(btnview);

		rot_l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				effapplied=false;
				// -90 turns the image counterclockwise; a 981x735 image becomes 735x981.
				orientation_bitmap = rotateImage(orientation_bitmap, -90);
				pic_imageview.setImageBitmap(orientation_bitmap);

			}
		});

		rot_r.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				orientation_bitmap = rotateImage(orientation_bitmap, 90);
				pic_imageview.setImageBitmap(orientation_bitmap);

			}
		});

		flip_x.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flipx();
			}
		});

		flip_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipY();
			}
		});
	}

	/**
	 * Plays a flip animation on the Firstimage view, passing iv_imagemaker as both views. The
	 * bitmap is flipped when the animation starts but shown only when it ends, so the picture
	 * changes once the animation is over. Type 1 mirrors top to bottom.
	 */
	private void flipY() {
		View oriImage = findViewById(R.id.Firstimage);
		View middleview = findViewById(R.id.iv_imagemaker);
		FlipAnimationY fliping = new FlipAnimationY(middleview, middleview);
		oriImage.startAnimation(fliping);
		fliping.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				orientation_bitmap = flipImage(orientation_bitmap, 1);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

	}

	/**
	 * Same sequence as flipY, but type 2 mirrors the image left to right.
	 */
	private void flipx() {
		View oriImage = findViewById(R.id.Firstimage);
		View middleview = findViewById(R.id.iv_imagemaker);
		FlipAnimationX fliping = new FlipAnimationX(middleview, middleview);
		oriImage.startAnimation(fliping);
		fliping.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				orientation_bitmap = flipImage(orientation_bitmap, 2);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

	}

	/**
	 * GPUImageFilterTools23 picks the filter for the index and hands it to the callback, which
	 * installs it on mGPUImage. The overlay and vintage handlers read the filtered bitmap right
	 * after this call.
	 */
	protected void Image_effect(int effIndex) {
		GPUImageFilterTools23.Applyeffects(effIndex, this, new GPUImageFilterTools23.OnGpuImageFilterChosenListener() {
			@Override
			public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
				switchFilterTo(filter);
				mGPUImage.requestRender();
			}
		});
	}

	/**
	 * A non-null filter always replaces the current one; null is accepted only while no filter is
	 * set yet. Example: once a sepia filter is set, switchFilterTo(null) keeps it.
	 */
	public void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null|| (filter != null )) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools23.FilterAdjuster(mFilter);
		}
	}

	/**
	 * Case 1 shows the slider only if it is not already visible. Its range of 0 to 50, plus the +2
	 * offset in onProgressChanged, gives widths from 2 to 52 pixels.
	 */
	private void BorderFunction(int which) {
		switch (which) {
		case 0:
			colorpicker();
			
			break;
		case 1:
			if(seek_layout.getVisibility()==View.VISIBLE)return;
			seek_layout.setVisibility(View.VISIBLE);
			seek.setVisibility(View.VISIBLE);
			seek.setMax(50);
			seek.setProgress(borderwidth);
			break;
			 }
	}

	/**
	 * The dialog opens on the current border color. OK stores the new color and rebuilds the
	 * preview from pic_result at the current width, and any exception is reported with a toast.
	 * Cancel changes nothing.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog =  new AmbilWarnaDialog(this, bordercolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				bordercolor = color;
				
				try{
					border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
					pic_imageview.setImageBitmap(border_bitmap);
				}catch(Exception e){
					Toast.makeText(getApplicationContext(), "Image not Supported", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {}
	   });
	 
	   
		dialog.show();
	}

	/**
	 * Returns a new bitmap of the same size: the whole canvas is filled with the color, then only
	 * the inner part of the source is drawn back, unscaled, at the same place. Example: a 981x735
	 * image with width 10 keeps the pixels from (10,10) to (971,725) and shows a 10 px colored
	 * band on every side. The source bitmap is not modified.
	 */
	protected Bitmap get_boders(Bitmap bitmap, int border_Width,int border_Color) {
		Bitmap dstBmp = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dstBmp);
	    Paint paint = new Paint();
	    Rect rect = new Rect(border_Width, border_Width, bitmap.getWidth() - border_Width, bitmap.getHeight() - border_Width);
	    paint.setAntiAlias(true);
	    canvas.drawColor(border_Color);
	    canvas.drawBitmap(bitmap, rect, rect, paint);
		return dstBmp;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// While the border tool is open, dragging only updates the width (progress 8 gives 10 px);
		// the preview is rebuilt once, on release.
		if (border_gallery.getVisibility()==View.VISIBLE) {
			borderwidth = progress+2;
		}else {
			// For filters, each step adjusts the current filter and asks mGPUImage to re-render;
			// the displayed bitmap is refreshed in onStopTrackingTouch.
			if (mFilterAdjuster != null) 
				mFilterAdjuster.adjust(progress);
			mGPUImage.requestRender(); 
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (border_gallery.getVisibility()==View.VISIBLE) {
			
			// The new border preview is built before the old one is recycled, so the old bitmap is
			// never needed after it is freed here.
			Bitmap recycle=border_bitmap;
			border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
			if (recycle!=null&&!recycle.isRecycled()) {recycle.recycle();
			System.gc();}
			pic_imageview.setImageBitmap(border_bitmap);
			
		}else if (effect_gallery.getVisibility()==View.VISIBLE) {
			Bitmap orimage = null;
			try {
				// Produces a new filtered bitmap from the committed image for display; pic_result
				// is not changed until apply.
				orimage = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(orimage);
			} catch (NullPointerException np) {
				pic_imageview.setImageBitmap(pic_result);
			} catch (OutOfMemoryError e) {
			}
			catch (Exception e) {
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		// Not for Back: Activity's key-up would then finish the screen behind the exit dialog.
		if (keyCode != KeyEvent.KEYCODE_BACK) super.onKeyDown(keyCode, ev);
		// Back with any tool gallery open discards that tool's preview: the button strip comes
		// back, the done button replaces apply, and pic_result is shown and reloaded. Only when no
		// gallery is open and exit is allowed does it show the exit dialog and return true;
		// otherwise it returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (crop_gallery.getVisibility() == View.VISIBLE
					|| effect_gallery.getVisibility() == View.VISIBLE
					|| vintage_gallery.getVisibility() == View.VISIBLE
					|| overlay_gallery.getVisibility() == View.VISIBLE
					|| frame_gallery.getVisibility() == View.VISIBLE
					|| border_gallery.getVisibility() == View.VISIBLE
					|| orientation_gallery.getVisibility() == View.VISIBLE
					) {
				
				txt_editor.setText("EDITOR");
				bool_showexit_dialog = true;
				pic_btn_gallery.setVisibility(View.VISIBLE);
				pic_btn_gallery.startAnimation(anim_bottom_show);
				AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				// Checks are made per gallery because each tool owns different resources: the crop
				// view is cleared, and the orientation and border previews are recycled and nulled
				// so their next use starts fresh.
				if (crop_gallery.getVisibility() == View.VISIBLE) {
					pic_cropImageView.setVisibility(View.GONE);
					crop_gallery.setVisibility(View.GONE);
					pic_cropImageView.setImageResource(0);
					pic_imageview.setVisibility(View.VISIBLE);
				}
				if (effect_gallery.getVisibility() == View.VISIBLE) {
					effect_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);
				}
				
				if (frame_gallery.getVisibility() == View.VISIBLE) {
					frame_gallery.setVisibility(View.GONE);
				
				}
				
				if (vintage_gallery.getVisibility() == View.VISIBLE) {
					vintage_gallery.setVisibility(View.GONE);
				}
				
				if (overlay_gallery.getVisibility() == View.VISIBLE) {
					overlay_gallery.setVisibility(View.GONE);
				}
				if (orientation_gallery.getVisibility() == View.VISIBLE) {
					orientation_gallery.setVisibility(View.GONE);
					if(orientation_bitmap!=null && !orientation_bitmap.isRecycled())
					{orientation_bitmap.recycle();orientation_bitmap=null;
					System.gc();
					}
				}
				if (border_gallery.getVisibility() == View.VISIBLE) {
					seek_layout.setVisibility(View.GONE);
					border_gallery.setVisibility(View.GONE);
					if(border_bitmap!=null && !border_bitmap.isRecycled())
					{border_bitmap.recycle();border_bitmap=null;
					System.gc();
					}
				}
				
			} else if (bool_showexit_dialog) {
				ExitDidalog(getString(R.string.pic_exit_txt));
				mGPUImage.setImage(pic_result);
				return true;
			}
		}
		return false;
	}

	/**
	 * Dispatches on the numeric tool ids given in stringMatching, plus the done and apply layouts.
	 * Opening a tool hides any open gallery, clears effapplied, turns off the exit dialog, slides
	 * the button strip out and the tool's gallery in, and swaps the done button for apply with the
	 * tool's title.
	 */
	@Override
	public void onClick(View arg0) {
				if(IsNativeAdVisible) return;
		switch (arg0.getId()) {

		case 1:
			effapplied = false;
			checkcropIV();
			overlayid = -1;
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery,effect_gallery);
			AnimationviewTop(pic_apply_layout,pic_donelayout,1);
			seek.setMax(100);
			break;
			
			
			
			case 4:
				effapplied = false;
				checkcropIV();
				overlayid = -1;
				bool_showexit_dialog = false;
				Animationview(pic_btn_gallery,frame_gallery);
				AnimationviewTop(pic_apply_layout,pic_donelayout,4);
				break;
	
			case 6:
				effapplied = false;
				checkcropIV();
				// Reset does not open a gallery; the dialog reloads the original file if
				// confirmed.
				PicMakerDidalog("You are loosing your edited image.Do you want to reset?");
				bool_showexit_dialog=true;
				
				break;
			case 2:
				
				effapplied = false;
				// Crop needs more than 50 px on each side, which stops repeated crops from
				// shrinking the image further.
				if (pic_result == null || pic_result.getHeight()<=50 || pic_result.getWidth()<=50) {
					Toast.makeText(getApplicationContext(), "Minimum image size reached.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Crop hides the other galleries itself instead of calling checkcropIV, because it
				// shows the crop view in place of pic_imageview.
				if (effect_gallery.getVisibility() == View.VISIBLE)
					effect_gallery.setVisibility(View.GONE);
				if (vintage_gallery.getVisibility() == View.VISIBLE)
					vintage_gallery.setVisibility(View.GONE);
				if (frame_gallery.getVisibility() == View.VISIBLE)
					frame_gallery.setVisibility(View.GONE);
				if (border_gallery.getVisibility() == View.VISIBLE)
					border_gallery.setVisibility(View.GONE);
				if (overlay_gallery.getVisibility() == View.VISIBLE)
					overlay_gallery.setVisibility(View.GONE);
				if (orientation_gallery.getVisibility() == View.VISIBLE)
					orientation_gallery.setVisibility(View.GONE);
				bool_showexit_dialog = false;
				pic_imageview.setVisibility(View.GONE);
				pic_cropImageView.setImageBitmap(pic_result);
				pic_cropImageView.setVisibility(View.VISIBLE);
				Animationview(pic_btn_gallery,crop_gallery);
				AnimationviewTop(pic_apply_layout,pic_donelayout,2);
			
				break;
	
			case 7:
				
				effapplied = false;
				checkcropIV();
				bool_showexit_dialog=false;
				Animationview(pic_btn_gallery,border_gallery);
				AnimationviewTop(pic_apply_layout,pic_donelayout,7);
				Bitmap recycle1=border_bitmap;
				// The preview is built as soon as the tool opens, so the border shows at the
				// current width and color before any slider change.
				border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
				pic_imageview.setImageBitmap(border_bitmap);
				if (recycle1!=null&&!recycle1.isRecycled()) {recycle1.recycle();
				System.gc();}
				
			break;
				
			case R.id.pic_done_layout:
				effapplied = false;
				// Save comes first; shareImage opens the share screen only if the file now exists.
				shareImage(saveBitmap2());
				break;
				
			case 8:
				effapplied = false;
				checkcropIV();
				// Orientation works on a copy, so Back can discard it while pic_result stays
				// unchanged.
				orientation_bitmap = pic_result.copy(Bitmap.Config.ARGB_8888,
						true);
				bool_showexit_dialog = false;
				Animationview(pic_btn_gallery,orientation_gallery);
				AnimationviewTop(pic_apply_layout,pic_donelayout,8);
				break;
	
			case R.id.pic_apply_layout:
			
				// Each open gallery is checked in turn; since only one is open, only that tool's
				// branch commits its preview into pic_result and reloads mGPUImage.
				Bitmap croppedImage;Bitmap rotatedImage;
				if(crop_gallery.getVisibility()==View.VISIBLE){
				croppedImage = pic_cropImageView.getCroppedImage();
				// The copy gives a mutable ARGB_8888 pic_result, after which the bitmap returned
				// by the crop view is recycled.
				pic_result = croppedImage.copy(Bitmap.Config.ARGB_8888, true);
				crop_gallery.setVisibility(View.GONE);
				pic_cropImageView.setVisibility(View.GONE);
				pic_cropImageView.setImageResource(0);
				pic_imageview.setVisibility(View.VISIBLE);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if(croppedImage!=null&&!croppedImage.isRecycled()){
				croppedImage.recycle();
				System.gc();
				}
				}
				
				 // Effects are baked into pic_result only if an effect was tapped since the
				 // gallery opened.
				 if (effect_gallery.getVisibility() == View.VISIBLE) {
					 if (effapplied) {
						 getappliedimageGPU();
					 }
					 effect_gallery.setVisibility(View.GONE);
					 seek_layout.setVisibility(View.GONE);
				}
				
				
	 if(border_gallery.getVisibility() == View.VISIBLE ){
		border_gallery.setVisibility(View.GONE);
		seek_layout.setVisibility(View.GONE);
		// The committed image is a copy, so the border preview can be recycled and nulled right
		// after.
		pic_result = border_bitmap.copy(Bitmap.Config.ARGB_8888,true);
		pic_imageview.setImageBitmap(pic_result);
		mGPUImage.setImage(pic_result); 
		if(border_bitmap!=null&&!border_bitmap.isRecycled()){
			border_bitmap.recycle();
			border_bitmap=null;
			System.gc();
			}
		
	}
	
	if(vintage_gallery.getVisibility()==View.VISIBLE){
		// Vintage, overlay and frames commit only when an image was chosen (overlayid is not -1)
		// and effapplied is set.
		if (overlayid != -1) {
			if (effapplied) {
				getappliedimageGPU();
			}
		}
		vintage_gallery.setVisibility(View.GONE);
	}
	 
	if (overlay_gallery.getVisibility() == View.VISIBLE) {
		if (overlayid != -1) {
			if (effapplied) {
				getappliedimageGPU();
			}
		}
		overlay_gallery.setVisibility(View.GONE);
	}
	
	if(frame_gallery.getVisibility()==View.VISIBLE){
		if (overlayid != -1) {
			if (effapplied) {
				getappliedimageGPU();
			}
		}
		frame_gallery.setVisibility(View.GONE);
	}
	
	if(orientation_gallery.getVisibility()==View.VISIBLE){
		orientation_gallery.setVisibility(View.GONE);
		rotatedImage = orientation_bitmap;
		pic_result =rotatedImage.copy(rotatedImage.getConfig(),true);
		pic_imageview.setImageBitmap(pic_result);
		mGPUImage.setImage(pic_result);
		
		if(orientation_bitmap!=null&&!orientation_bitmap.isRecycled()){
			orientation_bitmap.recycle();
			orientation_bitmap=null;
			System.gc();
			
		}
	}
	// Every apply, whichever tool was open, returns to the main button strip and re-enables the
	// exit dialog.
	AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
	pic_btn_gallery.startAnimation(anim_bottom_show);
	pic_btn_gallery.setVisibility(View.VISIBLE);
	bool_showexit_dialog = true;
	
			break;
	
				
			case 3:
				checkcropIV();
				overlayid = -1;
				bool_showexit_dialog = false;
				Animationview(pic_btn_gallery,vintage_gallery);
				AnimationviewTop(pic_apply_layout,pic_donelayout,3);
			break;

				case 5:
				checkcropIV();
				overlayid = -1;
				bool_showexit_dialog = false;	
				Animationview(pic_btn_gallery,overlay_gallery);
				AnimationviewTop(pic_apply_layout,pic_donelayout,5); 
								
			break;
		}
	}

	/**
	 * Renders mGPUImage's current image through its filter into a new bitmap, makes it pic_result,
	 * and puts it back into both the view and mGPUImage. The previous committed bitmap is recycled
	 * after the view and mGPUImage have been switched.
	 */
	private void getappliedimageGPU() {
		Bitmap orimage;
		Bitmap recycle=pic_result;
		try {
			orimage = mGPUImage.getBitmapWithFilterApplied();
			pic_result = orimage;
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		pic_imageview.setImageBitmap(pic_result);
		mGPUImage.setImage(pic_result);
		if(recycle!=null&&!recycle.isRecycled()){
			recycle.recycle();
			System.gc();
			}
	}

	

	/**
	 * Positive degrees turn clockwise; the source bitmap is left as it is and a new, filtered
	 * bitmap is returned.
	 */
	public Bitmap rotateImage(Bitmap src, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
		return bmp;
	}

	/**
	 * Reset reloads the original file on the UI thread, in the same order as the load task: EXIF
	 * angle, then target size, then decode, because the decode reads both fields. The old
	 * pic_result is recycled only after the new one is shown; a null path just shows a toast.
	 */
	public void PicMakerDidalog(String message) {
		final Dialog picmaker_dialog = new Dialog(this);
		picmaker_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog233);
		TextView txt_msg;
		txt_msg = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
		txt_msg.setText(message);
		TextView dialog_ok, dialog_cancel;
		dialog_ok = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);
		dialog_cancel = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);
		dialog_ok.setText("Reset");
		dialog_cancel.setText("Continue");
		dialog_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bitmap recycle=pic_result;
				
				if (Imagepath != null) {
					picmaker_dialog.dismiss();
					// Clears the GPU image before the new bitmap is set on it.
					mGPUImage.deleteImage();
					orientation=getImageOrientation(Imagepath);
					getAspectRatio(Imagepath);
					pic_result = getResizedOriginalBitmap(Imagepath);
					mGPUImage.setImage(pic_result);
					pic_imageview.setImageBitmap(pic_result);
					Toast.makeText(getApplicationContext(), "Your original image is back !!!", 500).show();
					if(recycle!=null&&!recycle.isRecycled()){
						recycle.recycle();
						System.gc();
						}
				} else {
					Toast.makeText(getApplicationContext(),"Invalid image path.", Toast.LENGTH_SHORT).show();
				}

			}
		});
		dialog_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picmaker_dialog.dismiss();
			}
		});

		picmaker_dialog.show();

	}
	/**
	 * Leaving finishes with RESULT_CANCELED and an empty intent; Keep Editing only closes the
	 * dialog.
	 */
	public void ExitDidalog(String message) {
		final Dialog exit_dialog = new Dialog(this);
		exit_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		exit_dialog.setContentView(R.layout.pic_reset_dialog233);
		TextView txt_msg;
		txt_msg = (TextView) exit_dialog.findViewById(R.id.pic_reset_txt);
		txt_msg.setText(message);
		TextView dialog_ok, dialog_cancel;
		dialog_ok = (TextView) exit_dialog.findViewById(R.id.pic_dialog_yes);
		dialog_cancel = (TextView) exit_dialog.findViewById(R.id.pic_dialog_no);
		dialog_ok.setText("Leave Editor");
		dialog_cancel.setText("Keep Editing");
		dialog_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				exit_dialog.dismiss();
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();

			}
		});
		
		dialog_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				exit_dialog.dismiss();
			}
		});

		exit_dialog.show();

	}
	/**
	 * Plays the up animation on the view being hidden and on the title; when it ends, the views
	 * are swapped, the down animation plays on the new view, and the title is set from Btnid, with
	 * 9 and unknown ids giving EDITOR. animshowbtnup is shared and keeps one listener, so a newer
	 * call replaces an older call's end-of-animation swap.
	 */
	public void AnimationviewTop(final View show_view, final View hide_view, final int Btnid) {
		hide_view.startAnimation(animshowbtnup);
		txt_editor.startAnimation(animshowbtnup);
		animshowbtnup.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				txt_editor.startAnimation(animshowbtndown);
				hide_view.setVisibility(View.GONE);
				show_view.setVisibility(View.VISIBLE);
				show_view.startAnimation(animshowbtndown);
				
				switch (Btnid) {
				
				case 1:
					txt_editor.setText("EFFECTS");
					break;
				case 2:
					txt_editor.setText("CROP");
					break;
				case 3:
					txt_editor.setText("VINTAGE");
					break;
				case 4:
					txt_editor.setText("FRAMES");
					break;
				case 5:
					txt_editor.setText("OVERLAY");
					break;
				case 6:
					txt_editor.setText("RESET");
					break;
				case 7:
					txt_editor.setText("BORDER");
					break;
				case 8:
					txt_editor.setText("ORIENTATION");
					break;
				case 9:
					txt_editor.setText("EDITOR");
					break;
				default:
					txt_editor.setText("EDITOR");
					break;
				}
				
			}
		});
		
	}

	/**
	 * Hides the button strip with animhidebtn, then slides the gallery in when that ends. The
	 * shared animation keeps only the latest listener, so only the most recent hide/show pair is
	 * applied.
	 */
	public void Animationview(final View hide_view, final View show_view) {
		hide_view.startAnimation(animhidebtn);
		animhidebtn.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				hide_view.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				hide_view.setVisibility(View.GONE);
				show_view.startAnimation(animsgallerybtn);
				show_view.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Scaling one axis by -1 mirrors the image across that axis. Type 1 mirrors top to bottom,
	 * type 2 left to right, and any other type returns null without creating a bitmap.
	 */
	public Bitmap flipImage(Bitmap src, int type) {
		// create new matrix object
		Matrix matrix = new Matrix();
		if (type == 1) {
			// flip vertical
			matrix.preScale(1.0f, -1.0f);
		} else if (type == 2) {
			// flip horizontal
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}
		// return transformed image
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),matrix, true);
	}

	/**
	 * Writes name.jpg at the external storage root, deleting and recreating the file first,
	 * compresses the bitmap at the given quality and asks the media scanner to index the result.
	 * It returns true in every case, including failed writes, and a null bitmap is skipped by the
	 * NullPointerException catch. sendimagepath keeps the full file path.
	 */
	public boolean saveBitmap(String name, int quality_num, Bitmap bitmap_save) {
		String path = Environment.getExternalStorageDirectory().toString()
				+ "//";
		File file = new File(path);
		file.mkdirs();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			sendimagepath = path + name + ".jpg";
			File outfile = new File(sendimagepath);
			if (!outfile.exists()) {
				try {
					// Создаем файл
					outfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				outfile.delete();
				try {
					// Создаем файл
					outfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fOut = new FileOutputStream(outfile);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {
				bitmap_save.compress(Bitmap.CompressFormat.JPEG, quality_num,
						bos);
				bos.flush();
			} catch (NullPointerException e) {

			}
			bos.close();
			// Indexing the file makes it visible to gallery apps; the completion callback does
			// nothing.
			MediaScannerConnection.scanFile(this,
					new String[] { outfile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return true;

	}

	/**
	 * Hides the crop view and every tool gallery, so that opening a tool starts with only its own
	 * gallery visible. The seek bar layout is left as it is.
	 */
	private void checkcropIV() {
		if (pic_cropImageView.getVisibility() == View.VISIBLE) {
			pic_cropImageView.setVisibility(View.GONE);
			pic_imageview.setVisibility(View.VISIBLE);
		}
		if (orientation_gallery.getVisibility() == View.VISIBLE)
			orientation_gallery.setVisibility(View.GONE);
		if (crop_gallery.getVisibility() == View.VISIBLE)
			crop_gallery.setVisibility(View.GONE);
		if (effect_gallery.getVisibility() == View.VISIBLE) {
			effect_gallery.setVisibility(View.GONE);
		}
		if (vintage_gallery.getVisibility() == View.VISIBLE)
			vintage_gallery.setVisibility(View.GONE);
		if (frame_gallery.getVisibility() == View.VISIBLE)
			frame_gallery.setVisibility(View.GONE);
		if (border_gallery.getVisibility() == View.VISIBLE)
			border_gallery.setVisibility(View.GONE);
		if (overlay_gallery.getVisibility() == View.VISIBLE)
			overlay_gallery.setVisibility(View.GONE);

	}

	/**
	 * Works depth first: it detaches each background's drawable callback, recurses into the
	 * children, then empties each ViewGroup, so the view tree no longer holds the views after
	 * destroy.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		effapplied=false;
	
		// overlayBmp is a static field of GPUImageFilterTools23; nulling it after recycling keeps
		// a later editor instance from reusing a freed bitmap.
		if(GPUImageFilterTools23.overlayBmp !=null && !GPUImageFilterTools23.overlayBmp.isRecycled())
			{GPUImageFilterTools23.overlayBmp.recycle();GPUImageFilterTools23.overlayBmp = null;
			System.gc();
		}
		
		if(pic_result!=null&&!pic_result.isRecycled()){
			pic_result.recycle();
			pic_result=null;
			System.gc();
			}
		if (orientation_bitmap!=null&&!orientation_bitmap.isRecycled()) {
			orientation_bitmap.recycle();
			orientation_bitmap=null;
			
			System.gc();
		}
		if (border_bitmap!=null&&!border_bitmap.isRecycled()) {
			border_bitmap.recycle();
			border_bitmap=null;
			
			System.gc();
		}
		// The size is read once; the list itself keeps its now-recycled entries.
		int s=effects_images_small.size();
		for (int i=0;i<s;i++) {
			Bitmap b=effects_images_small.get(i);
			if(b!=null&&! b.isRecycled()){
				b.recycle();
				System.gc();}
		}
		
		// The animations are not loaded when onCreate stopped early for lack of OpenGL ES 2.0.
		if (animhidebtn != null) {
		animhidebtn.cancel();animsgallerybtn.cancel();animshowbtnup.cancel();
		animshowbtndown.cancel();anim_bottom_show.cancel();anim_btnapply.cancel();
		}
		// The view tree is released last, after all bitmaps the views might show have been
		// recycled.
		unbindDrawables(findViewById(R.id.mainlayout));
	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Does nothing if the file is missing; otherwise it opens the Photoshare screen with the
	 * file's Uri, using request code 9.
	 */
	private void shareImage(String path) {
		File f = new File(path);
		if (f.exists()) {
			Uri imageUri2 = Uri.fromFile(f);
			     Intent intent = new Intent(this, Photoshare.class);
			intent.setData(imageUri2); 
intent.putExtra("NativeAdId", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");			
			startActivityForResult(intent,9); 
		}
	}
	/**
	 * Saves pic_result as a full-quality JPEG named by the current time in milliseconds. A failed
	 * write deletes the file, so shareImage, which checks that the file exists, shares nothing.
	 */
	private String saveBitmap2() {

		// The name is the current time in milliseconds, so saves made in different milliseconds do
		// not overwrite each other.
		String path = FOLDER_NAME + String.valueOf(System.currentTimeMillis()) + ".jpg";
		File f2 = new File(path);
		File parent = new File(f2.getParent());
		// Creates the "Neon Photoeditor" folder if it is missing, so the stream can open the file.
		parent.mkdirs(); 
		// try-with-resources closes the stream on both success and failure.
		try (FileOutputStream out = new FileOutputStream(path)) {
			pic_result.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			f2.delete();
	    }
		return path;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	//~~~~~~~~~~~~~~~~~~~~~~~Create Asynctask Load Image~~~~~~~~~~~~~~~~~~~:
	  class LoadImageAsycTask extends AsyncTask<Void, Void, Void>
	  {
	  /**
	   * getimage becomes true only when a path was given and the decode steps threw nothing;
	   * pic_result can still be null if the file could not be read.
	   */
	  ProgressDialog dialog;Boolean getimage = false;
	  public LoadImageAsycTask() {
	  }
	  @Override
	  protected void onPreExecute() {
		 
		  	dialog = ProgressDialog.show(ImageRemake23New.this, "", "Loading...");
		  	dialog.setCancelable(false);
	        getIntentExtra();
	        super.onPreExecute();
	    }
	  @Override
	  protected Void doInBackground(Void... arg0) {
	     try {
	    	if(Imagepath!=null){
	    		
	        	// The order matters: getResizedOriginalBitmap reads both orientation and the size
	        	// set by getAspectRatio.
	        	orientation=getImageOrientation(Imagepath);
				getAspectRatio(Imagepath);
				pic_result = getResizedOriginalBitmap(Imagepath);
				Log.e("imagepath in background", Imagepath+"pic_result"+pic_result);
				getimage = true;
	    		
	    	 }
	     } catch (NullPointerException np) {
	    	getimage=false;
	     
	     }
	     catch (OutOfMemoryError e) {
	        getimage=false;
	    	 }
		 catch (Exception ex) {
			 getimage=false;}
	   
	    return null;
	  }
	  @Override
	  protected void onPostExecute(Void result) {
	     
		  gallery_layout.setVisibility(View.VISIBLE);
		  Log.e("imagepath in preexexute", String.valueOf(Imagepath));
		  if(getimage){
			  // Requires more than 5 px on each side; a null or tiny decode closes the editor with
			  // a format message.
			  if(pic_result != null && pic_result.getHeight() > 5 && pic_result.getWidth() > 5)
			  {
				  pic_imageview.setImageBitmap(pic_result);
				  mGPUImage.setImage(pic_result);
				  // The tool buttons are built only after a successful load, so no tool can be
				  // opened without an image.
				  stringMatching(); 
			  }
			  else{
				  Toast.makeText(getApplicationContext() ,"Image Format not supported." ,Toast.LENGTH_SHORT).show();
				  finish();	
			  }
			  
		  
		  }else{
			  Toast.makeText(getApplicationContext(), "Unsupported media file." ,Toast.LENGTH_SHORT).show();
			  finish();
		  }
		  // Dismissed after either branch, including the ones that call finish.
		  dialog.dismiss();
	    
	   super.onPostExecute(result);
	  }
	 }
	  
}
