/*
 * Binds one category's list of template file names to a grid. Each row inflates template_item, and
 * on bind it asks the shared Universal Image Loader instance to display baseUrl plus the file name
 * into that row's ImageView. The list reference and base URL are set once at construction, and the
 * item count follows the list's size.
 */
package com.alnoza.templates.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of one category's template pictures, each loaded from the catalogue's base URL.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
    private final List<String> templates;
    private final String baseUrl;

    public TemplateAdapter(List<String> templates, String baseUrl) {
        this.templates = templates;
        this.baseUrl = baseUrl;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.template_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        ImageLoader.getInstance().displayImage(baseUrl + templates.get(position), holder.templateImage);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView templateImage;

        TemplateHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, so binding does no view search.
            templateImage = itemView.findViewById(R.id.template_image);
        }
    }
}
