/*
 * Shows either official announcements or system messages in a vertical list, chosen by the int
 * extra "type": 0 means announcements, anything else system messages. initData maps that choice to
 * a request tag, "announce" or "sys_msg", and sends it to the same message URL; onRequestSuccess
 * renders only a response whose tag equals the one sent. setTextTitles reads the same type to pick
 * the title, so it depends on initData having already run.
 */
package com.shop.iceball.mine.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.mine.adapter.MessageAdapter;
import com.shop.iceball.mine.bean.AnnouncementBean;

/**
 * MessageActivity 消息通知
 */
public class MessageActivity extends BaseActivity {
    private int type;
    /**
     * Null until initData runs; a success callback before that throws inside the try block and is
     * only logged.
     */
    private String messageType;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_message);
        recyclerView = (RecyclerView) findViewById(R.id.msg_rl);
    }
    @Override
    protected void onRequestError(Exception error, String requestTag) {
        super.onRequestError(error, requestTag);

    }

    /**
     * Builds a fresh layout manager and adapter on every call, replacing whatever list was shown
     * before.
     */
    public void showAnnouncements(String response) {
        AnnouncementBean bean = new Gson().fromJson(response, AnnouncementBean.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        messageAdapter = new MessageAdapter(this, bean);
        recyclerView.setAdapter(messageAdapter);
    }
    @Override
    protected void onRequestSuccess(String response, String requestTag) {
        super.onRequestSuccess(response, requestTag);
        try {
            // Responses carrying any other tag are dropped and the list is left unchanged.
            if (messageType.equals(requestTag)) {
                showAnnouncements(response);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            messageType = "announce";
        } else {
            messageType = "sys_msg";
        }
        getRequest(ApiUrls.messageUrl, messageType);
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
        if (type == 0) {
            title_text.setText("官方公告");
        } else {
            title_text.setText("系统消息");
        }
        title_right.setVisibility(View.GONE);
    }
}
