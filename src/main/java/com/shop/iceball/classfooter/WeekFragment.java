/*
 * Shows one week of class data. newInstance stores the week index in the arguments, createView
 * inflates a RecyclerView, and initData requests that week from the server. onRequestSuccess then
 * parses the JSON into a WeekBean and installs a WeekAdapter. Each adapter row is one day, showing
 * its title and a grid of lesson images through DayImageAdapter. The recyclerView field is shared
 * by createView and the later callbacks, so they rely on createView having run first.
 */
package com.shop.iceball.classfooter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.common.ApiUrls;

public class WeekFragment extends BaseFragment {

    private RecyclerView recyclerView;

    public static WeekFragment newInstance(String weekIndex) {

        Bundle bundle = new Bundle();
        // The key "weak" must match the one read in initData, and the index is kept as a string.
        bundle.putString("weak", weekIndex);
        WeekFragment weekFragment = new WeekFragment();
        weekFragment.setArguments(bundle);
        return weekFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The layout's root is itself the RecyclerView, so it is returned directly as the
        // fragment's view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.week_fragment, null, false);
        return recyclerView;
    }

    @Override
    public void initData() {

        // A RecyclerView lays out nothing without a layout manager, so it is set here, before the
        // adapter arrives in onRequestSuccess.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        //获取传过来的第几周的位置
        Bundle arguments = getArguments();
        String weekIndex = arguments.getString("weak");

//        请求整个班级每周数据
        String url = ApiUrls.traceClassUrl + "week_num=" + (Integer.parseInt(weekIndex) + 1) + "&class_id=" + "1";
        // The index is zero-based, so index "3" sends week_num=4, and class_id is fixed at 1. The
        // flag "traceclass" is passed back to the callbacks, but onRequestSuccess does not check
        // it.
        getRequest(url, "traceclass");
    }

    @Override
    protected void onRequestError(Exception e, String flag) {
        // Errors get only the base class handling, and the list stays without an adapter.
        super.onRequestError(e, flag);
    }

    @Override
    protected void onRequestSuccess(String json, String flag) {
        // The whole response is parsed at once, and each response installs a new adapter that
        // replaces any earlier one.
        WeekBean weekBean = new Gson().fromJson(json, WeekBean.class);
        WeekAdapter weekAdapter = new WeekAdapter(activity, weekBean);
        recyclerView.setAdapter(weekAdapter);

    }

    /**
     * Row views: a day's title and a grid of that day's lesson images.
     */
    static class WeekHolder extends RecyclerView.ViewHolder {

        private TextView messageView;
        private GridView gridView;

        public WeekHolder(View itemView) {
            super(itemView);

            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            gridView = (GridView) itemView.findViewById(R.id.gv_list);

        }
    }

    /**
     * One row per day in WeekBean.getWeeks(). onCreateViewHolder and onBindViewHolder just forward
     * to createHolder and bindHolder.
     */
    private static class WeekAdapter extends RecyclerView.Adapter {

        private Context context;
        private WeekBean week;

        public WeekAdapter(Activity activity, WeekBean week) {
            context = activity;
            this.week = week;
        }

        public WeekHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.start_news_thing_item, null);
            return new WeekHolder(itemView);
        }

        public void bindHolder(WeekHolder holder, int position) {
            holder.messageView.setText(week.getWeeks().get(position).getTitle());
            // Each bind builds a new DayImageAdapter, so a recycled row's grid always shows the
            // day at its current position.
            DayImageAdapter dayImageAdapter = new DayImageAdapter(context, week.getWeeks().get(position));
            holder.gridView.setAdapter(dayImageAdapter);
        }

        @Override
        public int getItemCount() {
            return week.getWeeks().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates a WeekHolder.
            bindHolder((WeekHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
