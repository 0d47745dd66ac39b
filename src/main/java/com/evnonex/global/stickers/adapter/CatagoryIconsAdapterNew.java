/*
 * Binds an array of categories to a RecyclerView of icons, where each row shows a picture and an
 * indicator view that is visible only on the row whose position equals indicatorPosition. For each
 * icon, bytes are looked up by icon URL in a DbDataSourceNew opened in the constructor and decoded
 * to a bitmap; when none come back, Picasso loads the URL instead. A click passes the row's
 * adapter position to the optional listener, then moves indicatorPosition there and rebinds every
 * row so the indicator follows the selection.
 */
package com.evnonex.global.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.db.DbDataSourceNew;
import com.evnonex.global.stickers.model.MasterCategoryNew;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CatagoryIconsAdapterNew extends RecyclerView.Adapter<CatagoryIconsAdapterNew.MyViewHolder> {

    private MasterCategoryNew[] categoryArrayList;
    private Context context;
    /**
     * Row whose indicator is shown; 0 by default, so the first row starts selected, and replaced
     * on each click.
     */
    private int indicatorPosition = 0;
    private DbDataSourceNew dataSource;

    private CatagoryIconsClickListner catagoryClickListner;


    public CatagoryIconsAdapterNew(MasterCategoryNew[] categoryArrayList, Context context) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
        // The database is opened here, before any bind, because onBindViewHolder queries it for
        // every row.
        dataSource = new DbDataSourceNew(context);
        dataSource.openDatabase();
    }

    /**
     * Same as the two-argument constructor but starts with another row selected, for example 3 to
     * mark the fourth icon.
     */
    public CatagoryIconsAdapterNew(MasterCategoryNew[] categoryArrayList, Context context, int indicatorPosition) {
        this.categoryArrayList = categoryArrayList;
        this.context = context;
        this.indicatorPosition=indicatorPosition;
        dataSource = new DbDataSourceNew(context);
        dataSource.openDatabase();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.global_cat_icon_item_new, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // An OutOfMemoryError while decoding or loading is caught and ignored, so that row keeps
        // whatever image its holder last had.
        try {
            MasterCategoryNew mcn = categoryArrayList[position];


            /**
             * use the icon cached in the database if there is one
             * */

            byte[] imageData = dataSource.getImageByUrl(mcn.getIcon_Image());


            // A null result means the icon is not stored, so the URL is loaded through Picasso,
            // with NO_CACHE and NO_STORE keeping it out of Picasso's memory cache.
            if (imageData != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                holder.iconView.setImageBitmap(bitmap);
            } else {
                // Set the placeholder image

                Picasso.get().load(mcn.getIcon_Image())
                        .placeholder(R.drawable.progress_animation)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .error(R.drawable.error).into(holder.iconView);
            }

            // Both branches set visibility because holders are reused; a holder last bound to the
            // selected row would otherwise keep its indicator, and INVISIBLE keeps the indicator's
            // space in the layout.
            if (position == indicatorPosition) {

                holder.viewIndicator.setVisibility(View.VISIBLE);


            } else {
                holder.viewIndicator.setVisibility(View.INVISIBLE);
            }
        }
        catch(OutOfMemoryError e){

        }


    }

    @Override
    public int getItemCount() {
        return categoryArrayList.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ImageView iconView;
        private View viewIndicator;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            viewIndicator = itemView.findViewById(R.id.indicator);
            iconView = itemView.findViewById(R.id.catIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            System.gc();


            // The listener is told first, so it sees the clicked position before the indicator
            // moves.
            if (catagoryClickListner != null) {
                catagoryClickListner.catagoryIconClicked(getAdapterPosition());
            }

            indicatorPosition = getAdapterPosition();
            // Rebinds all rows so the previously selected row hides its indicator and the clicked
            // one shows it.
            notifyDataSetChanged();


        }
    }

    public interface CatagoryIconsClickListner {
        void catagoryIconClicked(int position);
    }

    /**
     * Replaces any previous listener; with null, clicks still move the indicator but report
     * nothing.
     */
    public void setOnClickListner(CatagoryIconsClickListner catagoryClickListner) {
        this.catagoryClickListner = catagoryClickListner;
    }
}
