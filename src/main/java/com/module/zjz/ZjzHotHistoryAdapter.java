/*
 * Shows each size in items as a padded text chip. Tapping a chip opens ZjzItemDetailActivity for
 * that size, passed in the itembean extra that screen reads back.
 */
package com.module.zjz;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

/** Sizes as chips (hot searches, search history); a chip opens its size. */
public class ZjzHotHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ZjzItemBean> items = new ArrayList<>();
    public final Activity activity;

    public ZjzHotHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null items list shows no chips instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // Converts eight density-independent pixels to screen pixels: at density 2.0, pad is 16,
        // giving 32 px left and right and 16 px top and bottom.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        chip.setPadding(pad * 2, pad, pad * 2, pad);
        chip.setBackgroundResource(R.drawable.zjz_chip);
        // ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZjzItemBean item = items.get(position);
        ((TextView) holder.itemView).setText(item.p_name);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ZjzItemDetailActivity.class);
            intent.putExtra("itembean", item);
            activity.startActivity(intent);
        });
    }
}
