package com.solvenor.catcamera.photoeditor;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;

import com.xiaopo.flying.sticker.TextSticker;

/**
 * Text style snapshot that can be carried through a Parcel; the alignment field is not written to
 * the Parcel, so a copy rebuilt from one has a null alignment.
 */
public class TextInfo implements Parcelable {
    public static final Creator<TextInfo> CREATOR = new Creator<TextInfo>() {
        @Override
        public TextInfo createFromParcel(Parcel in) {
            return new TextInfo(in);
        }

        @Override
        public TextInfo[] newArray(int size) {
            return new TextInfo[size];
        }
    };

    private String text;
    private int textColor;
    private int backgroundColor;
    private boolean italic;
    private int textSize;
    private Layout.Alignment alignment;

    public TextInfo(TextSticker textSticker) {
        this.text = textSticker.getText();
        this.textColor = textSticker.getTextColor();
        this.backgroundColor = textSticker.getBackgroundColor();
        // Only an exact ITALIC style counts as italic; BOLD_ITALIC yields false here.
        this.italic = textSticker.getTypefaceStyle() == Typeface.ITALIC;
        this.alignment = textSticker.getTextAlign();
        this.textSize = textSticker.getPaintFlags();

    }

    public Layout.Alignment getAlignment() {
        return this.alignment;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public String getText() {
        return this.text;
    }

    public int getBackgroundColor(){
        return this.backgroundColor;
    }

    public int getTextFlags() {
        return this.textSize;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public void setAlignment(Layout.Alignment alignment){
        this.alignment = alignment;
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setText(String text){
        this.text = text;
    }

    public void setBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }

    public void setTextFlags(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly; alignment is skipped in both.
        dest.writeString(this.text);
        dest.writeInt(this.textColor);
        dest.writeInt(this.backgroundColor);
        // Parcel has no boolean writer, so italic travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.italic ? 1 : 0));
        dest.writeInt(this.textSize);
    }

    public TextInfo() {
    }

    /**
     * Reads in the same order writeToParcel wrote; reordering either side shifts every later
     * field.
     */
    protected TextInfo(Parcel in) {
        this.text = in.readString();
        this.textColor = in.readInt();
        this.backgroundColor = in.readInt();
        this.italic = in.readByte() != 0;
        this.textSize = in.readInt();
    }
}
