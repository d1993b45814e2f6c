package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The camera tiles of HomeV4Activity. */
public class HomeV4TopAdapter extends HomeV3TopAdapter {
    public HomeV4TopAdapter(List<HomeV3Bean> items) {
        super(items);
    }
}
