// Stand-in for iText's Rectangle (iText 5 is AGPL, so it is not used): a page rectangle of four
// floats, as the app passes it to util.PdfGenerator.
package com.itextpdf.text;

public class Rectangle {
    public final float left;
    public final float bottom;
    public final float right;
    public final float top;

    public Rectangle(float left, float bottom, float right, float top) {
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return top - bottom;
    }
}
