/*
 * Binds BatchImageBean pages into a grid where each cell previews its pending edits without
 * touching the file. The bean's rotate angle becomes the view rotation, and its filterMode picks a
 * color matrix from FilterBean's list. Taps go to onItemClickListener with the current adapter
 * position, and getSelectedItems collects the beans whose isSelect flag is set. While taskState is
 * Changed, each bind evicts the path from Picasso's cache before ImageLoader loads it, so
 * rewritten files show their new content.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;
import com.obmeren.saomiaowang.hksmqnw.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;
import util.ImageLoader;
import util.TaskState;

/** The batch edit grid: each page with its pending turn and filter, its number and a check box. */
public class BatchEditRecyclerViewAdapter extends RecyclerView.Adapter<BatchEditRecyclerViewAdapter.Holder> {
    public Context context;
    public ArrayList<BatchImageBean> data;
    public OnItemClickListener onItemClickListener;
    /** Changed after a task rewrote the files: the pictures are then read again, not taken from the cache. */
    public TaskState taskState = TaskState.Idle.INSTANCE;
    /**
     * Filled from FilterBean.getData on the first bind and reused for every later bind.
     */
    List<FilterBean> filters;

    public interface OnItemClickListener {
        void onItemClick(BatchEditRecyclerViewAdapter adapter, int position);
    }

    public BatchEditRecyclerViewAdapter(Context context, ArrayList<BatchImageBean> data) {
        this.context = context;
        this.data = data;
    }

    /** The selected items, in page order. */
    public List<BatchImageBean> getSelectedItems() {
        ArrayList<BatchImageBean> selected = new ArrayList<>();
        for (BatchImageBean bean : data) {
            if (bean.isSelect) {
                selected.add(bean);
            }
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(android.view.LayoutInflater.from(context).inflate(R.layout.item_batch_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BatchImageBean bean = data.get(position);
        if (filters == null) {
            filters = FilterBean.getData(context);
        }
        if (taskState == TaskState.Changed.INSTANCE) {
            Picasso.get().invalidate(new File(bean.path));
        }
        ImageLoader.load(context, bean.path, holder.image);
        holder.image.setRotation(bean.rotate);
        // A filterMode of 0, or any value outside the list, clears the filter; with five filters,
        // filterMode 2 applies filters.get(2).matrix. Passing null also removes a filter that a
        // recycled holder kept from an earlier page.
        holder.image.setColorFilter(bean.filterMode > 0 && bean.filterMode < filters.size()
                ? new ColorMatrixColorFilter(filters.get(bean.filterMode).matrix) : null);
        holder.label.setText(bean.label);
        holder.check.setChecked(bean.isSelect);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because moves or removals
            // can shift it; NO_POSITION means the item is gone, so nothing is reported.
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, at);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;
        final CheckBox check;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_batch_image);
            label = view.findViewById(R.id.item_batch_label);
            check = view.findViewById(R.id.item_batch_check);
        }
    }
}
