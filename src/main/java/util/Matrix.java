package util;

/** An affine transform (a b c d e f, PDF order), made as a translation by (e, f). */
public final class Matrix {
    public final float[] values;

    public Matrix(int e, int f) {
        values = new float[]{1, 0, 0, 1, e, f};
    }
}
