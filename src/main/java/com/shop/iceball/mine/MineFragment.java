/*
 * Builds the personal-center screen and fills it from the user-info request. createView inflates
 * the layout, and bindViews looks up each row and registers this fragment as its click handler.
 * initData requests the user info only when a "password" entry exists in shared preferences. The
 * success callback parses the JSON into personalBean and draws the name, avatar and cover.
 * personalBean stays null until a parse succeeds, and onClick uses that null to choose between
 * opening the settings or login screens and showing a prompt. A result code of 2 from a started
 * activity runs the request again.
 */
package com.shop.iceball.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.log.pretty.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.CircleCropTransformation;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.app.activity.LoginActivity;
import com.shop.iceball.base.BaseFragment;
import com.shop.iceball.mine.activity.ClaimAndDownloadActivity;
import com.shop.iceball.mine.activity.MyAlbumActivity;
import com.shop.iceball.mine.activity.MyMallActivity;
import com.shop.iceball.mine.activity.PersonalData;
import com.shop.iceball.mine.bean.PersonalBean;
import com.shop.iceball.view.LoadingView;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout myMallLayout, mySettingsLayout,myAlbumLayout,myMessageLayout,myCollectLayout,myAboutLayout;
    /**
     * This is null until a request succeeds and parses. The settings and head clicks treat null as
     * not logged in.
     */
    private PersonalBean personalBean;
    private SimpleDraweeView headImage;
    private ImageView bgImage;
    private TextView nameText;
    private TextView albumDot,msgDot;
    private LoadingView loadingView;

    /**
     * Expects getMessage, the name, the avatar and the cover to be non-null. An empty avatar or
     * cover string leaves the current image as it is. Any exception thrown here is caught in
     * onRequestSuccess.
     */
    private void showPersonal(PersonalBean personalBean) {
        nameText.setText(personalBean.getMessage().getName());
        if (!personalBean.getMessage().getAvatar().equals("")) {
            // CircleCropTransformation crops the avatar to a circle before it is displayed.
            Glide.with(activity).load(personalBean.getMessage().getAvatar())
                    .transform(new CircleCropTransformation(activity))
                    .into(headImage);
        }
        if(!personalBean.getMessage().getCover().equals("")){
            Glide.with(activity).load(personalBean.getMessage().getCover()).into(bgImage);
        }
    }

    private void parsePersonal(String jsonStr) {
        Gson gson = new Gson();
        // personalBean is assigned before showPersonal runs, so it is kept even if drawing throws,
        // and clicks then behave as if the user is logged in.
        personalBean = gson.fromJson(jsonStr, PersonalBean.class);
        showPersonal(personalBean);
    }

    /**
     * Must run after rootView is inflated. Seven views get this fragment as click listener. Clicks
     * on my_about reach the default branch and do nothing.
     */
    private void bindViews(){
        myMallLayout = (RelativeLayout)rootView.findViewById(R.id.my_mall);
        myMallLayout.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        mySettingsLayout = (RelativeLayout)rootView.findViewById(R.id.my_settings);
        mySettingsLayout.setOnClickListener(this);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.img_head);
        headImage.setOnClickListener(this);
        bgImage = (ImageView) rootView.findViewById(R.id.bg_iv);
        myMessageLayout = (RelativeLayout)rootView.findViewById(R.id.my_message);
        myMessageLayout.setOnClickListener(this);
        myAlbumLayout = (RelativeLayout)rootView.findViewById(R.id.my_album);
        myAlbumLayout.setOnClickListener(this);
        myCollectLayout = (RelativeLayout)rootView.findViewById(R.id.my_collect);
        myCollectLayout.setOnClickListener(this);
        myAboutLayout = (RelativeLayout)rootView.findViewById(R.id.my_about);
        myAboutLayout.setOnClickListener(this);
        albumDot = (TextView)rootView.findViewById(R.id.album_dot);
        msgDot = (TextView) rootView.findViewById(R.id.msg_dot);
        loadingView = (LoadingView) rootView.findViewById(R.id.mine_loading);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The container argument is ignored and no parent is given, so the view is attached by
        // whoever receives the returned view.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine,null);
        bindViews();
        return rootView;
    }

    @Override
    public void initData() {
        // Only the presence of the key is checked, not its value. Without the key no request is
        // made, and this class never hides the loading view.
        if (SharedPrefsHelper.contains(activity, "password")) {
            getRequest(ApiUrls.userInfoUrl, "personal");
        }
    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);
        // The loading view is not hidden on error, only on success or a parse failure.
        Toast.makeText(activity, "访问错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // Both branches hide the loading view, so a malformed response still removes it. The
        // exception message is only logged.
        try {
            parsePersonal(result);
            loadingView.setVisibility(View.GONE);
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. The settings and login screens are both started with code 0,
        // and either one returning 2 reloads the data through the same password check.
        if (resultCode==2){
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_mall:
                startActivity(new Intent(getActivity(), MyMallActivity.class));
                break;
            case R.id.my_settings:
                //设置
                if (personalBean != null) {
                    Intent intent = new Intent(getActivity(), PersonalData.class);
                    intent.putExtra("personal_bean", personalBean.getMessage());
                    startActivityForResult(intent,0);
                }else {
                    Toast.makeText(getActivity(),"请先登录!",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_album:
                //我的相册
                Intent intent = new Intent(getActivity(),ClaimAndDownloadActivity.class);
                intent.putExtra("tag",2);
                startActivity(intent);
                break;
            case R.id.my_message:
                //信息中心
                Intent intent1 = new Intent(getActivity(),MyAlbumActivity.class);
                intent1.putExtra("tag",1);
                startActivity(intent1);
                break;
            case R.id.my_collect:
                //我的收藏
                Intent intent2 = new Intent(getActivity(),ClaimAndDownloadActivity.class);
                intent2.putExtra("tag",3);
                startActivity(intent2);
                break;
            case R.id.img_head:
                // When personalBean is non-null there is no break, so control falls into default
                // and the click does nothing.
                if(personalBean==null){
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent3,0);
                    break;
                }
            default:
                break;
        }

    }
}
