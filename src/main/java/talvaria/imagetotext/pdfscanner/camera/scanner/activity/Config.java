package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

/** The camera format of HomeV4Activity's shortcut: a document scan under its own app type. */
public class Config {
    public static final int FORMAT_KEY_DR = 2;
    public static final int APP_TYPE_DR = 4;
}
