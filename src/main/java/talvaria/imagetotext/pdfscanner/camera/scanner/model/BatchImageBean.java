package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/** One page image on the batch edit screen, with the edits waiting to be written into its file. */
public class BatchImageBean {
    /** The image's name in the document's "img" list. */
    public String name;
    /** The file shown and edited (the cropped variant when there is one). */
    public String path;
    /** The page number shown on the item. */
    public String label;
    public boolean isSelect;
    /** Degrees to turn the image by, -270..270. */
    public float rotate;
    /** The filter to apply: an index into FilterBean.getData. */
    public int filterMode;

    public BatchImageBean(String name, String path, String label, boolean isSelect) {
        this.name = name;
        this.path = path;
        this.label = label;
        this.isSelect = isSelect;
    }
}
