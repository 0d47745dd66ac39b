/* Replacement for material-dialogs 0.9.x MaterialDialog (its old support library cannot build beside AndroidX here): a plain dialog with a title and a content line, only the Builder calls the app makes. */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only a title and a content line; the library's dialog also has buttons, icons, lists and
 * progress, none of which this Builder offers.
 */
public class MaterialDialog extends Dialog {

    private MaterialDialog(Builder builder) {
        super(builder.context);
        int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(builder.titleColor);
        TextView content = new TextView(builder.context);
        content.setText(builder.content);
        content.setTextSize(16);
        content.setTextColor(builder.contentColor);
        content.setPadding(0, padding / 2, 0, 0);
        layout.addView(title);
        layout.addView(content);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
    }

    public static class Builder {
        private final Context context;
        /**
         * Fixed default colours here, where the library takes its defaults from the theme.
         */
        private int backgroundColor = 0xFFFFFFFF;
        private CharSequence title;
        private int titleColor = 0xDE000000;
        private CharSequence content;
        private int contentColor = 0x8A000000;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
