package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

/** A list whose rows can be dragged to a new place. */
public interface ItemTouchHelperAdapter {
    /** Moves the row at from to to; returns whether it moved. */
    boolean onItemMove(int from, int to);
}
