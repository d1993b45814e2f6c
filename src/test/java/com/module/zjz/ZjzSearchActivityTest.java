/*
 * Reaches ZjzSearchActivity through the search button of ZjzTypesActivity, once that screen's
 * pager has an adapter. It checks the three hot entries, live filtering as the text changes, that
 * tapping a result opens the detail screen, and that the tapped size shows in the history once the
 * query is cleared.
 */
package com.module.zjz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;

public class ZjzSearchActivityTest extends AppTestCase {

    @Test
    public void aSearchFindsTheSizeAndAnEmptyQueryShowsTheHistory() throws Exception {
        ZjzTypesActivity types = Robolectric.buildActivity(ZjzTypesActivity.class).setup().get();
        waitFor(() -> types.viewPager.getAdapter() != null);
        types.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(types).getNextStartedActivity();
        ZjzSearchActivity search = Robolectric.buildActivity(ZjzSearchActivity.class, intent).setup().get();
        assertEquals(3, search.hotRecycler.getAdapter().getItemCount());

        // Setting the text filters at once, with no wait: the results list becomes visible and
        // holds only the passport size.
        search.searchEdit.setText("护照");
        assertEquals(View.VISIBLE, search.searchRecycler.getVisibility());
        assertEquals(1, search.searchAdapter.getItemCount());
        assertEquals("护照", search.searchAdapter.items.get(0).p_name);

        // The adapter is driven by hand with a throwaway parent, so its row can be clicked without
        // a laid-out RecyclerView.
        RecyclerView.ViewHolder row = search.searchAdapter.onCreateViewHolder(new FrameLayout(search), 0);
        search.searchAdapter.onBindViewHolder(row, 0);
        ((ZjzSearchAdapter.ItemViewHolder) row).itemRoot.performClick();
        assertEquals(ZjzItemDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // Clearing the query switches back to the scroll view, whose history now holds the one
        // size tapped above.
        search.searchEdit.setText("");
        assertEquals(View.VISIBLE, search.scrollView.getVisibility());
        assertEquals(1, search.historyAdapter.getItemCount());
        assertEquals("护照", search.historyAdapter.items.get(0).p_name);
    }
}
