/*
 * Lets the user put editable text stickers over a source image, colour them, change their font and
 * save the result. onCreateView decodes the image from a content URI on API 29 and later, or from
 * a file path below that, and sizes the sticker container to the image's on-screen bounds. Clicks,
 * sticker callbacks and the EditText's TextWatcher all share textSticker, initialcolor, editValues
 * and valueClicked, so each typed character, picked colour and tapped sticker reaches the current
 * sticker. On done, if a sticker was added, the container is captured, laid over srcBitmap and
 * written by SaveTask off the main thread, and the listener gets the saved location. Otherwise the
 * listener gets the original srcPath.
 */
package com.evnonex.photoeditorformen.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.veritas1.HorizontalSlideColorPicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.adapters.CustomAdapterFontPhotoeditor;
import com.evnonex.photoeditorformen.adapters.SnappingRecyclerViewPhotoeditor;
import com.evnonex.photoeditorformen.util.AppUtilsPhotoeditor;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Serves as the click listener for all of its buttons and as the TextWatcher for edit_text, so
 * both paths write to the shared fields below.
 */
public class TextFragmentPhotoeditor extends FileFragmentPhotoeditor implements View.OnClickListener , TextWatcher {

    public static final int LAYOUT_ID = R.layout.text_fragment_new;
    private SnappingRecyclerViewPhotoeditor textrecyclerView;
    private HorizontalSlideColorPicker colorPicker;
    private TextView textColor,text_font;
    private RelativeLayout textclrfnt_lay;
    private ImageView edit_imageview,edittext_done ,closeText,saveText;
    private EditText edit_text;
    private TextView text_new;
    private FloatingActionButton btn_share_text;
    /**
     * The sticker that receives typed text and colour changes. It is null until a sticker is added
     * or tapped, and it is replaced on each add or tap.
     */
    private TextSticker textSticker;
    private StickerView stickerView;
    private RelativeLayout stickerContainer;
    private KProgressHUD progressHUD;
    /**
     * May be null. It is notified with a result path on apply and with no argument on cancel.
     */
    private EffectsClickListner listner;
    /**
     * Decoded source image. Its size is the target size of the captured overlay. onPostExecute
     * recycles it after a save.
     */
    private Bitmap srcBitmap;
    /**
     * Colour given to textSticker on every text change. It starts as white, is set by the picker,
     * and is taken from a sticker when that sticker is tapped.
     */
    private int initialcolor=Color.WHITE;
    Uri  srcUri;
    public String colors;
    private Typeface initialfont = Typeface.DEFAULT;
    /**
     * Text of a tapped sticker. onTextChanged rebuilds it while valueClicked is true.
     */
    private String editValues="";
    /**
     * True after an existing text sticker is tapped, so typing edits editValues. False after
     * adding or deleting, so typing replaces the whole sticker text.
     */
    private boolean valueClicked=false;
    /**
     * Set once a sticker has been added. setResult uses it to choose between compositing and
     * saving a new image, or returning the original srcPath.
     */
    private boolean saveOriginalBitmap = false;




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_new){
            /* To View edittext When Pressed on TExt Icon */
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the user can type into the new sticker at once.
            imm.toggleSoftInputFromWindow(edit_text.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
            try {
                edit_text.requestFocus();
                // Must be false before addTextSticker(). The setText("") there triggers onTextChanged,
                // and with this flag false it copies the empty text onto the new sticker.
                valueClicked=false;
                addTextSticker();
                // Runs only if addTextSticker did not throw, so a failed add leaves done on the
                // plain return-srcPath path.
                saveOriginalBitmap=true;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else if (v.getId() == R.id.stickerContainer) {
            /*To Hide Edittext when Pressed on sticker container*/
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            stickerView.enableAll(false);
            stickerView.invalidate();
        }
        else if (v.getId() == R.id.edittext_done) {
           /*
           to hide the edittext
            */
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            // Only one panel is closed per press, and the colour picker is checked first. The
            // colour and font buttons then come back.
            if(colorPicker.getVisibility()==View.VISIBLE) {
                colorPicker.setVisibility(View.INVISIBLE);
            }
            else if(text_font.getVisibility()==View.VISIBLE) {
                textrecyclerView.setVisibility(View.INVISIBLE);
            }
            textclrfnt_lay.setVisibility(View.VISIBLE);
            edittext_done.setVisibility(View.INVISIBLE);
        }
        else if(v.getId()==R.id.text_color){
            changeTextColor();
        }
        else if(v.getId()==R.id.text_font){
        /*
        to show recyleview in texts
         */
            stickerView.enableAll(true);
            stickerView.invalidate();
            textrecyclerView.setVisibility(View.VISIBLE);
            textclrfnt_lay.setVisibility(View.INVISIBLE);
            edittext_done.setVisibility(View.VISIBLE);
            textrecyclerView.enableViewScaling(true);
            // The list and a new adapter get the sticker view and the current textSticker. A fresh
            // adapter and layout manager are built on every press.
            textrecyclerView.params(getContext(),stickerView,textSticker);
            CustomAdapterFontPhotoeditor fontAdapter = new CustomAdapterFontPhotoeditor( getContext(),stickerView,textSticker);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            textrecyclerView.setLayoutManager(layoutManager);
            textrecyclerView.setAdapter(fontAdapter);
        }
        else if (v.getId()==R.id.img_text_clear){
           /*
           Remove the fragment
            */
            removeFragment();

        }
        else if (v.getId()==R.id.img_text_done){
            /*
            to save the edited text
             */
            stickerView.enableAll(false);
            stickerView.invalidate();
            // Blocks a second save while SaveTask runs. onPostExecute turns the button back on.
            saveText.setEnabled(false);
            setResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the root view focusable and focused again each time the fragment resumes.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
    }

    /**
     * Copies the view's drawing cache, then scales the copy to srcBitmap's pixel size. For
     * example, a 540x720 container over a 1080x1440 source comes back as 1080x1440, so sticker
     * positions line up with the source. srcBitmap must be non-null.
     */
    private Bitmap getBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        return   Bitmap.createScaledBitmap(bmp,srcBitmap.getWidth(),srcBitmap.getHeight(),true);
    }

    /**
     * Returns a new bitmap with bmp1's size and config. bmp2 is drawn over bmp1, both at the
     * origin with an identity matrix, so bmp2 covers bmp1 exactly only when their sizes match, as
     * getBitmap ensures.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    private Bitmap createFinalBmp() {
        // srcBitmap is not recycled here. clearBitmaps releases it after the save finishes.
        Bitmap finalIm =  overlay(srcBitmap, getBitmap(stickerContainer));
        Bitmap cleanBmp = Bitmap.createBitmap(finalIm.getWidth(), finalIm.getHeight(), finalIm.getConfig());
        Canvas canvas = new Canvas();
        canvas.setBitmap(cleanBmp);
        canvas.drawBitmap(finalIm, 0, 0, null);
        // The composite is redrawn once more and copied into a mutable ARGB_8888 bitmap. The two
        // intermediate bitmaps are then recycled, and only the copy is returned.
        Bitmap resultBitmap = cleanBmp.copy(Bitmap.Config.ARGB_8888, true);
        recycleBitmap(finalIm);
        recycleBitmap(cleanBmp);
        return resultBitmap;
    }

    private void clearBitmaps() {
        // Releases only the source image. The bitmap held by SaveTask is not recycled here.
        recycleBitmap(srcBitmap);
    }

    private void hideLoading() {
        progressHUD.dismiss();
    }

    private void showLoading() {
        // The HUD cannot be dismissed by the user and stays up until hideLoading runs in
        // onPostExecute.
        progressHUD.setCancellable(false);
        progressHUD.setLabel("Please wait...");
        progressHUD.setDetailsLabel("");
        progressHUD.show();
    }

    private void setResult() {
        // Any exception, including missing arguments or a failed capture, falls through to
        // removeFragment, which reports a cancel.
        try {
            if (saveOriginalBitmap){
                new SaveTask(createFinalBmp()).execute();
                // Cleared as soon as the task starts. The task's result then decides between
                // delivering a result and removing the fragment.
                saveOriginalBitmap = false;
            }else {
                setResult(getArguments().getString("srcPath"));
            }
        }catch (Exception e){
            e.printStackTrace();
            removeFragment();
        }
    }

    /**
     * Writes the composite off the main thread and shows the HUD meanwhile. It yields a content
     * URI string on API 29 and later, whatever saveImageToSdcard returns below that, and null on
     * any failure.
     */
    private  class SaveTask extends AsyncTask<Void, Void, String> {
        private Bitmap resultBitmap;
        public SaveTask(Bitmap finalBmp) {
            resultBitmap = finalBmp;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }
        @Override
        protected String doInBackground(Void... voids) {
            try {
                    // A null bitmap skips both branches and returns null.
                    if (resultBitmap != null){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            // The image goes under Pictures in the APP_NAME/TEMP folder.
                            String path= AppUtilsPhotoeditor.APP_NAME +File.separator+AppUtilsPhotoeditor.TEMP;
                            Uri savedUri=saveImagetoGallery(path,resultBitmap,AppUtilsPhotoeditor.TEXT);
                            // A failed save is null, which onPostExecute treats as failure.
                            return Objects.toString(savedUri, null);
                        }
                        else
                        return saveImageToSdcard(getActivity(),AppUtilsPhotoeditor.TEXT,100, resultBitmap);

                    }
            }catch (NullPointerException e){
                // Every exception leads to a null result, and onPostExecute removes the fragment
                // for it.
                e.printStackTrace();
                resultBitmap = null;
            }catch (Exception e){
                e.printStackTrace();
                resultBitmap = null;
            }  return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the HUD goes away on success and on failure.
            hideLoading();
            try {
                // srcBitmap is recycled before the result is sent, on both paths. Both paths then
                // remove the fragment.
                clearBitmaps();
                saveText.setEnabled(true);
                if (result != null) {
                    setResult(result);
                }
                else {
                   removeFragment();
                }
            }
           catch (NullPointerException e){
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
            }
                  }
    }
    /**
     * Inserts a JPEG named imageName + ".jpg" under Pictures/imageFileFolder, only on API 29 and later.
     * Below that, or when any step throws, it returns null.
     */
    public Uri saveImagetoGallery(String imageFileFolder,Bitmap bitmap, String imageName) {
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getActivity().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + imageFileFolder);
                // insert can return null. requireNonNull turns that into an exception, which the
                // catch below turns into a null return.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                Objects.requireNonNull(imageUri);
                OutputStream out = resolver.openOutputStream(imageUri);
                // JPEG at quality 100 into the stream for the new row. The stream is closed after
                // the write finishes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Objects.requireNonNull(out).close();
                // Records the URI in a shared static list of temporary paths.
                AppUtilsPhotoeditor.allTempPaths.add(imageUri);
            }

        } catch (Exception e) {
            e.printStackTrace();
            imageUri = null;
        }

        return imageUri;
    }

    /**
     * The listener, if set, is told the result path before the fragment removes itself, also when
     * the save ends after the activity has saved its state.
     */
    private void setResult(String path) {
        if (listner != null) {
            listner.onEffectApplied(path);
        }
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Each press registers a new listener on the picker, replacing the old one. Each colour then
     * picked goes to the current sticker.
     */
    private void changeTextColor() {
        colorPicker.setVisibility(View.VISIBLE);
        textclrfnt_lay.setVisibility(View.INVISIBLE);
        edittext_done.setVisibility(View.VISIBLE);
     colorPicker.setOnColorChangedListener(new HorizontalSlideColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(String colors) {
                stickerView.enableAll(true);
                stickerView.invalidate();
                TextFragmentPhotoeditor.this.colors =colors;
                try {
                 if (textSticker !=null){
                    // When a sticker exists, the picked colour goes to the view's current sticker.
                    // The cast assumes that sticker is a TextSticker. A string that parseColor
                    // rejects throws and is caught, leaving the colour unchanged.
                    textSticker = (TextSticker) stickerView.getCurrentSticker();
                   initialcolor = Color.parseColor(colors);
                   textSticker.seteditedcolor(initialcolor);
                }
                 else{
                    // With no sticker yet, the colour is only stored. The next sticker added takes
                    // it on its first text change.
                    initialcolor = Color.parseColor(colors);
               }
                    }
                catch (Exception e){
                   e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up the sticker view and its callbacks. The callbacks keep textSticker, initialcolor,
     * editValues and valueClicked matched to the selected sticker.
     */
    private void initStickerView() {
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.controlBorders(true, true);
        stickerView.setConstrained(false);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {


            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                // Writes an added text sticker's own current text back through seteditedtext.
                stickerView.enableAll(true);
               if (sticker instanceof TextSticker) {
                    TextSticker addedSticker = (TextSticker)sticker;
                    String text = addedSticker.getText().toString();
                    addedSticker.seteditedtext(text);

                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
              try {
                  if (textSticker.getText() != null) {
                      // Here textSticker is still the previously selected sticker; it is
                      // reassigned below. Any exception, including an unset sticker, is caught so
                      // the tap is still handled.
                      if (textSticker.getText().equals("Enter text here..")) {
                          textSticker.seteditedtext("");
                          textSticker.setTextColor(initialcolor);

                      }
                  }
              }
                catch (Exception e){
                  e.printStackTrace();
                }
               stickerView.enableAll(true);
               if (sticker instanceof TextSticker) {
                   valueClicked=true;
                    TextSticker clickedSticker = (TextSticker)sticker;
                    textSticker = clickedSticker;
                   edit_text.requestFocus();
                   InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                   editValues=textSticker.getText().toString();
                   initialcolor = textSticker.getTextColor();
                   textSticker.seteditedtext(editValues);
                }
               else {
                  // The cast assumes every sticker in this view is a TextSticker.
                  textSticker = (TextSticker) sticker;
                  textSticker.seteditedcolor(initialcolor);
                }
                // Whatever was tapped, every panel closes and the colour and font buttons are
                // shown.
                colorPicker.setVisibility(View.INVISIBLE);
                edittext_done.setVisibility(View.INVISIBLE);
                textclrfnt_lay.setVisibility(View.VISIBLE);
                textrecyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Once a sticker is deleted, typing again replaces the whole text of textSticker.
                valueClicked=false;
                if (sticker instanceof TextSticker) {
                   // Checks textSticker, the last selected sticker, not the deleted one.
                   // initialcolor returns to white only if that sticker still has the default
                   // new-sticker colour.
                   if (textSticker.getTextColor()==Color.parseColor("#cf1d1d")){
                        initialcolor=Color.WHITE;
                    }
                    textclrfnt_lay.setVisibility(View.VISIBLE);
                    colorPicker.setVisibility(View.INVISIBLE);
                    textrecyclerView.setVisibility(View.INVISIBLE);
                    edittext_done.setVisibility(View.INVISIBLE);
                }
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

        });
    }
    /**
     * Reports a cancel first, then removes the fragment. commit throws if the activity has already
     * saved its state, so the catch retries with commitAllowingStateLoss.
     */
    public void removeFragment() {
        if (listner != null) {
            listner.onEffectCancel();

        }

        try {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(TextFragmentPhotoeditor.this).commit();
        }
        catch (Exception e){
            e.printStackTrace();
            requireActivity().getSupportFragmentManager().beginTransaction().remove(TextFragmentPhotoeditor.this).commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments must hold "srcUri", and below API 29 also "srcPath". The HUD is built
        // here, before any save can show it.
        View rootView = inflater.inflate(LAYOUT_ID, container, false);
        progressHUD=KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        edit_imageview=rootView.findViewById(R.id.edit_imageview_text);
        edittext_done=rootView.findViewById(R.id.edittext_done);
        textclrfnt_lay=rootView.findViewById(R.id.textclrfnt_lay);
        edit_text=rootView.findViewById(R.id.edit_text);
        colorPicker=rootView.findViewById(R.id.color_hpicker);
        textrecyclerView=rootView.findViewById(R.id.recycler_view);
        btn_share_text=rootView.findViewById(R.id.btn_share_text);
        closeText=rootView.findViewById(R.id.img_text_clear);
        saveText=rootView.findViewById(R.id.img_text_done);
        text_new=rootView.findViewById(R.id.text_new);
        stickerView=rootView.findViewById(R.id.sticker_view);
        stickerContainer=rootView.findViewById(R.id.stickerContainer);
        textColor=rootView.findViewById(R.id.text_color);
        text_font=rootView.findViewById(R.id.text_font);
        stickerContainer.setOnClickListener(this);
        text_new.setOnClickListener(this);
        edittext_done.setOnClickListener(this);
        text_font.setOnClickListener(this);
        textColor.setOnClickListener(this);
        closeText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        edit_text.setTextColor(initialcolor);
        edit_text.addTextChangedListener(this);
        btn_share_text.setVisibility(View.INVISIBLE);
        closeText.setOnClickListener(this);
        closeText.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.VISIBLE);
        srcUri=Uri.parse(getArguments().getString("srcUri"));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                try {
                    // A FileNotFoundException only gets logged. srcBitmap stays null, so the toast
                    // below is shown and the fragment stays open. Any other exception removes the
                    // fragment.
                    ParcelFileDescriptor parcelFileDescriptor=getActivity().getContentResolver().openFileDescriptor(srcUri,"r");
                   srcBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(),null,new BitmapFactory.Options());
                   parcelFileDescriptor.close();
          } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // decodeFile returns null for a missing or unreadable file, which leads to the
                // toast below.
                srcBitmap = BitmapFactory.decodeFile(getArguments().getString("srcPath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            srcBitmap = null;
            removeFragment() ;
        }
        // The sticker view is set up even when no image could be decoded.
        initStickerView();
        if (srcBitmap!=null && !srcBitmap.isRecycled())
           {
            edit_imageview.setImageBitmap(srcBitmap);
            ViewTreeObserver observer = edit_imageview.getViewTreeObserver();
            // Size the sticker container to the displayed image bounds
            observer.addOnGlobalLayoutListener(() -> {
                try {
                    RectF bounds = new RectF();
                    bounds.right = edit_imageview.getDrawable().getIntrinsicWidth();
                    bounds.bottom = edit_imageview.getDrawable().getIntrinsicHeight();
                    edit_imageview.getImageMatrix().mapRect(bounds);
                    stickerContainer.getLayoutParams().height = (int) bounds.height();
                    stickerContainer.getLayoutParams().width = (int) bounds.width();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        else {
            // The fragment stays open with no image.
            Toast.makeText(getContext(), "Unsupported file...", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Every edit redraws and recolours the current sticker with initialcolor. With no sticker,
      // the exception is caught and ignored.
      try {
            stickerView.invalidate();
            textSticker.seteditedcolor(initialcolor);
          }
        catch (Exception e){
            e.printStackTrace();
        }
       // For example, editValues "Hi" plus a typed "!" gives start 2, before 0, count 1, which
       // makes "Hi!". A backspace then gives before 1, count 0, which makes "Hi" again.
       if (valueClicked==true){
           try {
               // The tapped sticker's text is rebuilt from editValues, not copied from the
               // EditText. The change is made at its end: the "before" replaced characters are
               // dropped and the "count" new ones from "start" appended. If more is replaced than
               // editValues holds, the catch drops its last character. An empty editValues stays
               // empty.
               editValues = editValues.substring(0, editValues.length() - before) + s.subSequence(start, start + count);
           }
           catch (Exception e) {
               if (editValues.length()>0){
                   editValues = editValues.substring(0, editValues.length() - 1);
               }

           }
            textSticker.seteditedtext(editValues + "");
       }
       else if (textSticker != null) {
            // Before the first sticker is added, typing has no sticker to go to.
            textSticker.seteditedtext(s+ "");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void addTextSticker() {
        // A new sticker becomes the current one before anything else runs.
        textSticker = new TextSticker(getContext());
        // Runs after textSticker is replaced, so the resulting onTextChanged writes to the new
        // sticker.
        edit_text.setText("");
        textSticker.setShadowLayer(15);
        textSticker.setTextHint("Enter text here..");
        textSticker.setMaxTextSize(98);
        textSticker.setMinTextSize(18);
        textSticker.seteditedfont(initialfont);
        // This red is only the starting colour. The first typed character recolours the sticker
        // with initialcolor in onTextChanged, for example white if no colour was picked.
        textSticker.seteditedcolor(Color.parseColor("#cf1d1d"));
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // Styling is finished before the sticker is added, so it appears fully set up.
        stickerView.addSticker(textSticker);
    }

    /**
     * onEffectApplied gets the saved location or the original srcPath. onEffectCancel is called
     * when the fragment closes without a result.
     */
    public interface EffectsClickListner {
        void onEffectApplied(String path);

        void onEffectCancel();
    }

    /**
     * Passing null, or never calling this, means neither apply nor cancel is reported.
     */
    public void setOnEfectClickListner(EffectsClickListner listner) {
        this.listner = listner;
    }

}
