/*
 * Binds image paths into rows built in code: a full-width picture with a check box at the end. A
 * row shows checked when allSelected is on or its path is in selected, and check box changes keep
 * that set current. getSelected walks data in order, so results follow page order rather than tap
 * order. setNewInstance swaps in a list and clears the set, but leaves allSelected as it is.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import util.FileUtils;

/** The group paper's pages (image paths), each with a check box; select-all (allSelected) checks them all. */
public class GroupPaperAdapter extends RecyclerView.Adapter<GroupPaperAdapter.Holder> {
    public List<String> data;
    /**
     * While true, every row shows checked whatever selected holds; turning it off shows the
     * per-path set again as it stood.
     */
    public boolean allSelected;
    /** The paths checked one by one. */
    public final Set<String> selected = new LinkedHashSet<>();

    public GroupPaperAdapter(List<String> data) {
        this.data = data;
    }

    /** Shows these paths instead (none for null), with nothing checked one by one. */
    public void setNewInstance(List<String> list) {
        data = list == null ? new ArrayList<>() : list;
        selected.clear();
        notifyDataSetChanged();
    }

    /** The checked paths in page order; all of them while select-all is on. */
    public List<String> getSelected() {
        List<String> result = new ArrayList<>();
        for (String path : data) {
            if (allSelected || selected.contains(path)) {
                result.add(path);
            }
        }
        return result;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        row.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox check = new CheckBox(parent.getContext());
        row.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        return new Holder(row, image, check);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String path = data.get(position);
        holder.image.setImageBitmap(FileUtils.loadBitmap(1200, path));
        // Detached before setChecked, otherwise setting the state of a recycled box would fire the
        // previous row's listener and add or remove that row's path.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(allSelected || selected.contains(path));
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selected.add(path);
            } else {
                selected.remove(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final CheckBox check;

        public Holder(FrameLayout row, ImageView image, CheckBox check) {
            super(row);
            this.image = image;
            this.check = check;
        }
    }
}
