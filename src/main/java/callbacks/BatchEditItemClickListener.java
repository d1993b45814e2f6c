package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.BatchEditRecyclerViewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

/** A tap on a batch edit item selects it, or leaves it out again. */
public final class BatchEditItemClickListener implements BatchEditRecyclerViewAdapter.OnItemClickListener {

    public BatchEditItemClickListener() {
    }

    @Override
    public void onItemClick(BatchEditRecyclerViewAdapter adapter, int position) {
        BatchImageBean bean = adapter.data.get(position);
        bean.isSelect = !bean.isSelect;
        adapter.notifyItemChanged(position);
    }
}
