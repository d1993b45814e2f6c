package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/** A recognised page: its picture's size and the text read from it. */
public class ResultData {
    public int width;
    public int height;
    public String text;
}
