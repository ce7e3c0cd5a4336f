package com.solvenor.catcamera.utils;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {
    /**
     * Returns a new list on each call: white, the Material accent shades from A100 to A700 per
     * hue, then black last.
     */
    public static List<String> getColorPalette() {
        List<String> colorPaletteList = new ArrayList();

        colorPaletteList.add("#FFFFFF");
        colorPaletteList.add("#FF8A80"); // red A100
        colorPaletteList.add("#FF5252"); // red A200
        colorPaletteList.add("#FF1744"); // red A400
        colorPaletteList.add("#D50000"); // red A700
        colorPaletteList.add("#FF80AB"); // pink A100
        colorPaletteList.add("#FF4081"); // pink A200
        colorPaletteList.add("#F50057"); // pink A400
        colorPaletteList.add("#C51162"); // pink A700
        colorPaletteList.add("#EA80FC"); // purple A100
        colorPaletteList.add("#E040FB"); // purple A200
        colorPaletteList.add("#D500F9"); // purple A400
        colorPaletteList.add("#AA00FF"); // purple A700
        colorPaletteList.add("#B388FF"); // deep purple A100
        colorPaletteList.add("#7C4DFF"); // deep purple A200
        colorPaletteList.add("#651FFF"); // deep purple A400
        colorPaletteList.add("#6200EA"); // deep purple A700
        colorPaletteList.add("#8C9EFF"); // indigo A100
        colorPaletteList.add("#536DFE"); // indigo A200
        colorPaletteList.add("#3D5AFE"); // indigo A400
        colorPaletteList.add("#304FFE"); // indigo A700
        colorPaletteList.add("#82B1FF"); // blue A100
        colorPaletteList.add("#448AFF"); // blue A200
        colorPaletteList.add("#2979FF"); // blue A400
        colorPaletteList.add("#2962FF"); // blue A700
        colorPaletteList.add("#80D8FF"); // light blue A100
        colorPaletteList.add("#40C4FF"); // light blue A200
        colorPaletteList.add("#00B0FF"); // light blue A400
        colorPaletteList.add("#0091EA"); // light blue A700
        colorPaletteList.add("#84FFFF"); // cyan A100
        colorPaletteList.add("#18FFFF"); // cyan A200
        colorPaletteList.add("#00E5FF"); // cyan A400
        colorPaletteList.add("#00B8D4"); // cyan A700
        colorPaletteList.add("#A7FFEB"); // teal A100
        colorPaletteList.add("#64FFDA"); // teal A200
        colorPaletteList.add("#1DE9B6"); // teal A400
        colorPaletteList.add("#00BFA5"); // teal A700
        colorPaletteList.add("#B9F6CA"); // green A100
        colorPaletteList.add("#69F0AE"); // green A200
        colorPaletteList.add("#00E676"); // green A400
        colorPaletteList.add("#00C853"); // green A700
        colorPaletteList.add("#CCFF90"); // light green A100
        colorPaletteList.add("#B2FF59"); // light green A200
        colorPaletteList.add("#76FF03"); // light green A400
        colorPaletteList.add("#64DD17"); // light green A700
        colorPaletteList.add("#F4FF81"); // lime A100
        colorPaletteList.add("#EEFF41"); // lime A200
        colorPaletteList.add("#C6FF00"); // lime A400
        colorPaletteList.add("#AEEA00"); // lime A700
        colorPaletteList.add("#FFFF8D"); // yellow A100
        colorPaletteList.add("#FFFF00"); // yellow A200
        colorPaletteList.add("#FFEA00"); // yellow A400
        colorPaletteList.add("#FFD600"); // yellow A700
        colorPaletteList.add("#FFE57F"); // amber A100
        colorPaletteList.add("#FFD740"); // amber A200
        colorPaletteList.add("#FFC400"); // amber A400
        colorPaletteList.add("#FFAB00"); // amber A700
        colorPaletteList.add("#FFD180"); // orange A100
        colorPaletteList.add("#FFAB40"); // orange A200
        colorPaletteList.add("#FF9100"); // orange A400
        colorPaletteList.add("#FF6D00"); // orange A700
        colorPaletteList.add("#FF9E80"); // deep orange A100
        colorPaletteList.add("#FF6E40"); // deep orange A200
        colorPaletteList.add("#FF3D00"); // deep orange A400
        colorPaletteList.add("#DD2C00"); // deep orange A700

        colorPaletteList.add("#000000");
        return colorPaletteList;
    }
}
