/*
 * Shows a strip of filter previews, one per drawable resource ID in liveFilters, and tracks a
 * single tapped row as selected. The tap listener attached during binding updates selected and
 * asks the adapter to rebind the old and new rows. Each bind then shows the overlay frame only on
 * the row at selected.
 */
package com.evnonex.photoeditorformen.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.photoeditorformen.R;

public class FiltersAdapterPhotoeditor extends RecyclerView.Adapter<FiltersAdapterPhotoeditor.ViewHolder> {

    private int[] liveFilters;
    private Context mContext;
    /**
     * -1 means no row is selected, so every overlay starts hidden.
     */
    private int selected = -1;


    public FiltersAdapterPhotoeditor(FragmentActivity mContext, int[] liveFilters) {
        this.mContext = mContext;
        this.liveFilters = liveFilters;

    }

    @Override
    public FiltersAdapterPhotoeditor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.filters_adapter_view_new, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final FiltersAdapterPhotoeditor.ViewHolder holder, final int position) {

        // The preview bitmap is decoded from resources again on each bind rather than cached.
        holder.filterImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), liveFilters[position]));

        if (position == selected) {
            holder.layoutSelect.setVisibility(View.VISIBLE);
        } else {
            // Reused holders need this branch to clear an overlay left from an earlier selection;
            // INVISIBLE hides it while keeping its layout space.
            holder.layoutSelect.setVisibility(View.INVISIBLE);
        }

        // The lambda captures the position it was bound with, and tapping the row that is already
        // selected does nothing. For example, with row 2 selected, tapping row 5 rebinds row 2
        // with its overlay hidden and then row 5 with it shown.
        holder.rootView.setOnClickListener(view -> {
            if (selected == position) {
                return;
            }
            notifyItemChanged(selected);
            selected = position;
            notifyItemChanged(selected);
        });
    }


    @Override
    public int getItemCount() {
        return liveFilters.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView filterImage;
        private FrameLayout layoutSelect;
        private RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);

            filterImage = itemView.findViewById(R.id.filter_view_item);
            // Taps anywhere on this root layout select the row.
            rootView = itemView.findViewById(R.id.filterImage);
            layoutSelect = itemView.findViewById(R.id.filter_view_secondary);
        }
    }
}
