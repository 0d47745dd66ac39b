/* Working replacement for the sticker library's text sticker (not served here): text in a box of fixed size, wrapped and sized between the min and max text size to fit, in its colour, font, alignment and shadow; shows the hint while the text is empty. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private String text = "";
    private String textHint = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSizePixels;
    private float minTextSizePixels;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = Math.max(1, screenWidth * 3 / 4);
        height = Math.max(1, width / 2);
        maxTextSizePixels = toPixels(32);
        minTextSizePixels = toPixels(12);
        textPaint.setColor(Color.WHITE);
        resizeText();
    }

    private float toPixels(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** The text drawn on the sticker: its text, or the hint while the text is empty. */
    public String getText() {
        return text.isEmpty() ? textHint : text;
    }

    public void seteditedtext(String text) {
        this.text = text == null ? "" : text;
        resizeText();
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint == null ? "" : textHint;
        resizeText();
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void seteditedcolor(int color) {
        setTextColor(color);
    }

    public void seteditedfont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        resizeText();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        resizeText();
    }

    public void setShadowLayer(int radius) {
        textPaint.setShadowLayer(radius, 0, 0, Color.argb(160, 0, 0, 0));
    }

    public void setMaxTextSize(int sp) {
        maxTextSizePixels = toPixels(sp);
        resizeText();
    }

    public void setMinTextSize(int sp) {
        minTextSizePixels = toPixels(sp);
        resizeText();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Takes the largest size from max down to min at which the wrapped text fits the box. */
    private void resizeText() {
        float size = maxTextSizePixels;
        staticLayout = makeLayout(size);
        while (staticLayout.getHeight() > height && size > minTextSizePixels) {
            size = Math.max(minTextSizePixels, size - 1);
            staticLayout = makeLayout(size);
        }
    }

    private StaticLayout makeLayout(float size) {
        textPaint.setTextSize(size);
        String shown = getText();
        return StaticLayout.Builder.obtain(shown, 0, shown.length(), textPaint, width)
                .setAlignment(alignment)
                .setIncludePad(true)
                .build();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, width, height);
        canvas.translate(0, (height - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
