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
    public List<FilterBean> OooO00o;
    /** Hears the tapped filter. */
    public OnFilterClickListener OooO0O0;
    /** Position of the selected filter. */
    public int OooO0OO;

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public FilterAdapter(Context context, int selected) {
        this.context = context;
        this.OooO0OO = selected;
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
        view.setText(OooO00o.get(position).name);
        view.setTextColor(position == OooO0OO ? Color.parseColor("#2D7BF6") : Color.DKGRAY);
        view.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            OooO0OO = at;
            notifyDataSetChanged();
            if (OooO0O0 != null) {
                OooO0O0.onFilterClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return OooO00o == null ? 0 : OooO00o.size();
    }
}
