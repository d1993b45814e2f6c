/*
 * Subclasses supply the row layout and bindView; getView inflates or reuses a row, binds the item
 * at that position and hooks a tap to onItemClick.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** A ListView adapter: each row is the layout, bound by bindView; a tap goes to onItemClick. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final int layoutRes;
    public ArrayList items;

    public BaseListAdapter(int layoutRes, ArrayList items) {
        this.layoutRes = layoutRes;
        this.items = items;
    }

    public abstract void bindView(View view, Object data);

    public void onItemClick(Object item, int position) {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row comes back with its old contents, so bindView has to set every view it
        // touches.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        bindView(view, items.get(position));
        // The listener is replaced on every bind, so a reused row reports its current position,
        // not the one it was built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(items.get(position), position);
            }
        });
        return view;
    }
}
