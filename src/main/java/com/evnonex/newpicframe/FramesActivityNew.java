/*
 * Composes photos into a square collage and passes it on for sharing. onCreate picks the slot
 * layout, and for shape numbers a clipping polygon, then draws empty slots and asks
 * SelectImagesActivityNew for a photo for every slot; a tap on a slot later asks for that slot
 * alone. onActivityResult decodes the returned media store ids into mSlotBitmaps and redraws, and
 * drawFrame rebuilds the whole picture from mSlots, mShape and mSlotBitmaps into mFrameBitmap.
 * Next saves mFrameBitmap as a temporary image and starts ShareActivityInsta with its Uri.
 */
package com.evnonex.newpicframe;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Shows frame or shape "frame_number" (frames 1-12, shapes 13-24) as a square as wide as the
 * screen. The photos for its slots come from SelectImagesActivityNew: all at once on start, one
 * at a time when a slot is tapped. Next hands the composed picture to ShareActivityInsta.
 */
public class FramesActivityNew extends Activity {
    private static final int REQUEST_SELECT_IMAGES = 1;
    private static final int FRAME_COUNT = 12;
    // Slots of each frame as {left, top, right, bottom}, in fractions of the square's side.
    private static final float[][][] FRAME_SLOTS = {
            {{0, 0, .5f, 1}, {.5f, 0, 1, 1}},
            {{0, 0, 1, .5f}, {0, .5f, 1, 1}},
            {{0, 0, 1 / 3f, 1}, {1 / 3f, 0, 2 / 3f, 1}, {2 / 3f, 0, 1, 1}},
            {{0, 0, 1, 1 / 3f}, {0, 1 / 3f, 1, 2 / 3f}, {0, 2 / 3f, 1, 1}},
            {{0, 0, .5f, 1}, {.5f, 0, 1, .5f}, {.5f, .5f, 1, 1}},
            {{0, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {0, .5f, .5f, 1}, {.5f, 0, 1, 1}},
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, 1, 1}},
            {{0, 0, 1, .5f}, {0, .5f, 1 / 3f, 1}, {1 / 3f, .5f, 2 / 3f, 1}, {2 / 3f, .5f, 1, 1}},
            {{0, 0, .5f, 1}, {.5f, 0, 1, 1 / 3f}, {.5f, 1 / 3f, 1, 2 / 3f}, {.5f, 2 / 3f, 1, 1}},
            {{0, 0, 1 / 3f, .5f}, {1 / 3f, 0, 2 / 3f, .5f}, {2 / 3f, 0, 1, .5f},
                    {0, .5f, 1 / 3f, 1}, {1 / 3f, .5f, 2 / 3f, 1}, {2 / 3f, .5f, 1, 1}}};

    /**
     * mSize is the square's side in pixels; mBorder is the gap kept inside every slot edge, one
     * sixtieth of the side, e.g. 18 for 1080.
     */
    private int mSize, mBorder;
    /**
     * Slot rectangles of the current layout; their count is the number of photos and the length of
     * mSlotBitmaps.
     */
    private float[][] mSlots;
    /**
     * Null for frames 1-12, so drawFrame clips only for shapes.
     */
    private Path mShape;
    /**
     * Indexed like mSlots; a null entry is drawn as a grey placeholder.
     */
    private Bitmap[] mSlotBitmaps;
    private Bitmap mFrameBitmap;
    private ImageView mFrameImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Taking the shorter side keeps the square on screen in either orientation.
        mSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        mBorder = mSize / 60;
        int frameNumber = getIntent().getIntExtra("frame_number", 1);
        // Maps 1-12 and 13-24 both onto 0-11: frame 13 gives 0, frame 24 gives 11.
        int index = (frameNumber - 1) % FRAME_COUNT;
        if (frameNumber > FRAME_COUNT) {
            // Shapes hold two photos, side by side or one above the other, cut to a polygon.
            mSlots = FRAME_SLOTS[index % 2];
            mShape = shapePath(index);
        } else {
            mSlots = FRAME_SLOTS[index];
        }
        mSlotBitmaps = new Bitmap[mSlots.length];

        mFrameImage = (ImageView) findViewById(R.id.frame_image);
        mFrameImage.getLayoutParams().width = mSize;
        mFrameImage.getLayoutParams().height = mSize;
        mFrameImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift of a finger counts; returning true for every event consumes the
                // down event, so the up event reaches this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Converted to fractions of the view, the units of mSlots; slots are
                    // half-open, so a tap on a shared edge falls in one slot only.
                    float x = event.getX() / v.getWidth(), y = event.getY() / v.getHeight();
                    for (int i = 0; i < mSlots.length; i++) {
                        if (x >= mSlots[i][0] && x < mSlots[i][2] && y >= mSlots[i][1] && y < mSlots[i][3]) {
                            // Slot numbers sent to the picker are 1-based so that 0 can mean every
                            // slot.
                            selectImages(i + 1, 1);
                        }
                    }
                }
                return true;
            }
        });
        findViewById(R.id.frame_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFrame();
            }
        });
        // Drawn before any photo arrives, so the empty slots show as grey.
        drawFrame();
        // After the activity is recreated the picker is not started again.
        if (savedInstanceState == null) {
            selectImages(0, mSlots.length);
        }
    }

    // A regular polygon for shapes 13-18, a star for shapes 19-24, with 3 to 8 corners.
    private Path shapePath(int index) {
        // Index 0 gives a triangle and 5 an octagon; from 6 on an inner corner sits between every
        // two tips, so index 6 is a three-pointed star of 6 vertices and 11 an eight-pointed star
        // of 16.
        boolean star = index >= 6;
        int points = (3 + index % 6) * (star ? 2 : 1);
        float center = mSize / 2f;
        Path path = new Path();
        for (int i = 0; i < points; i++) {
            // Outer corners sit mBorder inside the square's edge; a star's odd vertices sit at
            // half of the half-side.
            float radius = star && i % 2 == 1 ? center / 2 : center - mBorder;
            // Starting a quarter turn back puts the first corner straight above the centre, since
            // canvas y grows downward.
            double angle = 2 * Math.PI * i / points - Math.PI / 2;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private void selectImages(int clickedFrame, int count) {
        Intent intent = new Intent(this, SelectImagesActivityNew.class);
        intent.putExtra(SelectImagesActivityNew.EXTRA_CLICKED_FRAME, clickedFrame);
        intent.putExtra(SelectImagesActivityNew.EXTRA_SLOT_COUNT, count);
        startActivityForResult(intent, REQUEST_SELECT_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_IMAGES && resultCode == RESULT_OK && data != null) {
            int clickedFrame = data.getIntExtra(SelectImagesActivityNew.EXTRA_CLICKED_FRAME, 0);
            long[] ids = data.getLongArrayExtra(SelectImagesActivityNew.EXTRA_IMAGE_IDS);
            // A single-slot pick puts its photo into slot clickedFrame-1; a full pick fills the
            // slots in the order the ids were chosen. Ids beyond the slot count are dropped, and a
            // failed load stores null, drawn as grey.
            for (int i = 0; i < ids.length && i < mSlots.length; i++) {
                mSlotBitmaps[clickedFrame > 0 ? clickedFrame - 1 : i] = loadImage(ids[i]);
            }
            drawFrame();
        }
    }

    // Decoded at the smallest power-of-two reduction that still covers the frame.
    private Bitmap loadImage(long id) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example for a 1080 square: a 4000x3000 photo gives 4000/2 = 2000 ≥ 1080, so the
            // sample becomes 2; 4000/4 = 1000 is below, so it stops and 2000x1500 is decoded. If
            // the bounds pass fails, the sizes are -1 and the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= mSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            // A photo that cannot be opened leaves its slot empty instead of stopping the screen.
            return null;
        }
    }

    private void drawFrame() {
        Bitmap frame = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // White is painted before the clip, so the area outside a shape stays white.
        canvas.drawColor(Color.WHITE);
        if (mShape != null) {
            canvas.clipPath(mShape);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < mSlots.length; i++) {
            // Each slot is inset by mBorder on every side, so neighbouring slots are 2·mBorder
            // apart and the outer margin is mBorder.
            RectF slot = new RectF(mSlots[i][0] * mSize + mBorder, mSlots[i][1] * mSize + mBorder,
                    mSlots[i][2] * mSize - mBorder, mSlots[i][3] * mSize - mBorder);
            Bitmap photo = mSlotBitmaps[i];
            if (photo == null) {
                canvas.drawRect(slot, paint);
            } else {
                // Centre crop: the largest part of the photo with the slot's proportions.
                float scale = Math.max(slot.width() / photo.getWidth(), slot.height() / photo.getHeight());
                int width = (int) (slot.width() / scale), height = (int) (slot.height() / scale);
                int left = (photo.getWidth() - width) / 2, top = (photo.getHeight() - height) / 2;
                canvas.drawBitmap(photo, new Rect(left, top, left + width, top + height), slot, paint);
            }
        }
        mFrameImage.setImageBitmap(frame);
        mFrameBitmap = frame;
    }

    private void shareFrame() {
        Uri uri = saveTemporaryImage(mFrameBitmap);
        if (uri == null) {
            Toast.makeText(this, R.string.frame_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivityInsta.class);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * ShareActivityInsta deletes the image once it has read it: from Q on a media store entry
     * this app inserted, before Q a file in the app's cache.
     */
    private Uri saveTemporaryImage(Bitmap bitmap) {
        String name = UUID.randomUUID().toString() + ".png";
        try {
            Uri uri;
            OutputStream out;
            // From Q on the image is written through a new media store row under
            // Pictures/APP_NAME; before Q it goes to the app's own cache directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + PicFramesUtilsNew.APP_NAME);
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                out = getContentResolver().openOutputStream(uri);
            } else {
                File file = new File(getCacheDir(), name);
                uri = Uri.fromFile(file);
                out = new FileOutputStream(file);
            }
            try (OutputStream stream = out) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
}
