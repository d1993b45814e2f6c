/*
 * List adapter that shows type names, given as plain strings, in a ZjzTypes2Activity. Binding
 * writes each string into item_text when the row layout has that view. Tapping the item at a
 * position moves the activity's viewPager to the page with the same index, so the list order must
 * match the page order.
 */
package app.scan;

import android.view.View;
import android.widget.TextView;

import com.module.zjz.R;
import com.module.zjz.ZjzTypes2Activity;

import java.util.ArrayList;

import adapter.BaseListAdapter;

public final class ZjzTypesAdapter extends BaseListAdapter<String> {

    public final ZjzTypes2Activity activity;

    public ZjzTypesAdapter(ZjzTypes2Activity activity, int layoutRes,
                           ArrayList items) {
        super(layoutRes, items);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Object data) {
        String typeName = (String) data;
        TextView titleText = (TextView) view.findViewById(R.id.item_text);
        if (titleText != null) {
            titleText.setText(typeName);
        }

    }

    @Override
    public final void onItemClick(Object item, int position) {
        activity.viewPager.setCurrentItem(position);
    }
}
