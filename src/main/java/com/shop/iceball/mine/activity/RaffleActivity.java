/*
 * Prize centre screen. Tapping the round photo starts the WhewView animation if it is stopped and
 * stops it if it is running. The left title button closes the screen, and the right one opens
 * IntegralRecordActivity. A SoundPool allowing 10 streams is created along with the views and
 * released in onDestroy.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.view.RoundImageView;
import com.shop.iceball.view.WhewView;

/**
 *兑奖中心
 */
public class RaffleActivity extends BaseActivity implements View.OnClickListener {
    private TextView leftTitle, rightTitle;
    private WhewView whewView;
    private RoundImageView imageView;
    private SoundPool soundPool;//声明一个SoundPool

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_raffle);
        leftTitle = (TextView) findViewById(R.id.title_icon_left_tv);
        rightTitle = (TextView) findViewById(R.id.title_icon_right_tv);
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        initWhewView();

    }

    /**
     * 初始化波动式图片
     */
    private void initWhewView() {

        //参数一：同时播放的流的最大个数。
        //参数二：流的类型。
        //参数三：采样速率转化的质量。
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        imageView = (RoundImageView) findViewById(R.id.my_photo);
        whewView = (WhewView) findViewById(R.id.wv);
        // Sets the WhewView radius to 50 before any start.
        whewView.setCircleRadius(50);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRunning decides the toggle, so repeated taps alternate between start and stop.
                if(whewView.isRunning()){
                    whewView.stop();
                }else{
                    whewView.start();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is created in initWhewView, called from initViews, so it is set by the time
        // the activity is destroyed.
        soundPool.release();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_icon_left_tv:
                finish();
                break;
            case R.id.title_icon_right_tv:
                Intent intent = new Intent(RaffleActivity.this, IntegralRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

}
