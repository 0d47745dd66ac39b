/*
 * Supplies sticker views for an AdapterView from an array of StickerItemNew. getView inflates a
 * row only when no recycled view is passed in, keeping its ImageView in a holder stored as the
 * view's tag. A sticker's stored bytes are decoded when present; otherwise Picasso loads its URL
 * with a progress placeholder and an error image.
 */
package com.evnonex.global.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.model.StickerItemNew;
import com.squareup.picasso.Picasso;

public class StickerAdapterNew extends BaseAdapter {

    private StickerItemNew[] listOfStickers;
    private Context context;

    public StickerAdapterNew(StickerItemNew[] listOfStickers, Context context) {
        this.listOfStickers = listOfStickers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listOfStickers.length;
    }

    @Override
    public Object getItem(int position) {
        return listOfStickers[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        // A recycled view already carries its holder in the tag, so findViewById runs once per
        // inflated view.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_sticker_item_new, parent, false);
            holder.itemView = convertView.findViewById(R.id.stickerItem);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        StickerItemNew sticker = listOfStickers[position];


        try {

            // Stored bytes take precedence over the URL; if decoding throws, the error is printed
            // and the view keeps its previous image.
            if(sticker.getImageBytes()!=null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(sticker.getImageBytes(), 0, sticker.getImageBytes().length);

                holder.itemView.setImageBitmap(bitmap);
            }
            else {
                Picasso.get().load(sticker.getActualitem_url())
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error).into(holder.itemView);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        return convertView;

    }


    class GridViewHolder {
        public ImageView itemView;
    }
}
