package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/** One entry of a popup menu: its title and its icon (0 for none). */
public class DialogBean {
    public CharSequence title;
    public int res;

    public DialogBean(CharSequence title, int res) {
        this.title = title;
        this.res = res;
    }
}
