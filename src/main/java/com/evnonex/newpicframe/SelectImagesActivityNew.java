/*
 * Lets the user pick photos for FramesActivityNew from every image in the media store. onCreate
 * reads the mode from the intent and shows the images in a gallery fragment; changeImage answers a
 * single-slot pick at once, while addImage collects picks until mSlotCount are held. Both end
 * through finishWith, which returns the slot number and the ids with RESULT_OK.
 */
package com.evnonex.newpicframe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.evnonex.newpicframe.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos for a frame from the device's images. Started with a positive "clicked_frame" it
 * replaces that one photo; otherwise it collects "slot_count" photos. Either way it returns the
 * chosen media store ids in "image_ids".
 */
public class SelectImagesActivityNew extends Activity {
    /**
     * Keys shared with FramesActivityNew, which sends the first two and reads the last two back.
     */
    public static final String EXTRA_SLOT_COUNT = "slot_count";
    public static final String EXTRA_CLICKED_FRAME = "clicked_frame";
    public static final String EXTRA_IMAGE_IDS = "image_ids";

    public int mClickedFrame;
    public TextView titleActionBar;
    private TextView mSelectedCount;
    private int mSlotCount;
    private final List<Image> mSelectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_images);
        titleActionBar = findViewById(R.id.titleActionBar);
        mSelectedCount = findViewById(R.id.selected_count);
        mSlotCount = getIntent().getIntExtra(EXTRA_SLOT_COUNT, 1);
        mClickedFrame = getIntent().getIntExtra(EXTRA_CLICKED_FRAME, 0);
        showSelectedCount();

        GalleryFragmentNew galleryFragment = new GalleryFragmentNew(loadDeviceImages());
        Bundle arguments = new Bundle();
        arguments.putString("foldername", getString(R.string.all_photos));
        galleryFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.gallery_container, galleryFragment).commit();
    }

    // Newest first, as a gallery shows them.
    private List<Image> loadDeviceImages() {
        List<Image> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Column order follows the projection: index 0 is the row id, 1 the file path. A null
        // cursor gives an empty list, and the cursor is closed on leaving the block.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(new Image(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return images;
    }

    private void showSelectedCount() {
        // The counter shows only when collecting, e.g. "2 / 4".
        if (mClickedFrame <= 0) {
            mSelectedCount.setText(mSelectedImages.size() + " / " + mSlotCount);
        }
    }

    public void changeImage(Image image, int clickedFrame) {
        finishWith(clickedFrame, new long[]{image.getId()});
    }

    public void addImage(Image image) {
        mSelectedImages.add(image);
        showSelectedCount();
        // Finishes as soon as the count reaches mSlotCount; the ids keep selection order, which
        // becomes slot order, and the same image picked twice fills two slots.
        if (mSelectedImages.size() == mSlotCount) {
            long[] ids = new long[mSlotCount];
            for (int i = 0; i < mSlotCount; i++) {
                ids[i] = mSelectedImages.get(i).getId();
            }
            // Slot 0 tells FramesActivityNew to fill the slots from the first one on.
            finishWith(0, ids);
        }
    }

    private void finishWith(int clickedFrame, long[] ids) {
        Intent result = new Intent();
        result.putExtra(EXTRA_CLICKED_FRAME, clickedFrame);
        result.putExtra(EXTRA_IMAGE_IDS, ids);
        setResult(RESULT_OK, result);
        finish();
    }
}
