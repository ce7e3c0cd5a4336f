// Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, not served here): see
// ColorPickerDialogBuilder.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The positive button's listener: gets the chosen colour. */
public interface ColorPickerClickListener {
    /** @param allColors the chosen colours; here only the one selected colour */
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
