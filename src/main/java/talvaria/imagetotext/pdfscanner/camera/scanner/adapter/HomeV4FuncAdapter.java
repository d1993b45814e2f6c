package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV3Bean;

/** The function tiles of HomeV4Activity. */
public class HomeV4FuncAdapter extends HomeV3TopAdapter {
    public HomeV4FuncAdapter(List<HomeV3Bean> items) {
        super(items);
    }
}
