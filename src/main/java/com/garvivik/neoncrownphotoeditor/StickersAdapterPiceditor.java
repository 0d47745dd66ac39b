/*
 * Builds each thumbnail cell in code as a bare ImageView, with no layout file, and binds it to the
 * drawable id at its position. The number of cells is the length of the id array.
 */
package com.garvivik.neoncrownphotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal strip of sticker thumbnails, one square cell per drawable id. With darkBackground
 * the cells are black, so neon thumbnails stand out.
 */
public class StickersAdapterPiceditor extends RecyclerView.Adapter<StickersAdapterPiceditor.MyViewHolder> {
    private Context context;
    private int[] drawableIds;
    private boolean darkBackground;

    public StickersAdapterPiceditor(Context context, int[] drawableIds, boolean darkBackground) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.darkBackground = darkBackground;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp in pixels; for example, density 2.5 gives 160 px, and the padding is then 160 / 8
        // = 20 px on each side.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        int padding = size / 8;
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The flag is fixed at construction, so every cell of one adapter gets the same
        // background.
        if (darkBackground) {
            imageView.setBackgroundColor(Color.BLACK);
        }
        return new MyViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the image changes with position, because size, padding and background are set at
        // creation. A recycled cell therefore needs no reset.
        holder.imageView.setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
