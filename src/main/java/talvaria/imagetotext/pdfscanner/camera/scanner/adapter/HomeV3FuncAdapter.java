/*
 * Adds nothing to HomeV3TopAdapter; it only passes the HomeV3Bean list to its constructor.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The function tiles of HomeV3Activity. */
public class HomeV3FuncAdapter extends HomeV3TopAdapter {
    public HomeV3FuncAdapter(List<HomeV3Bean> items) {
        super(items);
    }
}
