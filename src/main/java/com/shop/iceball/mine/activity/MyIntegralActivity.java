/*
 * Shows the member's points records in a list, plus a lottery button that toggles a WhewView
 * animation. initData requests the record list with the "sid" value from shared preferences
 * appended as member_id, and onRequestSuccess parses every response into an IntegralRecordBean and
 * hands it to a new adapter. bindButtons, run from initViews, wires the back button and the
 * lottery toggle and creates the SoundPool that onDestroy releases.
 */
package com.shop.iceball.mine.activity;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.mine.adapter.IntegralRecordAdapter;
import com.shop.iceball.mine.bean.IntegralRecordBean;
import com.shop.iceball.view.WhewView;

/**
 * MyIntegralActivity 我的积分
 */
public class MyIntegralActivity extends BaseActivity {
    private Button lotteryButton;
    private TextView backButton;
    private ListView integralList;

    private SoundPool soundPool;
    private WhewView whewView;

    private void showIntegralRecords(IntegralRecordBean bean) {
        IntegralRecordAdapter adapter = new IntegralRecordAdapter(this, bean);
        integralList.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_integral);
        lotteryButton = (Button) findViewById(R.id.chou_jiang);
        backButton = (TextView) findViewById(R.id.integral_bc);
        integralList = (ListView) findViewById(R.id.list_integral);
        bindButtons();
    }

    @Override
    protected void onRequestError(Exception error, String requestTag) {
        super.onRequestError(error, requestTag);

    }

    @Override
    protected void onRequestSuccess(String response, String requestTag) {
        super.onRequestSuccess(response, requestTag);
        IntegralRecordBean bean = new Gson().fromJson(response, IntegralRecordBean.class);
        showIntegralRecords(bean);
    }

    @Override
    protected void initData() {
        // The id is appended as member_id=<sid>; with no stored sid the value after the equals
        // sign is empty.
        getRequest(ApiUrls.pointSelectUrl + "member_id=" + SharedPrefsHelper.getString(activity, "sid", ""), "point_select_path");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is created in initViews, so this release relies on initViews having run before
        // the activity is destroyed.
        soundPool.release();
    }

    //返回按钮监听以及抽奖按钮监听
    private void bindButtons() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Allows at most 10 streams at once on the system audio stream; the last argument is the
        // sample quality.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        whewView = (WhewView) findViewById(R.id.wv);
        whewView.setCircleRadius(100);
        lotteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the animation: if it is running it stops, if it is stopped it
                // starts.
                if (whewView.isRunning()) {
                    whewView.stop();
                } else {
                    whewView.start();
                }
            }
        });
    }

}
