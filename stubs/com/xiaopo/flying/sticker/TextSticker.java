// Stand-in for the xiaopo sticker view (com.xiaopo.flying:sticker, not served here), written from
// this project's callers: see Sticker. The background colour, paint flags and typeface style are the
// fork's own.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text on a coloured box. Its size follows the text: resizeText() lays the text out again and grows
 * or shrinks the box about its centre.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
    private final int padding;
    private String text = "";
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;
    private StaticLayout layout;
    private int width;
    private int height;

    /** White 24sp text with no background. */
    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(Color.WHITE);
        padding = (int) (8 * density);
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** How the lines line up with each other. */
    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    /** The colour of the box behind the text. */
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public int getBackgroundColor() {
        return background.getColor();
    }

    /** The text paint's flags (Paint.UNDERLINE_TEXT_FLAG, STRIKE_THRU_TEXT_FLAG, FAKE_BOLD_TEXT_FLAG...). */
    public void setPaintFlags(int flags) {
        paint.setFlags(flags);
    }

    public int getPaintFlags() {
        return paint.getFlags();
    }

    /** A Typeface style (NORMAL, BOLD, ITALIC, BOLD_ITALIC) applied to the current typeface. */
    public void setTypefaceStyle(int style) {
        typefaceStyle = style;
        paint.setTypeface(Typeface.create(typeface, style));
    }

    public int getTypefaceStyle() {
        return typefaceStyle;
    }

    /** Changes the font, keeps the style, and resizes the box to the new text. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(Typeface.create(typeface, typefaceStyle));
        resizeText();
    }

    /** Lays the text out with the current settings and fits the box to it, keeping its centre. */
    public void resizeText() {
        // The real TextSticker keeps its box and shrinks the text size to fit inside it; this stub
        // keeps the text size and grows or shrinks the box to fit the text.
        int textWidth = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
        layout = new StaticLayout(text, paint, textWidth, textAlign, 1f, 0f, false);
        int oldWidth = width, oldHeight = height;
        width = textWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
        matrix.preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
    }

    @Override
    public Drawable getDrawable() {
        return background;
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        background.setBounds(0, 0, width, height);
        background.draw(canvas);
        canvas.translate(padding, padding);
        layout.draw(canvas);
    }
}
