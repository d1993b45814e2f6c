// Stand-in for the EasyPhotos album library (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.FilterBean;

import java.util.List;

/**
 * A row of filter names; the selected one is highlighted, and a tap reports the filter's
 * position to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;
    /** The filters shown. */
    public List<FilterBean> filters;
    /** Hears the tapped filter. */
    public OnFilterClickListener listener;
    /** Position of the selected filter. */
    public int selected;

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public FilterAdapter(Context context, int selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(filters.get(position).name);
        view.setTextColor(position == selected ? Color.parseColor("#2D7BF6") : Color.DKGRAY);
        view.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            selected = at;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onFilterClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }
}
