/*
 * Collects a text and its style, then returns them to the caller. onCreate fills a font spinner
 * from the asset folder "fonts" with a default entry first, ties the seek bar to the text size,
 * builds one colour swatch per TEXT_COLORS entry, and wires Done. mTypeface, the seek bar and
 * mTextColor hold the current choice, and they are read when Done builds the result intent.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.evnonex.global.stickers.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Text entry with a font from the app's assets/fonts, a size and a colour. Done returns "text",
 * "typeface" (the font's asset path, null for the default font), "textsize" and "textcolor",
 * but only when a text was typed, since the caller cannot draw an empty one.
 */
public class TextActivityNew extends Activity {
    /**
     * These eight colours are offered as swatches in this order; white comes first and matches the
     * starting mTextColor.
     */
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    /**
     * Added to the seek bar's progress, so the size stays at 10 or more even at progress 0; for
     * example, progress 14 gives size 24.
     */
    private static final int MIN_TEXT_SIZE = 10;

    private EditText mTextInput;
    private SeekBar mTextSize;
    /**
     * Runs parallel to the spinner's names: entry i of the adapter's list maps to entry i here,
     * with null at 0 for the default font.
     */
    private final List<String> mFontPaths = new ArrayList<>();
    private String mTypeface;
    private int mTextColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_new);
        mTextInput = findViewById(R.id.text_input_new);
        mTextInput.setTextColor(mTextColor);

        List<String> fontNames = new ArrayList<>();
        fontNames.add(getString(R.string.default_font_new));
        // Added together with the default name, so both lists start at the same index.
        mFontPaths.add(null);
        try {
            // list returns bare file names, so "fonts/" is prefixed to form the asset path that
            // createFromAsset needs.
            for (String font : getAssets().list("fonts")) {
                fontNames.add(font);
                mFontPaths.add("fonts/" + font);
            }
        } catch (IOException e) {
            // Only the default font is offered.
        }
        Spinner fontSpinner = findViewById(R.id.font_spinner_new);
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, fontNames);
        fontAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSpinner.setAdapter(fontAdapter);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes mFontPaths directly, which only works because both
                // lists were filled in step.
                mTypeface = mFontPaths.get(position);
                // Each selection loads the font file from the assets again.
                mTextInput.setTypeface(mTypeface == null ? Typeface.DEFAULT
                        : Typeface.createFromAsset(getAssets(), mTypeface));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mTextSize = findViewById(R.id.text_size_seekbar_new);
        // The starting size is applied once here, because the listener fires only on later
        // changes.
        mTextInput.setTextSize(mTextSize.getProgress() + MIN_TEXT_SIZE);
        mTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // TextView.setTextSize with a single float argument takes sp units, so the shown
                // size scales with the user's font setting.
                mTextInput.setTextSize(progress + MIN_TEXT_SIZE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout colorList = findViewById(R.id.text_colors_new);
        // 40 dp is converted to pixels using the screen density; at density 2.0 this gives 80 px
        // swatches with 10 px margins on each side.
        int swatchSize = (int) (40 * getResources().getDisplayMetrics().density);
        for (final int color : TEXT_COLORS) {
            View swatch = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(swatchSize, swatchSize);
            params.setMargins(swatchSize / 8, 0, swatchSize / 8, 0);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // color is final in each loop pass, so every swatch's listener keeps its own
                    // colour.
                    mTextColor = color;
                    mTextInput.setTextColor(color);
                }
            });
            colorList.addView(swatch);
        }

        findViewById(R.id.text_done_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mTextInput.getText().toString();
                // Text made only of whitespace counts as empty and keeps the screen open with a
                // prompt; text that passes is returned untrimmed.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextActivityNew.this, R.string.type_text_new, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("text", text);
                data.putExtra("typeface", mTypeface);
                // Uses the same sum as the size shown in the input, read from the seek bar at the
                // moment of the tap.
                data.putExtra("textsize", mTextSize.getProgress() + MIN_TEXT_SIZE);
                data.putExtra("textcolor", mTextColor);
                // The activity that started this one for a result receives RESULT_OK with these
                // extras. Leaving any other way keeps the default RESULT_CANCELED with no data.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
