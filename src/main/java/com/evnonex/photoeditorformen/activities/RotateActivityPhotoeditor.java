/*
 * Rotates and crops one image for a caller that passes the input Uri, the output Uri and options
 * through URotatePhotoeditor's extras. onCreate reads those extras, sets the crop view's aspect
 * ratio and loads the input; the buttons then rotate by quarter turns, cancel, or write the
 * cropped image to the output Uri and finish with its result. A failure while loading or saving
 * finishes with RESULT_ERROR and the exception under EXTRA_ERROR.
 */
package com.evnonex.photoeditorformen.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;
import com.evnonex.photoeditorformen.R;
import com.evnonex.photoeditorformen.util.URotatePhotoeditor;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The rotate screen that URotatePhotoeditor starts: the photo can be turned in quarter turns and
 * framed; done writes the framed part to the output Uri.
 */
public class RotateActivityPhotoeditor extends AppCompatActivity implements View.OnClickListener {

    private CropImageView cropImageView;
    private Uri outputUri;
    private Bitmap.CompressFormat compressFormat;
    private int compressQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_new);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        cropImageView = findViewById(R.id.rotate_crop_view);
        findViewById(R.id.img_rotate_clear).setOnClickListener(this);
        findViewById(R.id.img_rotate_done).setOnClickListener(this);
        findViewById(R.id.text_rotate_left).setOnClickListener(this);
        findViewById(R.id.text_rotate_right).setOnClickListener(this);

        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra(URotatePhotoeditor.EXTRA_OUTPUT_URI);
        String formatName = intent.getStringExtra(URotatePhotoeditor.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        // Without a format name the output is JPEG; quality defaults to 90.
        compressFormat = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        compressQuality = intent.getIntExtra(URotatePhotoeditor.Options.EXTRA_COMPRESSION_QUALITY, 90);
        if (intent.getBooleanExtra(URotatePhotoeditor.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false)) {
            findViewById(R.id.rotate_controls).setVisibility(View.GONE);
        }
        float ratioX = intent.getFloatExtra(URotatePhotoeditor.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(URotatePhotoeditor.EXTRA_ASPECT_RATIO_Y, 0);
        // A ratio counts only if both parts are positive; absent extras default to 0, which leaves
        // cropping free.
        boolean hasRatio = ratioX > 0 && ratioY > 0;
        if (hasRatio) {
            // setAspectRatio takes whole numbers, so the ratio is scaled by 100 to keep two
            // decimals: 1.5 by 1 becomes 150 by 100.
            cropImageView.setAspectRatio(Math.round(ratioX * 100), Math.round(ratioY * 100));
        }
        cropImageView.setFixedAspectRatio(hasRatio && !intent.getBooleanExtra(URotatePhotoeditor.Options.EXTRA_FREE_STYLE_CROP, false));

        Uri inputUri = intent.getParcelableExtra(URotatePhotoeditor.EXTRA_INPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                // A stream that decodes to nothing is turned into an exception so it takes the
                // same error path as a failed open.
                throw new FileNotFoundException("Not an image: " + inputUri);
            }
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            setResultError(e);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_rotate_left) {
            // A left quarter turn is done as three right quarter turns, 270 degrees.
            cropImageView.rotateImage(270);
        } else if (id == R.id.text_rotate_right) {
            cropImageView.rotateImage(90);
        } else if (id == R.id.img_rotate_done) {
            // If opening, cropping or writing fails, the error result is set instead of RESULT_OK;
            // the screen closes either way.
            try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
                cropImageView.getCroppedImage().compress(compressFormat, compressQuality, out);
                setResult(RESULT_OK, new Intent().putExtra(URotatePhotoeditor.EXTRA_OUTPUT_URI, outputUri));
            } catch (Exception e) {
                setResultError(e);
            }
            finish();
        } else if (id == R.id.img_rotate_clear) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void setResultError(Throwable error) {
        setResult(URotatePhotoeditor.RESULT_ERROR, new Intent().putExtra(URotatePhotoeditor.EXTRA_ERROR, error));
    }
}
