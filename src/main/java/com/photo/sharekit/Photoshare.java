/*
 * Reads the image Uri from the launching Intent, decodes a screen-wide version of it for display,
 * and wires the share button and a native ad. The decode makes two passes: the first reads only
 * the bounds to pick a power-of-two sample size, and the second decodes the pixels. If the image
 * cannot be shown, the screen says so and finishes before setting anything else up.
 */
package com.photo.sharekit;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * The share screen: shows the saved image that the Intent's data names (a content:// or file:// Uri)
 * and shares it with ACTION_SEND; a file:// image goes out through the app's FileProvider. The
 * native ad of the "NativeAdId" unit sits below it.
 */
public class Photoshare extends AppCompatActivity {

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoshare);
        // Kept as a field, because shareImage sends this Uri and not the decoded bitmap.
        imageUri = getIntent().getData();

        ImageView sharedImage = findViewById(R.id.shared_image);
        // The screen width in pixels is the target, since the image is shown across the screen.
        Bitmap bitmap = decode(imageUri, getResources().getDisplayMetrics().widthPixels);
        if (bitmap == null) {
            Toast.makeText(this, R.string.share_image_missing, Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps the button listener and the ad off a screen that is already
            // finishing.
            return;
        }
        sharedImage.setImageBitmap(bitmap);
        findViewById(R.id.share_button).setOnClickListener(v -> shareImage());

        new AdmobAds(this, (LinearLayout) findViewById(R.id.share_ad_container),
                getIntent().getStringExtra("NativeAdId")).refreshAd();
    }

    private void shareImage() {
        Uri streamUri = imageUri;
        if (ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
            // The authority must match a FileProvider the app declares, or getUriForFile throws
            // IllegalArgumentException.
            streamUri = FileProvider.getUriForFile(this,
                    "androidx.multidex" + getString(R.string.file_provider_name), new File(imageUri.getPath()));
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, streamUri);
        // Lets the app chosen in the chooser read the streamed content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_image)));
    }

    /** Decodes the image no wider than about reqWidth; null when it can't be read. */
    private Bitmap decode(Uri uri, int reqWidth) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass fills only outWidth and outHeight and decodes no pixels. The stream is
            // opened again below, because this pass has already read it.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Halves until one more halving would drop below reqWidth. Example: width 4000 and
            // reqWidth 1080 give 4000/2 = 2000 ≥ 1080, so the size becomes 2; then 4000/4 = 1000 <
            // 1080, so it stops and decodes 2000 px wide.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // A missing file, a denied Uri or any other failure is logged and reported as null.
            // decodeStream can also return null by itself for data that is not an image.
            Log.e("Photoshare", "decode", e);
            return null;
        }
    }
}
