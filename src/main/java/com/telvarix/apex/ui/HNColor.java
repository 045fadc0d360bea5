package com.telvarix.apex.ui;

/**
 * A color read from "#RRGGBB" or "#AARRGGBB" ('#' optional). Six digits give an opaque color.
 */
public class HNColor {
    private final int mARGB;

    private HNColor(int inARGB) {
        mARGB = inARGB;
    }

    public static HNColor getColorFromHexString(String inHexString) {
        String hex = inHexString.startsWith("#") ? inHexString.substring(1) : inHexString;
        int argb = (int) Long.parseLong(hex, 16);
        if (hex.length() == 6) {
            argb |= 0xFF000000;
        }
        return new HNColor(argb);
    }

    public int toNativeColor() {
        return mARGB;
    }
}
