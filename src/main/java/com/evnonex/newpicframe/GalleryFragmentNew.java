/*
 * Shows one folder's images as a thumbnail grid and passes a tapped image to the host
 * SelectImagesActivityNew. The image list given to the constructor is handed straight to the
 * adapter, so grid positions index that same list. onCreateView reads the folder name from the
 * arguments for the host's title bar, builds the adapter and wires the tap handler. A tap first
 * fully decodes the image through its MediaStore content URI. Only if that yields a bitmap does
 * the host either replace the frame numbered mClickedFrame or append the image.
 */
package com.evnonex.newpicframe;

import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnonex.newpicframe.model.Image;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragmentNew extends Fragment {
    private GridView galleryGridView;
    public ImageGalleryAdapter mGalleryAdapter;
    /**
     * Shared with ImageGalleryAdapter, which keeps this list, so getView can index folderImages by
     * the same position the adapter reports.
     */
    List<Image> folderImages;
    private SelectImagesActivityNew mActivity;
    private String strFolderName;

    public GalleryFragmentNew(List<Image> folderImages) {
        this.folderImages = folderImages;
    }

    // Used when the system recreates the fragment; the host's onCreate then replaces it with a
    // fresh one holding the loaded images.
    public GalleryFragmentNew() {
        this(new ArrayList<Image>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be given a Bundle holding "foldername" before it is shown;
        // getArguments returns null otherwise and the next line throws.
        Bundle arguments = getArguments();
        strFolderName = arguments.getString("foldername");
        mActivity = (SelectImagesActivityNew) getActivity();
        View rootView = inflater.inflate(R.layout.gallery_fragment, container, false);
        galleryGridView = rootView.findViewById(R.id.gallery_grid);
        mActivity = (SelectImagesActivityNew) getActivity();
        // Each instance keeps its own adapter, so a tap reads the grid that was tapped.
        mGalleryAdapter = new ImageGalleryAdapter(getActivity(),
                folderImages);
        galleryGridView.setAdapter(mGalleryAdapter);
        // The title view belongs to the host activity's layout, not to rootView, so it is looked
        // up through getActivity().
        TextView textViewTitle = getActivity().findViewById(R.id.titleActionBar);
        textViewTitle.setText(strFolderName);
        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Image imgData = mGalleryAdapter.getItem(position);
                if (verifyImageHeightAndWidth(imgData)) {
                    // A positive mClickedFrame selects the frame to replace. Zero or less
                    // means append.
                    if (mActivity.mClickedFrame > 0) {
                        mActivity.changeImage(imgData, mActivity.mClickedFrame);
                    } else {
                        mActivity.addImage(imgData);
                    }
                } else {
                    Toast.makeText(getActivity(), "Image format not supported.Please select other image 2", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Returns true only for names ending in ".GIF" or ".gif"; a mixed case such as "a.Gif" gives
     * false, and a null name throws.
     */
    public boolean dontaccept(String s) {
        if (s.endsWith(".GIF")||s.endsWith(".gif"))
            return true;

        return false;
    }

    public class ImageGalleryAdapter extends ArrayAdapter<Image> {

        Context context;

        public ImageGalleryAdapter(Context context, List<Image> objects) {
            super(context, 0, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled row brings its holder in its tag, so thumbnail
            // lookup by id happens once per inflated view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.gallery_fragment_thumbnail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Image item = getItem(position);

            // Builds the image's content URI from its MediaStore id, e.g. id 42 appended to the
            // external images URI; the Image's path is not used.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folderImages.get(position).getId());

            // Glide shows the placeholder, then a 10% size thumbnail, then the full center-cropped
            // image, or the no_image drawable if loading fails.
            Glide.with(context).load(uri.toString())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_gallery)
                    .error(R.drawable.no_image)
                    .into(holder.mThumbnail);
            return convertView;
        }
    }

    class ViewHolder {
        FrameLayout root;
        ImageView mThumbnail;
        Uri uri;

        public ViewHolder(View view) {
            root = (FrameLayout) view.findViewById(R.id.root);
            mThumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        }
    }

    class LoadImagesToGalleryView extends AsyncTask<Void, Void, List<android.net.Uri>> {


        @Override
        protected List<android.net.Uri> doInBackground(Void... params) {
            List<android.net.Uri> list = new ArrayList<>();
            return list;
        }

        @Override
        protected void onPostExecute(List<android.net.Uri> result) {

            super.onPostExecute(result);
            if(null!=result ) {
                result.size();
            }

            }
    }

    /**
     * Returns true when the image behind the MediaStore id can be fully decoded; the name
     * notwithstanding, it sets no size limit.
     */
    private boolean verifyImageHeightAndWidth(Image image) {
        InputStream imageStream;
        Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());
        try {
            imageStream = getActivity().getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e1) {
            imageStream = null;
            e1.printStackTrace();
        }
        // The whole image is decoded into memory just to test it, then only its dimensions are
        // read.
        Bitmap bmp = BitmapFactory.decodeStream(imageStream);
        if (imageStream != null) {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.i("imagePath: " + image.getPath(), "Slideshow");
        try {
            // A decoded Bitmap never has negative sizes, so this returns true whenever decoding
            // produced one; a null bmp throws here and the catch returns false.
            if (bmp.getWidth() < 0 || bmp.getHeight() < 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }

    }
}
