/*
 * Full-screen image browser. initViews reads image URLs from the Intent and shows them in a
 * swipeable ViewPager of zoomable PhotoViews loaded by Glide. Per-page load state in loadedFlags
 * ensures the spinner or error icon reflects only the page on screen. The screen can also save the
 * visible bitmap, or run a claim flow or a paid download flow by posting requests whose replies
 * return to onRequestSuccess, routed by flag string. Payment is chained: the create reply starts
 * the payment, the pay callback posts a sync or a download record, and the final reply shows a
 * toast.
 */
package com.shop.iceball.garllery;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.log.pretty.Logger;
import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.ImageUtils;
import com.shop.iceball.common.SexPopup;
import com.shop.iceball.view.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明：图片浏览界面
 */
public class PhotoBrowserActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView orderText;
    private ImageView closeBtn;
    private ImageView loadingIv;
    private ObjectAnimator rotateAnimator;
    /**
     * One slot per image: a slot holds its own index once that page's image has loaded and -1
     * otherwise, so the loaded test is loadedFlags[i] == i.
     */
    private int[] loadedFlags = null;
    private ArrayList<String> imageUrls;
    private String curImageUrl = "";
    /**
     * Index of the page on screen; Glide callbacks compare their page position with it so that
     * only the visible page drives the spinner.
     */
    private int currentIndex = -1;
    private LinearLayout downloadLayout;
    private TextView saveText;
    private LinearLayout claimLayout;
    private String memberId;
    /**
     * Live PhotoViews by page position, added when a page is instantiated and removed when it is
     * destroyed; saveImage reads the current page from here.
     */
    private final SparseArray<PhotoView> pages = new SparseArray<>();

    /**
     * 设置位置索引的已加载状态
     *
     * @param position
     */
    private void markLoaded(int position) {
        // Stores the position itself as the loaded marker, e.g. when page 3 loads, loadedFlags[3]
        // becomes 3.
        loadedFlags[position] = position;
    }

    /**
     * 设置位置索引的未加载状态
     *
     * @param position
     */
    private void markUnloaded(int position) {
        loadedFlags[position] = -1;
    }

    /**
     * Owner text from the claim-hint reply, shown in the claim dialog; it stays null until that
     * reply is parsed.
     */
    private String owner;

    /***
     * 根据图片url,获取图片索引
     *
     * @return 图索引
     */
    private int indexOfCurrentImage() {
        // Linear search for the first URL equal to curImageUrl. Duplicates resolve to the first
        // match, and a null list, a null URL or no match gives -1.
        if (imageUrls == null || curImageUrl == null)
            return -1;

        for (int index = 0; index < imageUrls.size(); index++) {
            if (curImageUrl.equals(imageUrls.get(index))) {
                return index;
            }
        }

        return -1;
    }

    /**
     * 让加载按钮转啊转
     */
    private void showLoading() {
        loadingIv.setVisibility(View.VISIBLE);
        loadingIv.setImageResource(R.drawable.loading);
        // The animator is built once and reused: one full turn every 2000 ms, repeated forever,
        // and on API 18+ cancelled automatically when another animator targets the same property
        // of the view.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(loadingIv, "rotation", 0, 360f);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(Animation.INFINITE);//无限循环
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                rotateAnimator.setAutoCancel(true);
            }
        }

        rotateAnimator.start();
    }

    /**
     * 关闭loading视图
     */
    private void hideLoading() {
        stopAnimation();
        loadingIv.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败图标
     *
     */
    private void showError() {
        // Makes the icon visible again after stopping the spin, so calling this after hideLoading
        // leaves the static error image on screen.
        loadingIv.setVisibility(View.VISIBLE);
        stopAnimation();
        loadingIv.setImageResource(R.drawable.load_error);
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // The animator exists only after the first showLoading, hence the null check.
        if (rotateAnimator != null)
            rotateAnimator.cancel();
        if (loadingIv.getAnimation() != null)
            loadingIv.getAnimation().cancel();
    }

    /**
     * 重置加载状态
     */
    private void resetLoadedFlags() {
        // Needed right after allocation: a new int array is all zeros, and a 0 at index 0 would
        // already read as loaded for the first page.
        for (int index = 0; index < loadedFlags.length; index++) {
            loadedFlags[index] = -1;
        }
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // Returns without feedback if the current page has no view, no drawable or no bitmap.
        PhotoView view = pages.get(viewPager.getCurrentItem());
        if (view == null)
            return;
        GlideBitmapDrawable wrapper = (GlideBitmapDrawable) view.getDrawable();
        if (wrapper == null)
            return;
        Bitmap bitmap = wrapper.getBitmap();
        if (bitmap == null)
            return;
        ImageUtils.saveBitmapAsPng(this, bitmap, new ImageUtils.SaveCallback() {
            @Override
            public void onSaveSuccess(final String path) {
                // Each callback posts its toast through runOnUiThread, so the toast is shown on
                // the main thread whichever thread ImageUtils calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PhotoBrowserActivity.this, "保存成功" + path, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSaveFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PhotoBrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    protected void initViews() {
        // The "imageUrls" extra must be present, because its size sizes loadedFlags and gives the
        // page count.
        setContentView(R.layout.activity_photo_browser);
        //图片集合
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        //当前图片的url
        curImageUrl = getIntent().getStringExtra("curImageUrl");
        //memberID
        memberId = getIntent().getStringExtra("member_id");
        //初始化标识集合
        loadedFlags = new int[imageUrls.size()];
        orderText = (TextView) findViewById(R.id.photoOrderTv);
        //重置标识
        resetLoadedFlags();
        //保存按钮
        saveText = ((TextView) findViewById(R.id.saveTv));
        saveText.setOnClickListener(this);


        //加载图标
        loadingIv = (ImageView) findViewById(R.id.centerIv);
        closeBtn = (ImageView) findViewById(R.id.crossIv);
        //关闭按钮
        closeBtn.setOnClickListener(this);

        //认领按钮
        claimLayout = ((LinearLayout) findViewById(R.id.pic_ren_lin));
        claimLayout.setOnClickListener(this);

        //下载按钮
        downloadLayout = ((LinearLayout) findViewById(R.id.pic_download));
        downloadLayout.setOnClickListener(this);

        // A missing "reveal" extra counts as empty; only the exact value "reveal" swaps the claim
        // and download buttons for the save button.
        String style = getIntent().getStringExtra("reveal") != null ? getIntent().getStringExtra("reveal") : "";

        if (style.equals("reveal")) {
            claimLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            saveText.setVisibility(View.VISIBLE);
        }

        viewPager = ((ViewPager) findViewById(R.id.pager));
        // Sets a 15 dp gap between pages, converted to pixels, e.g. density 2.0 gives 30 px.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Clearing the flag and the page entry means a page scrolled back into range loads
                // again and shows the spinner until its image arrives.
                markUnloaded(position);
                pages.remove(position);
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                PhotoView view = null;
                // A null or empty URL gets no view: nothing is added to the container and null is
                // returned as the page object.
                if (imageUrls.get(position) != null && !"".equals(imageUrls.get(position))) {
                    view = new PhotoView(PhotoBrowserActivity.this);
                    view.setEnabled(true);
                    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Loads at the image's original size, fitted inside the view, with no
                    // crossfade, so the view is given the decoded drawable itself.
                    Glide.with(PhotoBrowserActivity.this).load(imageUrls.get(position))
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).fitCenter()
                            .dontAnimate().listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Pages preloaded off screen are only marked here, so selecting one
                            // later hides the spinner at once through onPageSelected.
                            markLoaded(position);
                            if (position == currentIndex) {
                                hideLoading();
                            }
                            // Returning false lets Glide still apply the result to the view.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // A failure leaves the flag unset, so selecting this page later shows
                            // the spinner again; the error icon appears only while this page is on
                            // screen.
                            if (position == currentIndex) {
                                hideLoading();
                                showError();
                            }
                            return false;
                        }
                    }).into(view);
                    container.addView(view);
                    pages.put(position, view);
                }
                return view;
            }
        });
        // Starts on the page of curImageUrl, or on page 0 when that URL is not in the list; on a
        // match the search runs twice.
        currentIndex = indexOfCurrentImage() == -1 ? 0 : indexOfCurrentImage();
        viewPager.setCurrentItem(currentIndex);
        viewPager.setTag(currentIndex);
        // 如果没有加载完成
        if (loadedFlags[currentIndex] != currentIndex) {
            // The flags were just reset, so the spinner shows unless this page has already
            // reported loaded.
            showLoading();

        }
        // The counter is one-based: index 2 of five images reads "3/5".
        orderText.setText((currentIndex + 1) + "/" + imageUrls.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The spinner decision is made before currentIndex moves to i; Glide callbacks
                // that fire afterwards compare against the new page.
                if (loadedFlags[i] != i) {
                    showLoading();
                } else {
                    hideLoading();
                }
                currentIndex = i;
                orderText.setText((i + 1) + "/" + imageUrls.size());
                viewPager.setTag(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onRequestError(Exception e, String flag) {
        super.onRequestError(e, flag);
    }

    @Override
    protected void onRequestSuccess(String result, String flag) {
        super.onRequestSuccess(result, flag);
        try {
            // Replies are routed by the flag given to the request; any exception inside, such as a
            // missing field or a null message object, is caught and logged.
            if (flag.equals("claim")) {

                BackJsonBean backJsonBean = new Gson().fromJson(result, BackJsonBean.class);
                owner = backJsonBean.getMessage().getOwner() != null ? backJsonBean.getMessage().getOwner() : "";
            } else if (flag.equals("user_confirm")) {
                final JSONObject object = new JSONObject(result);
                Object status = object.get("status");

                // The success toast appears only when status equals the string "200".
                if (status.equals("200")) {
                    Toast.makeText(activity, "认领成功", Toast.LENGTH_SHORT).show();
                }
            } else if (flag.equals("create_alipay")) {
                JSONObject jsonObject = new JSONObject(result);


                // In the Alipay flow, the order string in "message" goes to payAlipay. Its map
                // result is posted to the sync URL, and that reply (flag beginalipaysynchro)
                // records the download.
                payAlipay(jsonObject.getString("message"), new BaseActivity.PayCallback() {
                    @Override
                    public void onStringResult(final String str) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onMapResult(final Map map) {
                        //将支付宝支付结果同步到服务器
                        postSigned(ApiUrls.beginnerAlipaySyncUrl, map,"beginalipaysynchro");
                    }
                });


            } else if (flag.equals("create_wxpay")) {

                // In the WeChat flow, the whole reply is passed to payWeChat. Its map result
                // records the download directly and shows a dialog with the result code.
                payWeChat(result, new BaseActivity.PayCallback() {
                    @Override
                    public void onStringResult(final String str) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onMapResult(final Map map) {

                        Map<String, String> params = new HashMap<>();
                        // picture_id is filled from memberId, the "member_id" Intent extra, here
                        // as in every other request from this screen.
                        params.put("picture_id", memberId);

                        //微信下载路由
                        postSigned(ApiUrls.profileAddDownloadUrl, params, "user_load");

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("支付结果:" + map.get("code"));
                        builder.show();

                    }
                });
            }else if (flag.equals("beginalipaysynchro")){

                // Second step of the Alipay flow: once the sync succeeds, this records the
                // download, and the user_load reply then shows the toast.
                Map<String, String> params = new HashMap<>();
                params.put("picture_id", memberId);
                postSigned(ApiUrls.profileAddDownloadUrl, params, "user_load");
            }else if (flag.equals("user_load")){
                Toast.makeText(activity, "已加入到“我的下载”", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }

    }

    @Override
    protected void initData() {
        // Fetches the claim hint at start so that owner can be filled before the claim dialog uses
        // it.
        getRequest(ApiUrls.profileConfirmHintUrl, "claim");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crossIv:
                finish();
                break;
            case R.id.saveTv:
                saveImage();
                break;
            case R.id.pic_ren_lin:
                showActionDialog("claim");
                Toast.makeText(this,  memberId, Toast.LENGTH_SHORT).show();
                break;
            case R.id.pic_download:
                showActionDialog("download");
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        //关闭动画
        stopAnimation();
        // The spinner is stopped first, then the pager is emptied and dropped before the base
        // class tears down.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        super.onDestroy();
    }

    /**
     * 显示操作对话框
     */
    private void showActionDialog(String style) {
        //创建对话框Builder对象
        MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this);

        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("提示");
        // style picks both the message and the confirm action. "claim" posts a claim for this
        // picture, and "download" opens a chooser of two payment methods; any other value gets no
        // message and a confirm that does nothing.
        if (style.equals("claim")) {
            builder.setMessage("该图中有：" + owner + "吗?");
        } else if (style.equals("download")) {
            builder.setMessage("你将为本次下载支付 1 元，并获得该照片原图");
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<>();
                params.put("picture_id", memberId);            //分享图片的ID

                if (style.equals("claim")) {
                    postSigned(ApiUrls.profileAddConfirmUrl, params, "user_confirm");

                } else if (style.equals("download")) {
                  //弹出支付选择
                    SexPopup popup = new SexPopup();
                    popup.showSexPopup(activity, downloadLayout, new TextView(activity), new String[]{"支付宝支付", "微信支付"});
                    popup.setListener(new PayListener(""));
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        }).show();
    }

    /**
     * onBoySelected starts the Alipay order and onGirlSelected the WeChat order; each posts
     * picture_id with a flag that onRequestSuccess routes.
     */
    private class PayListener implements SexPopup.OnSexSelectedListener {

        String extra;


        public PayListener(String extra) {
            this.extra = extra;
        }

        @Override
        public void onBoySelected() {
            //支付宝支付
            Map<String, String> params = new HashMap<>();
            params.put("picture_id", memberId);            //分享图片的ID

            postSigned(ApiUrls.beginnerAlipayCreateUrl, params, "create_alipay");
        }

        @Override
        public void onGirlSelected() {
            //微信支付

            Map<String, String> params = new HashMap<>();
            params.put("picture_id", memberId);            //分享图片的ID
            postSigned(ApiUrls.beginnerWxpayCreateUrl, params, "create_wxpay");
        }
    }
}
