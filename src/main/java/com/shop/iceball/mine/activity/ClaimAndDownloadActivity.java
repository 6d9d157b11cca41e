/*
 * Shows either the user's downloads or claims as an image grid, chosen by the int extra "tag" (2
 * or 3) that initViews reads into type. initData sends one GET tagged "my_download" or "my_claim",
 * and setTextTitles picks the matching title from the same value; any other value sends no request
 * and leaves the title unset. A successful response is parsed into a bean that feeds both the grid
 * adapter and the list of image paths handed to the photo browser on a tap. The loading view is
 * hidden on success, on a parse failure and on a request error.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.garllery.PhotoBrowserActivity;
import com.shop.iceball.mine.adapter.ClaimAdapter;
import com.shop.iceball.mine.bean.ClaimAndLoadBean;
import com.shop.iceball.view.LoadingView;

import java.util.ArrayList;

/**
 * 图片领取下载页面
 */
public class ClaimAndDownloadActivity extends BaseActivity {
    private GridView gridView;
    private LoadingView loadingView;
    /**
     * Read in initViews; initData and setTextTitles rely on it already being set.
     */
    private int type;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_claim_and_download);
        gridView = (GridView) findViewById(R.id.claim_gv);
        loadingView = (LoadingView) findViewById(R.id.claim_loading);
        type=getIntent().getIntExtra("tag",0);
    }
    @Override
    protected void onRequestError(Exception error, String requestTag) {
        super.onRequestError(error, requestTag);
        loadingView.setVisibility(View.GONE);

    }

    @Override
    protected void onRequestSuccess(String response, String requestTag) {
        super.onRequestSuccess(response, requestTag);
        // Any exception while parsing or binding is logged instead of thrown, and the spinner is
        // hidden either way.
        try {
            loadClaimData(response, requestTag);
            loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.log(e.getMessage());
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        if(type==2) {
            getRequest(ApiUrls.profileDownloadUrl, "my_download");
        }else if (type==3){
            getRequest(ApiUrls.profileConfirmUrl,"my_claim");
        }
    }


    @Override
    protected void setTextTitles(TextView title_left, TextView title_text, TextView title_right) {
        super.setTextTitles(title_left, title_text, title_right);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(type==2) {
            title_text.setText("我的下载");
        }else if(type==3){
            title_text.setText("我的认领");
        }
        title_right.setVisibility(View.GONE);
    }


    private void loadClaimData(String response, String requestTag) {
        ClaimAndLoadBean claimAndLoadBean = new Gson().fromJson(response, ClaimAndLoadBean.class);
        ClaimAdapter adapter = new ClaimAdapter(this, claimAndLoadBean);
        gridView.setAdapter(adapter);
        setupPhotoBrowser(claimAndLoadBean);
    }

    /**
     * Collects each message entry's path in order, so a grid position maps to the same index in
     * imageUrls; e.g. a tap at position 2 opens the browser on the third path, with the whole list
     * passed along for paging.
     */
    private void setupPhotoBrowser(ClaimAndLoadBean claimAndLoadBean) {
        final ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < claimAndLoadBean.getMessage().size(); i++) {
            imageUrls.add(claimAndLoadBean.getMessage().get(i).getPath());
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, PhotoBrowserActivity.class);
                intent.putExtra("reveal","reveal");
                intent.putStringArrayListExtra("imageUrls", imageUrls);
                intent.putExtra("curImageUrl", imageUrls.get(position));
                activity.startActivity(intent);
                Toast.makeText(ClaimAndDownloadActivity.this, position + "", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
