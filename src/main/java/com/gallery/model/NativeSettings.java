/*
 * Holds the five colour ints an ad cell of the gallery grid is painted with; each setter stores
 * one public field, and a colour never set stays 0.
 */
package com.gallery.model;

import android.content.Context;

/***
 * Colours of the native ad cells.
 */
public class NativeSettings {

    public int nativeBgdColor, nativeTitleColor, nativeCtaTextColor, nativeCtaBgdColor, nativeCtaStrokeColor;

    /**
     * The context is neither kept nor read.
     */
    public NativeSettings(Context context) {
    }

    public void setNativeBgdColor(int color) {
        nativeBgdColor = color;
    }

    public void setNativeTitleColor(int color) {
        nativeTitleColor = color;
    }

    public void setNativeCtaTextColor(int color) {
        nativeCtaTextColor = color;
    }

    public void setNativeCtaBgdColor(int color) {
        nativeCtaBgdColor = color;
    }

    public void setNativeCtaStrokeColor(int color) {
        nativeCtaStrokeColor = color;
    }
}
