package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The list of HomeV4Activity: its function tiles again, one a row. */
public class HomeV4ListAdapter extends HomeV3TopAdapter {
    public HomeV4ListAdapter(List<HomeV3Bean> items) {
        super(items);
    }
}
