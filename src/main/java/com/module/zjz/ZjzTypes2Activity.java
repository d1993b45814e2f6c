/*
 * Lets the user pick an ID-photo size by category. onCreate wires the buttons, shows loading and
 * starts ZjzTypesLoadThread. initTypeViews then builds the category list and one ViewPager page
 * per category from typeList, whose entries are ZjzType2Bean. Tapping a size opens
 * ZjzItemDetailActivity, and search hands every size to ZjzSearchActivity.
 */
package com.module.zjz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.module.zjz.bean.ZjzItemBean;
import com.module.zjz.bean.ZjzType2Bean;

import java.util.ArrayList;

import app.scan.ZjzTypesAdapter;
import app.scan.ZjzTypesLoadThread;

/**
 * Choosing an ID-photo size: the categories (formatdata_all.json, read by ZjzTypesLoadThread) on the
 * left, a page of sizes per category on the right; a size opens ZjzItemDetailActivity, the search
 * box ZjzSearchActivity over every size.
 */
public class ZjzTypes2Activity extends ZjzBaseActivity {
    public ViewPager viewPager;
    public ListView typeListView;
    /**
     * A raw list whose entries are cast to ZjzType2Bean; it starts out null.
     */
    public ArrayList typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_types);
        viewPager = findViewById(R.id.vp_types);
        typeListView = findViewById(R.id.list_types);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZjzTypes2Activity.this, ZjzSearchActivity.class);
                // The sizes of every category go as one Serializable ArrayList under DATA.
                intent.putExtra("DATA", allItems());
                startActivity(intent);
            }
        });
        showLoading();
        new ZjzTypesLoadThread(this).start();
    }

    /** Every size of every category. */
    public ArrayList<ZjzItemBean> allItems() {
        ArrayList<ZjzItemBean> items = new ArrayList<>();
        // A null typeList yields an empty list, so search can open before the sizes are read.
        for (Object type : typeList == null ? new ArrayList<>() : typeList) {
            items.addAll(((ZjzType2Bean) type).list);
        }
        return items;
    }

    /** Fills the category list and one page of sizes per category, once the sizes are read. */
    public static void initTypeViews(final ZjzTypes2Activity activity) {
        ArrayList<String> names = new ArrayList<>();
        // Unlike allItems, this iterates typeList directly, so it may only run once typeList is
        // set.
        for (Object type : activity.typeList) {
            names.add(((ZjzType2Bean) type).name);
        }
        // Names follow typeList order, which is the same order the pager's pages use.
        activity.typeListView.setAdapter(new ZjzTypesAdapter(activity, R.layout.zjz_type_item, names));
        activity.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return activity.typeList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is rebuilt from its category when needed. Rows such as "One inch
                // 25x35mm" keep the order of the sizes, so the tapped row number indexes the size
                // directly.
                final ArrayList<ZjzItemBean> sizes = ((ZjzType2Bean) activity.typeList.get(position)).list;
                ArrayList<String> rows = new ArrayList<>();
                for (ZjzItemBean size : sizes) {
                    rows.add(size.p_name + "  " + size.p_print + "mm");
                }
                ListView page = new ListView(activity);
                page.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
                page.setOnItemClickListener((parent, view, row, id) -> activity.openSize(sizes.get(row)));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem, so pages the pager drops leave the
                // container.
                container.removeView((View) object);
            }
        });
    }

    /**
     * The same hand-over as the chips: the size goes in the itembean extra that
     * ZjzItemDetailActivity reads.
     */
    public void openSize(ZjzItemBean size) {
        Intent intent = new Intent(this, ZjzItemDetailActivity.class);
        intent.putExtra("itembean", size);
        startActivity(intent);
    }
}
