package pdf;

/** How PdfGenerator lays images on pages. */
public class PdfSettings {
    /** Each page takes the image's own size. */
    public static final int defaultOption = 0;
    /** Each image is fitted, centred, on an A4 page. */
    public static final int fitA4 = 1;
}
