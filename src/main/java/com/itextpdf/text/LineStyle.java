package com.itextpdf.text;

/**
 * A line style of the PDF render state (RenderState's stroke cap and join). The app's own type,
 * not an iText class.
 */
public enum LineStyle {
    OooO00o, OooO0O0, OooO0OO
}
