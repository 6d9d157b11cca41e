/*
 * Shows the member's album page: a header with cover, avatar, name and nickname, and below it one
 * row per album entry inside an UnderLineLayout. initData fires two GETs tagged "member_info" and
 * "album"; onRequestSuccess routes each response by its tag to showMemberInfo or showAlbum, which
 * parse it with Gson and bind the views. The two responses are handled independently, in whatever
 * order they arrive, and the loading view is hidden only after the album response or a failure.
 * Tapping a row opens PhotoListActivity with that entry's image lists, and the camera button on
 * the title opens UploadPhotoActivity.
 */
package com.shop.iceball.mine.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.garllery.PhotoListActivity;
import com.shop.iceball.mine.bean.MemberInfoBean;
import com.shop.iceball.mine.myorder.bean.MemberFootprintBean;
import com.shop.iceball.publishiphoto.UploadPhotoActivity;
import com.shop.iceball.view.LoadingView;
import com.shop.iceball.view.UnderLineLayout;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

/**
 * MyAlbumActivity 我的相册
 */
public class MyAlbumActivity extends BaseActivity {
    private ImageView coverImage;
    private TextView avatarName;
    private TextView nickName;
    private ImageView avatar;
    private UnderLineLayout underLineLayout;
    private LoadingView loadingView;

    //标题上的控件视图
    private TextView titleLeft;
    private TextView titleText;
    private TextView titleRight;

    private int tag;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_album);
        coverImage = (ImageView) findViewById(R.id.album_iv);
        avatar = (ImageView) findViewById(R.id.album_avatar);
        avatarName = (TextView) findViewById(R.id.album_av_name);
        nickName = (TextView) findViewById(R.id.album_ma_name);
        underLineLayout = (UnderLineLayout) findViewById(R.id.underline_layout);
        loadingView = (LoadingView) findViewById(R.id.loading);

        // 标题上的控件视图
        titleLeft = (TextView) findViewById(R.id.album_title_left);
        titleText = (TextView) findViewById(R.id.album_title_tv);
        titleRight = (TextView) findViewById(R.id.album_title_right);

        tag=getIntent().getIntExtra("tag",0);

        // Runs after the title views are looked up, because setupTitleBar attaches listeners to
        // them.
        setupTitleBar();

    }

    @Override
    protected void onRequestSuccess(String response, String requestTag) {
        super.onRequestSuccess(response, requestTag);
        //请求数据成功
        try {
            if (requestTag.equals("member_info")) {
                showMemberInfo(response);
            } else if (requestTag.equals("album")) {
                showAlbum(response);
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The two requests are sent back to back; their tags, not their arrival order, decide how
        // each response is handled.
        getRequest(ApiUrls.traceMemberInfoUrl, "member_info");
        getRequest(ApiUrls.memberDynamicUrl + "?player_id=0", "album");
    }

    //标题设置
    private void setupTitleBar() {
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("我的相册");
        titleRight.setBackgroundResource(R.drawable.xiang_ji2x);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAlbumActivity.this, UploadPhotoActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Example: nick "Ann" shows as "(Ann)", while a null nick shows an empty string; name, cover
     * and avatar are passed through as given.
     */
    private void showMemberInfo(String response) {
        MemberInfoBean bean = new Gson().fromJson(response, MemberInfoBean.class);
        Glide.with(this).load(bean.getMessage().getCover()).into(coverImage);
        Glide.with(this).load(bean.getMessage().getAvatar()).into(avatar);
        avatarName.setText(bean.getMessage().getName());
        String nick = bean.getMessage().getNick() != null ? "(" + bean.getMessage().getNick() + ")" : "";
        nickName.setText(nick);
    }

    private void showAlbum(String response) {
        MemberFootprintBean bean = new Gson().fromJson(response, MemberFootprintBean.class);
        fillAlbumList(underLineLayout, bean);

    }

    /**
     * Inflates one item_album_my row per entry, fills it and appends it to the layout, so calling
     * it twice adds the rows again instead of replacing them.
     */
    private void fillAlbumList(UnderLineLayout albumListView, MemberFootprintBean bean) {
        for (int i = 0; i < bean.getMessage().size(); i++) {
            //大小图和id
            final ArrayList<String> smallUrls = new ArrayList<>();
            // Fresh lists are made per entry, so each row carries only its own images.
            final ArrayList<String> bigUrls = new ArrayList<>();
            final ArrayList<String> imageIds = new ArrayList<>();
            View item = LayoutInflater.from(this).inflate(R.layout.item_album_my, albumListView, false);
            RelativeLayout container = (RelativeLayout) item.findViewById(R.id.album_rl);
            ImageView albumImage = (ImageView) item.findViewById(R.id.album_image);
            TextView albumMsg = (TextView) item.findViewById(R.id.album_msg);
            TextView albumDate = (TextView) item.findViewById(R.id.album_date);
            // The three lists grow in step, one small URL, big URL and id per image, so index n
            // refers to the same image in all of them.
            for (int n = 0; n < bean.getMessage().get(i).getImg().size(); n++) {
                //小图
                smallUrls.add(bean.getMessage().get(i).getImg().get(n).getImg_small());
                //大图
                bigUrls.add(bean.getMessage().get(i).getImg().get(n).getImg_big());
                //id
                imageIds.add(bean.getMessage().get(i).getImg().get(n).getId());
                // Bound once per image with the same list objects, so the last binding stands and
                // the listener sees the complete lists; an entry with no images gets no click
                // listener.
                bindAlbumClick(container, smallUrls, bigUrls, imageIds);
            }
            // The row image is the first image's small version. An entry with no images shows the
            // error picture.
            String imgUrl = bean.getMessage().get(i).getImg().isEmpty() ? null : bean.getMessage().get(i).getImg().get(0).getImg_small();
            // The placeholder shows while loading, and corners are rounded with radius 20 and
            // margin 1.
            Glide.with(activity)
                    .load(imgUrl)
                    .placeholder(R.drawable.picture1x)
                    .error(R.drawable.picture_bai2x)
                    .bitmapTransform(new RoundedCornersTransformation(this, 20, 1))
                    .into(albumImage);
            albumMsg.setText(bean.getMessage().get(i).getDesc());
            // A missing creation time is replaced with an empty string.
            String date = bean.getMessage().get(i).getCreated_at() != null ? bean.getMessage().get(i).getCreated_at() : "";
            albumDate.setText(date);
            // setPointColor is applied once, when the first row is added; with no entries it is
            // never called.
            if (i == 0) {
                albumListView.setPointColor(R.color.text_color);
            }
            albumListView.addView(item);
        }
    }

    /**
     * The three lists travel as string-array extras under the keys coolList_small, coolList_big and
     * member_id, in matching order.
     */
    private void bindAlbumClick(RelativeLayout container, final ArrayList<String> smallUrls, final ArrayList<String> bigUrls,
                                final ArrayList<String> imageIds) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAlbumActivity.this, PhotoListActivity.class);
                intent.putStringArrayListExtra("coolList_small", smallUrls);
                intent.putStringArrayListExtra("coolList_big", bigUrls);
                intent.putStringArrayListExtra("member_id", imageIds);
                startActivity(intent);
            }
        });
    }
}
