/*
 * Adapter for search results: each row shows an item's name with the first match of keyword in
 * red, plus its print size in millimetres. Tapping a row opens ZjzItemDetailActivity and records
 * the item in search history. keyword and items are public fields set by the caller, and a change
 * to either appears only after the adapter is notified.
 */
package com.module.zjz;

import util.ViewInflater;
import util.AppInfoUtil;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.module.zjz.bean.ZjzItemBean;

import java.util.ArrayList;
import java.util.List;

import app.scan.TextSpanHolder;
import app.scan.SearchHistoryUtils;

public class ZjzSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String keyword;
    public ArrayList<ZjzItemBean> items = new ArrayList<>();
    public final Activity activity;

    public ZjzSearchAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Using the position as the view type gives every row its own type, so RecyclerView never
     * reuses a holder from one position at another.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zjz_search_hold_layout, parent, false);
        ViewInflater.applySkin(parent.getContext(),view);
        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ZjzItemBean item = items.get(position);
        itemHolder.descText.setText(item.p_print + "mm");
        String name = item.p_name;
        // The holder starts with the red color resource id; on a match, that id is replaced by the
        // resolved color value.
        TextSpanHolder spanHolder = new TextSpanHolder(activity,name,R.color.red,keyword);
        if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(keyword)&&name.contains(keyword)){
            // 将名称中匹配的关键字标为红色
            spanHolder.start = name.indexOf(keyword);
            spanHolder.end = keyword.length() + spanHolder.start;
            spanHolder.text = new SpannableStringBuilder(name);
            spanHolder.color = activity.getResources().getColor(spanHolder.color);
            spanHolder.text.setSpan(new ForegroundColorSpan(spanHolder.color), spanHolder.start, spanHolder.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            // A missing name, a missing keyword or no match drops the holder, so the plain name is
            // shown.
            spanHolder = null;
        }
        if(spanHolder!=null&&spanHolder.text!=null){
            itemHolder.titleText.setText(spanHolder.text);
        }else {
            itemHolder.titleText.setText(item.p_name);
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ZjzItemDetailActivity.class);
                intent.putExtra("itembean", item);
                activity.startActivity(intent);
                // History is deduplicated by p_name: a new name is appended at the end, an
                // existing one leaves the list unchanged, and a null history starts a new list.
                // The list is then saved as Gson JSON under _key_zjz_search, after the detail
                // screen has already been started.
                List<ZjzItemBean> searchHistory = SearchHistoryUtils.getHistory(activity);
                if(searchHistory!=null){
                    boolean found = false;
                    for(ZjzItemBean saved:searchHistory){
                        if(saved.p_name.equals(item.p_name)){
                            found = true;
                            break;
                        }
                    }
                    if(!found){
                        searchHistory.add(item);
                    }
                }else{
                    searchHistory = new ArrayList<>();
                    searchHistory.add(item);
                }
                String jsonString = new Gson().toJson(searchHistory);
                AppInfoUtil.getInstance(activity).putString("_key_zjz_search", jsonString);

            }
        };
        itemHolder.itemRoot.setOnClickListener(onClickListener);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View itemRoot;
        public final TextView titleText;
        public final TextView descText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_des);
        }
    }
}
