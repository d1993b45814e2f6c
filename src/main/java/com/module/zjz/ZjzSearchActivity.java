/*
 * Search screen for ID photo sizes: it builds the results list, a hot-search list loaded from the
 * asset zjz_hot_search.json and a history list from SearchHistoryUtils, and hands typing to
 * ZjzSearchWatcher, which receives this activity. The hot and history lists use Flexbox rows, so
 * entries sit side by side and wrap onto new lines.
 */
package com.module.zjz;

import util.FileUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.module.zjz.bean.ZjzDataBean;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

import app.scan.ZjzSearchWatcher;
import app.scan.SearchHistoryUtils;

public class ZjzSearchActivity  extends ZjzBaseActivity {
    public ArrayList<ZjzItemBean> searchHistory;
    public RecyclerView searchRecycler;
    public NestedScrollView scrollView;
    public ZjzSearchAdapter searchAdapter;
    public EditText searchEdit;
    public TextView cancelText;
    public RecyclerView historyRecycler;
    public ZjzHotHistoryAdapter historyAdapter;
    public RecyclerView hotRecycler;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_search);
        historyRecycler = findViewById(R.id.rec_history);
        hotRecycler = findViewById(R.id.rec_hot);
        searchRecycler = findViewById(R.id.rec_search);
        scrollView = findViewById(R.id.ns);
        searchEdit = findViewById(R.id.et_search);
        cancelText = findViewById(R.id.tv_cancel);
        // Holds the list passed as DATA; the history shown below comes from a separate local
        // variable of the same name.
        searchHistory =  (ArrayList<ZjzItemBean>) getIntent().getSerializableExtra("DATA");

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new ZjzSearchWatcher(this));
         findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                    finish();
             }
         });

        // The results adapter starts empty; nothing in this method fills it.
        searchRecycler.setAdapter(searchAdapter = new ZjzSearchAdapter(mActivity));
        String hotSearchJson = FileUtils.readAssetToString(this, "zjz_hot_search.json");
        Gson gson = new Gson();
        // The asset is parsed into ZjzDataBean, and its data list feeds the hot adapter directly.
        ZjzDataBean searchBean = gson.fromJson(hotSearchJson, ZjzDataBean.class);
        ZjzHotHistoryAdapter hotAdapter = new ZjzHotHistoryAdapter(this);
        hotAdapter.items = searchBean.data;
        FlexboxLayoutManager hotLayoutManager = new FlexboxLayoutManager(this);
        hotLayoutManager.setFlexDirection(FlexDirection.ROW);
        hotRecycler.setLayoutManager(hotLayoutManager);
        hotRecycler.setAdapter(hotAdapter);


        historyAdapter =new ZjzHotHistoryAdapter(this);
        FlexboxLayoutManager historyLayoutManager = new FlexboxLayoutManager(this);
        historyLayoutManager.setFlexDirection(FlexDirection.ROW);
        historyRecycler.setLayoutManager(historyLayoutManager);
        historyRecycler.setAdapter(historyAdapter);

        // This local shadows the searchHistory field; when getHistory returns null, the history
        // adapter keeps its default items.
        List<ZjzItemBean> searchHistory = SearchHistoryUtils.getHistory(mActivity);
        if(searchHistory!=null){
            historyAdapter.items = searchHistory;
            historyAdapter.notifyDataSetChanged();
        }

    }


}
