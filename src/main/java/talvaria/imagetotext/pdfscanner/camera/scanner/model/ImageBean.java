package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/** One page of a document as the document screen lists it. */
public class ImageBean {
    /** The image name stored in the document's "img" array. */
    public String name;
    /** The file shown for the page (its _edit or _crop file when there is one). */
    public String path;
    /** The page number shown under the page. */
    public String label;
    public boolean isSelect;
    public long lastModified;

    public ImageBean(String name, String path, String label) {
        this.name = name;
        this.path = path;
        this.label = label;
    }
}
