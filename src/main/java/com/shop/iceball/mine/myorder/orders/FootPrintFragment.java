/*
 * Loads the user's footprint photos and lays them out as one titled photo grid per week inside an
 * UnderLineLayout. onCreate reads the "tag" argument, initData requests the footprint index, and
 * onRequestSuccess parses the reply with Gson into a FootPrintBean and builds the week sections
 * from it. Any exception thrown while parsing or building is logged, and the loading view is
 * hidden either way.
 */
package com.shop.iceball.mine.myorder.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.base.PhotoGridAdapter;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.footprint.bean.FootPrintBean;
import com.shop.iceball.view.LoadingView;
import com.shop.iceball.view.UnderLineLayout;

import java.util.ArrayList;
import java.util.List;

public class FootPrintFragment extends BaseFragment {
    private LoadingView loadingView;
    private UnderLineLayout layout;
    /**
     * Read from the fragment arguments in onCreate; a Bundle without an int "tag" reads as 0.
     */
    private int tagType;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_system, null);
        layout = (UnderLineLayout) view.findViewById(R.id.underline_layout);
        loadingView = (LoadingView) view.findViewById(R.id.sys_load_view);
        return view;
    }

    @Override
    public void initData() {
        // onRequestSuccess does not check the tag, so every successful reply this fragment
        // receives is treated as footprint data.
        getRequest(ApiUrls.traceIndexUrl, "foot_print");
    }

    public void showFootprint(String str){
        if(tagType == 1){
            FootPrintBean footPrintBean = new Gson().fromJson(str, FootPrintBean.class);
            addWeekSections(layout,footPrintBean);

        }else {
            FootPrintBean footPrintBean = new Gson().fromJson(str, FootPrintBean.class);
            addWeekSections(layout,footPrintBean);

        }
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // A reply that does not parse or lacks the expected fields throws here; the exception is
        // logged and the loading view still hides, and any sections added before the throw stay on
        // screen.
        try {
            showFootprint(result);
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagType = getArguments().getInt("tag");
    }

    /**
     * 按周添加足迹图片分组
     */
    private void addWeekSections(UnderLineLayout layout, FootPrintBean footPrintBean){
        // Each element of getMessage() becomes one section; an empty list adds nothing.
        for (int i = 0;i < footPrintBean.getMessage().size();i++){
            // Inflating against the layout with attachToRoot false gives the section the parent's
            // layout params without adding it yet; it is added at the end of the loop body, after
            // its grid is filled.
            View section = LayoutInflater.from(activity).inflate(R.layout.item_footprint, layout, false);
            GridView gridView = (GridView) section.findViewById(R.id.gv_footprint);
            ArrayList<String> url = new ArrayList<>();
            ArrayList<String> big_url = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            TextView textView = (TextView) section.findViewById(R.id.tv_name);
            // For example, week_num 3 gives the title "第3周".
            textView.setText("第"+footPrintBean.getMessage().get(i).getWeek_num()+"周");
            // The three lists stay aligned by index: position j in each holds the small image,
            // large image and id of the same entry.
            for (int j = 0;j < footPrintBean.getMessage().get(i).getWeek_info().size();j++){
                url.add(footPrintBean.getMessage().get(i).getWeek_info().get(j).getImg_small());
                big_url.add(footPrintBean.getMessage().get(i).getWeek_info().get(j).getImg_big());
                ids.add(footPrintBean.getMessage().get(i).getWeek_info().get(j).getId());
            }
            // This runs only while the first week's section is built, before any section has been
            // added to the layout.
            if (i == 0){
                layout.setPointColor(R.color.text_color);
            }

            PhotoGridAdapter adapter = new PhotoGridAdapter(activity, url,big_url,ids);
            gridView.setAdapter(adapter);
            adapter.adjustHeight(gridView,3);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap only shows the photo's position within that week's grid; the first
                    // photo shows "点击了第->0".
                    Toast.makeText(activity,"点击了第->"+position,Toast.LENGTH_LONG).show();
                }
            });
            layout.addView(section);
        }
    }
}
