package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

/** The v4 home's top row of shortcuts. */
public class HomeV4TopAdapter extends HomeFunctionAdapter {
    public HomeV4TopAdapter(List<HomeV4Bean> items) {
        super(items);
    }
}
