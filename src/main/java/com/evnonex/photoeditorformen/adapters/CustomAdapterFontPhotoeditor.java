/*
 * Supplies a RecyclerView with one row per font asset name, each row previewing its own font.
 * Every bind loads the typeface from the app assets by the row's position in fonts and sets it on
 * the row's text view at 24sp. The row whose position equals selectedPos takes the colorAccent
 * colour and every other row is gray.
 */
package com.evnonex.photoeditorformen.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.photoeditorformen.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

public class CustomAdapterFontPhotoeditor extends RecyclerView.Adapter<CustomAdapterFontPhotoeditor.MyViewHolder> {
    private Context context;
    private StickerView stickerView;
    private TextSticker sticker;
    /**
     * -1 matches no adapter position, so while it holds every row binds gray.
     */
    private int selectedPos = -1;

    /**
     * Array order fixes positions: row n previews fonts[n]. SnappingRecyclerViewPhotoeditor holds
     * the same names in the same order.
     */
    private String[] fonts = {"Creator_Campotype_smcp.otf", "Gangnam.ttf", "GREEB___.ttf",
            "Little Snorlax.ttf", "Miss Smarty Pants Skinny.ttf", "Miss Smarty Pants.ttf",
            "POSTOFFICE.ttf", "riesling.ttf", "SouthernAire_Personal_Use_Only.ttf"};

    // constructor for dependencies
    public CustomAdapterFontPhotoeditor(Context context, StickerView stickerView, TextSticker sticker) {
        this.context = context;
        this.stickerView = stickerView;
        this.sticker = sticker;
    }


    // inflating layout
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_size_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Holders are reused, so both branches must set a colour or a recycled row would keep its
        // old one.
        if (selectedPos == position) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.textView.setTextColor(Color.GRAY);
        }
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // The file is read from assets again on every bind, and a name that is not present there
        // makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fonts[position]);
        holder.textView.setTypeface(typeface);


    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.bg_icon_btn);
        }
    }
}
