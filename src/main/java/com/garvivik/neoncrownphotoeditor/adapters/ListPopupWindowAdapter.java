/*
 * Backs a ListView-style popup with the given list of menu items. The list is used as given and
 * not copied, so the row count and contents follow it. Each row is inflated once and then reused,
 * and is filled from the item at its position.
 */
package com.garvivik.neoncrownphotoeditor.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivik.neoncrownphotoeditor.Menuitems;
import com.garvivik.neoncrownphotoeditor.R;

import java.util.List;

/** Rows of the settings popup: icon and text of each menu item. */
public class ListPopupWindowAdapter extends BaseAdapter {
    private Activity activity;
    private List<Menuitems> items;

    public ListPopupWindowAdapter(Activity activity, List<Menuitems> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Menuitems getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to reuse. The two setters below overwrite both
        // icon and text, so a reused row keeps nothing from its last item.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.popup_menu_item_row, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(items.get(position).getImageRes());
        ((TextView) convertView.findViewById(R.id.menu_text)).setText(items.get(position).getDescription());
        return convertView;
    }
}
