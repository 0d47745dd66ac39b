package com.photo.sharekit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The grid of promoted apps on the first screen: icon and name; a tap opens the app's store
 * listing.
 */
public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.ViewHolder> {
    private Context context;
    private List<AppsList> appsLists;

    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> appsLists) {
        this.context = context;
        this.appsLists = appsLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cross_promo_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click listener below, so the tap opens the app bound to this row at bind
        // time.
        AppsList app = appsLists.get(position);
        holder.appName.setText(app.getAppName());
        try {
            // Icons may be given relative to the server's base URL.
            URL icon = new URL(new URL(System.getProperty("app.server.url", "http://127.0.0.1:8000/")), app.getAppIcon());
            // The placeholder shows while loading, and the error image shows if the download or
            // decoding fails.
            Picasso.get().load(icon.toString()).placeholder(R.drawable.place_holder).error(R.drawable.error).into(holder.appIcon);
        } catch (MalformedURLException e) {
            // A malformed base or icon string shows the error image at once, without a load.
            holder.appIcon.setImageResource(R.drawable.error);
        }
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + app.getAppPackage()))));
    }

    @Override
    public int getItemCount() {
        return appsLists.size();
    }

    /**
     * Both ids must exist in cross_promo_item_row, or these fields stay null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;

        ViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
        }
    }
}
