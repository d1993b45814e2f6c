/*
 * Reacts to edits in a ZjzSearchActivity search field. An empty query shows the scroll view,
 * reloads saved history into the history adapter and hides the results list; any other text hides
 * the scroll view and shows the results. In both cases, the activity's searchHistory items whose
 * p_name contains the query become the search adapter's items, and the query is stored as its
 * keyword.
 */
package app.scan;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.module.zjz.ZjzHotHistoryAdapter;
import com.module.zjz.ZjzSearchActivity;
import com.module.zjz.ZjzSearchAdapter;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

public final class ZjzSearchWatcher implements TextWatcher {
    public final ZjzSearchActivity activity;

    public ZjzSearchWatcher(ZjzSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String key = s.toString();
        boolean isEmpty = false;
        if (TextUtils.isEmpty(key)) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.searchRecycler.setVisibility(View.GONE);
            // When stored history is null, the history adapter keeps its previous items.
            List items = SearchHistoryUtils.getHistory(activity.mActivity);
            if (items != null) {
                ZjzHotHistoryAdapter historyAdapter = activity.historyAdapter;
                historyAdapter.items = items;
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            activity.scrollView.setVisibility(View.GONE);
            activity.searchRecycler.setVisibility(View.VISIBLE);
        }
        ArrayList filteredList = new ArrayList();
        if (activity.searchHistory != null) {
            for (ZjzItemBean item : activity.searchHistory) {
                // Matching is a case-sensitive substring test; an empty key matches every item, so
                // the whole list is copied.
                if (item.p_name.contains(key)) {
                    filteredList.add(item);
                }
            }
        }
        ZjzSearchAdapter searchAdapter = activity.searchAdapter;
        // The keyword is set before notifying, so bound rows see the current query.
        searchAdapter.keyword = key;
        searchAdapter.items = filteredList;
        searchAdapter.notifyDataSetChanged();
    }
}
