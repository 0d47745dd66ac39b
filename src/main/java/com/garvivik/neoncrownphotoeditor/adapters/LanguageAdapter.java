/*
 * Inflates one row per language name, showing the flag at the same index of the TypedArray. Each
 * bind reads the saved position from the default preferences and checks that row's radio button.
 * Because of this, the check mark follows the stored value and not any state held by the adapter.
 */
package com.garvivik.neoncrownphotoeditor.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.neoncrownphotoeditor.R;

/**
 * The language list: flag, name and a radio button, checked on the language saved under
 * "radiobtnposition".
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private String[] names;
    private TypedArray flags;
    private Context context;

    public LanguageAdapter(String[] names, TypedArray flags, Context context) {
        this.names = names;
        this.flags = flags;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.language_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If the entry at this position holds no resource, 0 is passed as the id.
        holder.flag.setImageResource(flags.getResourceId(position, 0));
        holder.name.setText(names[position]);
        // When nothing is saved, the default 0 checks the first row. A change to the saved value
        // shows only on rows bound after it, for example after notifyDataSetChanged.
        holder.radioButton.setChecked(position == PreferenceManager.getDefaultSharedPreferences(context).getInt("radiobtnposition", 0));
    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone, so flags needs at least as many entries as names.
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView flag;
        TextView name;
        RadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            // The three ids must exist in language_item_row, or these fields stay null and binding
            // fails.
            flag = itemView.findViewById(R.id.language_flag);
            name = itemView.findViewById(R.id.language_name);
            radioButton = itemView.findViewById(R.id.radio_button);
        }
    }
}
