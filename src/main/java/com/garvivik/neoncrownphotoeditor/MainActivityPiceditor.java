/*
 * Home screen with four image buttons: one starts MainActivityInsta, one starts
 * TemplateMainActivity, and two open the gallery picker so the chosen image can go to the photo
 * editor or to the accessories screen. A picked image travels from onActivityResult through the
 * picker's submit into onImagesChosen, which copies or resolves a file path. verifyImagePath then
 * rejects GIFs and images with no readable size, and routes the rest by btnClick. On creation the
 * screen also queries subscription purchases and stores whether any exist as the dialog_flag
 * preference. Pressing back deletes the temp folder and its media entries before leaving.
 */
package com.garvivik.neoncrownphotoeditor;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CreateSDKApplication;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.alnoza.templates.Activities.TemplateMainActivity;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.evnonex.newpicframe.MainActivityInsta;
import com.evnonex.photoeditorformen.activities.EditorActivityPhotoeditor;
import com.photo.sharekit.billinglifecycleevents.BillingClientLifecycle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MainActivityPiceditor extends AppCompatActivity implements ImagePickerCallback {
    /**
     * Both context fields are set to this activity in onCreate; context is used for the dialog and
     * toasts, and mContext for ScanFile.
     */
    private Context mContext;
    private Context context;
    private int mCurrentApiVersion;
    /**
     * Records which button started the current pick, either "Editor" or "stiicker"; it is set
     * before the picker opens and read in verifyImagePath to choose the next screen.
     */
    private String btnClick = null;
    private ImagePicker imagePicker;
    ImageView Gridnew,Templatenew,Neonstickersnew,Editornew;
    private ProgressDialog dialog;
    /**
     * Shared by all four buttons: once any one is tapped, taps on every button are ignored until a
     * posted task clears the flag 1000 ms later.
     */
    private boolean IsClicked = false;
    private SharedPreferences msharedPreferences;
    /**
     * Editor for the default preferences, written by getPurchaseDetails.
     */
    private SharedPreferences.Editor editor;
    /**
     * Read with a default of "allow" when the key is absent.
     */
    String adspromotion;
    private BillingClientLifecycle billingClientLifecycle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        getSupportActionBar().hide();
        context = this;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = msharedPreferences.edit();
        adspromotion = msharedPreferences.getString("adspromotion", "allow");
        Gridnew=findViewById(R.id.collageimage);
        Templatenew=findViewById(R.id.template);
        Editornew=findViewById(R.id.editorimage);
        Neonstickersnew=findViewById(R.id.neonimage);
        // The field starts null in a new activity, so this branch takes the billing helper from
        // the application and registers it as a lifecycle observer before querying.
        if (billingClientLifecycle == null) {
            billingClientLifecycle = ((CreateSDKApplication) getApplication()).getBillingClientLifecycle();
            getLifecycle().addObserver(billingClientLifecycle);

            if (billingClientLifecycle.billingClient != null) {
                Log.e("NeonappSub", "billingClientLifecycle.billingClient secact --null if sub ");
                // Queries subscription purchases only, and only when the helper already holds a
                // billing client.
                Purchase.PurchasesResult purchasesResult = billingClientLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                getPurchaseDetails(purchasesResult);

                Log.e("NeonappSub", "billing client --null");
            }
        } else {
            if (billingClientLifecycle.billingClient != null) {
                Log.e("NeonappSub", "billingClientLifecycle.billingClient secact --null else sub ");
                Purchase.PurchasesResult purchasesResult = billingClientLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                getPurchaseDetails(purchasesResult);

            }
        }
        // Kept for ScanFile.refreshGallery, which chooses its scan method by API level.
        mCurrentApiVersion =  Build.VERSION.SDK_INT;
        mContext = this;
        imagePicker = new ImagePicker(this);
        // Metadata and thumbnails are turned off, because only the query URI and original path of
        // the chosen image are used later.
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);


        Gridnew.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (IsClicked) {
                    return;
                }
                IsClicked = true;
                // Clears the flag after one second, so a quick double tap opens only one screen.
                view.postDelayed(new Runnable() {
                    public void run() {
                        IsClicked = false;
                    }
                }, 1000L);

                Intent intent = new Intent(MainActivityPiceditor.this, MainActivityInsta.class);
                startActivity(intent);

            }
        });
        Templatenew.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (IsClicked) {
                    return;
                }
                IsClicked = true;
                view.postDelayed(new Runnable() {
                    public void run() {
                        IsClicked = false;
                    }
                }, 1000L);

                callTemplate();

            }
        });
        Editornew.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (IsClicked) {
                    return;
                }
                // Set before the picker opens because the result returns later through
                // onImagesChosen, which depends on it.
                btnClick = "Editor";
                IsClicked = true;
                view.postDelayed(new Runnable() {
                    public void run() {
                        IsClicked = false;
                    }
                }, 1000L);
                galleryOnClick(btnClick);
            }
        });
        Neonstickersnew.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (IsClicked) {
                    return;
                }
                btnClick = "stiicker";
                IsClicked = true;
                view.postDelayed(new Runnable() {
                    public void run() {
                        IsClicked = false;
                    }
                }, 1000L);
                // Opens the picker directly rather than through galleryOnClick; both paths end in
                // the same callback.
                imagePicker.pickImage();
            }
        });

    }
    private void getPurchaseDetails(Purchase.PurchasesResult purchasesResult) {
        // A null or empty list stores false, while for example one active subscription stores true
        // in dialog_flag.
        if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().size() == 0) {
            Log.e("CollagemakerSub", "Not Purchased in launch secact");
            editor.putBoolean("dialog_flag", false);
            editor.apply();
        } else {
            Log.e("CollagemakerSub", "Purchased in launch secact");
            editor.putBoolean("dialog_flag", true);
            editor.apply();
        }
    }
    public void galleryOnClick(String btnClick) {
        // Only "Editor" opens the picker; any other value does nothing.
        switch (btnClick) {
            case "Editor":
                imagePicker.pickImage();
                break;
        }
    }



    private void callTemplate() {
        Intent intent = new Intent(this, TemplateMainActivity.class);
        // Launched with request code 187; onActivityResult acts only on the picker's request code,
        // so nothing here handles this result.
        intent.putExtra("AD", "facebook");
        startActivityForResult(intent, 187);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick does not return RESULT_OK, so no dialog is shown and nothing is
        // submitted.
        if(resultCode == RESULT_OK) {
            // request code used by the image picker
            if (requestCode == ImagePicker.PICK_IMAGE_DEVICE) {
                // Shown while the pick is handled. onImagesChosen and onError dismiss it.
                showDialog();
                // Recreated if missing so that submit has a picker wired to this activity's
                // callback.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            }
        }
    }
    private void showDialog(){
        // Each call replaces the field with a new dialog that the user cannot cancel; it stays up
        // until dismissDialog runs.
        dialog = new ProgressDialog(context);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Path of the last chosen image, either the copied file or the picker's original path.
     */
    String uriString;
    @Override
    public void onImagesChosen(List< ChosenImage > list) {
        try {
            // Dismissed first so the dialog closes however the pick ends.
            dismissDialog();
            // Only the first chosen image is used; an empty list throws here and lands in the
            // outer catch, which shows a toast.
            final Uri uri = Uri.parse(list.get(0).getQueryUri());
            try {

                // From API 29 scoped storage blocks reading the original path directly, so the
                // content is copied into app-private storage first. A GIF keeps its own path, so
                // verifyImagePath still sees its extension and refuses it.
                if (Build.VERSION.SDK_INT >= 29 && !dontaccept(list.get(0).getOriginalPath())) {
                    uriString = copyFileToInternalStorage(uri, "ImagePicScope");

                } else {
                    // Below API 29, and for GIFs on any level, the picker's original file path is
                    // used unchanged.
                    uriString = list.get(0).getOriginalPath();
                }

                // A null from a failed copy still reaches verifyImagePath, which answers it with
                // its third toast.
                verifyImagePath(uriString);
            }catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Unsupported file.", Toast.LENGTH_LONG).show();

            }

        }catch(Exception e){
            dismissDialog();
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Always writes to a file named temps.jpg, so each pick overwrites the previous one. For
     * example, "ImagePicScope" gives <filesDir>/ImagePicScope/temps.jpg, and an empty name gives
     * <filesDir>/temps.jpg. If the copy fails, the exception is logged and null is returned.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        File output;
        if (!newDirName.equals("")) {
            File dir = new File(this.getFilesDir() + "/" + newDirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            output = new File(this.getFilesDir() + "/" + newDirName + "/temps.jpg");
        } else {
            output = new File(this.getFilesDir() + "/temps.jpg");
        }
        // Copies in 1024-byte chunks until read returns -1; try-with-resources closes both streams
        // even when the copy fails.
        try (InputStream inputStream = this.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(output)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) !=-1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            return null;
        }
        return output.getPath();
    }

    @Override
    public void onError(String s) {
        // A picker error only closes the progress dialog; no message is shown.
        dismissDialog();
    }
    private void verifyImagePath(String path) {
        if (path != null) {
            // Checks run in order: null path, GIF extension, then a readable width and height.
            // Each failure shows a different toast, and all UI work goes through runOnUiThread.
            if (dontaccept(path)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                "Image format not supported 1..",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                boolean hasSize = verifyImageHeightAndWidth(path);

                if (hasSize) {
                    final String imagePath = path;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Matching ignores case: "Editor" goes to openEditor, and "stiicker"
                            // goes to AccessoriesActivityPiceditor with the path as imagePath.
                            if (btnClick.equalsIgnoreCase("Editor")) {
                                openEditor(imagePath);
                            }else if (btnClick.equalsIgnoreCase("stiicker")) {
                                Intent intent = new Intent(context, AccessoriesActivityPiceditor.class);
                                intent.putExtra("imagePath", imagePath);
                                startIntent(intent);
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(context,
                                    "Image format not supported 2.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            "Image format not supported 3.",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startIntent(Intent intent) {
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        try {
            // Deletes the folder named by ApputilsPiceditor.TEMP_FOLDER_NAME before leaving; any
            // failure is printed and the back action still runs.
            File file = new File(ApputilsPiceditor.TEMP_FOLDER_NAME);
            if (file.exists()) {
                DeleteRecursive(file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onBackPressed();
    }

    private void DeleteRecursive(File fileOrDirectory)
    {
        // Children are deleted first, depth first, because File.delete removes a directory only
        // when it is empty.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
            {
                DeleteRecursive(child);
                deleteFromGallery(child
                        .getPath());
            }
        }

        fileOrDirectory.delete();
        deleteFromGallery(fileOrDirectory.getPath());
        // The deleted path is rescanned so the media store drops it; the completion callback does
        // nothing.
        MediaScannerConnection.scanFile(this, new String[]{fileOrDirectory.getPath().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    private void deleteFromGallery(String path)
    {
        // Looks up the MediaStore image row whose _data column equals the path. If a row exists,
        // it is deleted through its content URI; otherwise the file is deleted directly and
        // ScanFile refreshes the gallery for that path.
        String[] projection = { "_id" };
        String[] selectionArgs = { path };
        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(imagesUri, projection, "_data = ?", selectionArgs, null);
        if (cursor.moveToFirst())
        {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        else
        {
            File file = new File(path);
            file.delete();
            ScanFile scanFile = new ScanFile(mContext);
            scanFile.refreshGallery(path, mCurrentApiVersion);
        }
        cursor.close();
    }
    private void openEditor(String path) {
        Intent intent = null;
        String[] editOptions;
        // The editor receives these seven tools, the path as imagePath, and blur set to "editor".
        editOptions=new String[] { "ADJUST", "FILTERS", "TEXT", "STICKERS", "CROP", "ROTATE", "FOCUS" };
        intent = new Intent(this, EditorActivityPhotoeditor.class);
        intent.putExtra("blur", "editor");
        intent.putExtra("editOptions", editOptions);
        intent.putExtra("imagePath", path);
        startActivity(intent);
        // Slides the editor in from the right while this screen slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * inJustDecodeBounds reads only the header and allocates no pixels. A missing file leaves both
     * sizes at their default of 0 and an unreadable one sets them to -1, so the result is false.
     */
    private boolean verifyImageHeightAndWidth(String mImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream iStream;
        try {
            iStream = new FileInputStream(mImagePath);
            BitmapFactory.decodeStream(iStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // For example 800 by 600 gives true, and a width of 0 or -1 gives false.
        return !(options.outWidth <= 0 || options.outHeight <= 0);
    }
    public boolean dontaccept(String name) {
        boolean isGif;

        // Only these two exact casings match, so a name ending in ".Gif" is not treated as a GIF.
        if (name.endsWith(".GIF") || name.endsWith(".gif")) {
            isGif = true;
        } else {
            isGif = false;
        }

        return isGif;
    }
    private void dismissDialog(){
        try {
            // If no dialog was ever shown, the field is null and the exception from dismiss is
            // swallowed, so callers may dismiss without checking first.
            dialog.dismiss();
        } catch(Exception e){}
    }
}
