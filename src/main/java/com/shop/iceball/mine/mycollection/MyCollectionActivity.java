/*
 * Shows the user's favourited goods in a grid and lets them remove one. initData fetches the list
 * with request type "select_collect". The reply reaches onRequestSuccess, is parsed into the
 * collection field by handleResponse and shown by showCollection, which builds the adapter once
 * and afterwards only swaps its list. A long press opens a confirm dialog whose confirm button
 * posts a cancel with type "collection", and a successful cancel reloads the list. While a request
 * is pending the progress bar is visible and listLayout swallows touches; a list reply or an error
 * undoes both.
 */
package com.shop.iceball.mine.mycollection;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.equipment.activity.DetailesActivity;
import com.shop.iceball.mine.mycollection.adapter.CollectionAdapter;
import com.shop.iceball.mine.mycollection.bean.CollectionBean;
import com.shop.iceball.mine.mycollection.view.CollectRelativeLayout;
import com.shop.iceball.shoppingcart.activity.ShoppingCartActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */

public class MyCollectionActivity extends BaseActivity {
    /**
     * Looked up at the end of initViews; bindItemClicks and showCollection need it set.
     */
    private GridView gridView;
    private CollectionAdapter adapter;
    private TextView cartButton;
    /**
     * Last list reply with status "200"; item clicks and cancelCollection index its message list
     * by grid position.
     */
    private CollectionBean collection;
    private ProgressBar progressBar;
    /**
     * Touches are blocked here while a request is in flight, so the grid cannot be tapped against
     * stale data.
     */
    private CollectRelativeLayout listLayout;

    //取消收藏，弹出dialog
    private void showCancelDialog(final int position) {
        //显示对话框
        final Dialog dialog = new Dialog(MyCollectionActivity.this, R.style.my_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_mydeletegoods);
        dialog.show();
        //设置对话框位置
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        if (attributes != null)
            attributes.gravity = Gravity.CENTER;
        // Pushes the centred gravity back to the dialog window.
        dialog.onWindowAttributesChanged(attributes);
        //控件的实例
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        final TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        final TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText("确认取消收藏？");

        //点击对话框上的确定按钮
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at long-press time; the dialog closes whether or not
                // the request later succeeds.
                cancelCollection(position);
                dialog.dismiss();
            }
        });
        //点击对话框上的取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void handleResponse(String response) throws JSONException {
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        JSONObject jsonObject = new JSONObject(response);
        // getString throws JSONException when the reply has no status key; onRequestSuccess
        // catches it and still hides the progress bar.
        String status = jsonObject.getString("status");

        if (status.equals("200")) {
            Gson gson = new Gson();
            collection = gson.fromJson(response, CollectionBean.class);
            showCollection();
        } else if (adapter != null) {
            // A non-200 reply empties the grid, since getCount returns 0 for a null list, but
            // leaves the collection field as it was; with no adapter yet, nothing is shown.
            adapter.setMessages(null);
        }
    }


    //点击取消收藏
    private void cancelCollection(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "goods");
        // Sends the goods id of the tapped row under the fav_id key.
        map.put("fav_id", collection.getMessage().get(position).getGoods_id());
        // The "collection" request type routes the reply to the reload branch of onRequestSuccess.
        postSigned(ApiUrls.favCancelUrl, map, "collection");
    }

    //显示收藏列表：首次创建适配器，之后只刷新数据
    private void showCollection() {
        if (adapter == null) {
            adapter = new CollectionAdapter(this, collection);
            gridView.setAdapter(adapter);
            // Listeners are set only once; they read the collection field on each click, so later
            // replies are seen without rebinding.
            bindItemClicks();
        } else {
            adapter.setMessages(collection.getMessage());
        }
    }

    //绑定点击事件
    private void bindItemClicks() {
        //绑定短按事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this, DetailesActivity.class);
                intent.putExtra("goods_id", collection.getMessage().get(position).getGoods_id());
                startActivity(intent);
            }
        });
        //绑定长按事件
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the short-click listener does not
                // also fire.
                showCancelDialog(position);
                return true;
            }
        });


    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_collection);
        ImageView backButton = (ImageView) findViewById(R.id.ll_back);
        cartButton = (TextView) findViewById(R.id.collect_drawable_cart);
        listLayout = (CollectRelativeLayout) findViewById(R.id.rv_list);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCollectionActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });


        gridView = (GridView) findViewById(R.id.good_collection);
    }

    @Override
    protected void onRequestError(Exception e, String requestType) {
        super.onRequestError(e, requestType);
        progressBar.setVisibility(View.GONE);
        listLayout.setInterceptEnabled(false);
    }

    @Override
    protected void onRequestSuccess(String result, String requestType) {
        // A successful cancel only triggers a fresh list request; that request's reply, not this
        // one, hides the progress bar again.
        if (requestType.equals("collection")) {
            initData();
            Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();
        } else {
            super.onRequestSuccess(result, requestType);

            try {
                handleResponse(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            progressBar.setVisibility(View.GONE);
            listLayout.setInterceptEnabled(false);
        }
    }

    @Override
    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        listLayout.setInterceptEnabled(true);

        // The progress bar and touch blocking set above stay on until onRequestSuccess or
        // onRequestError clears them.
        getRequest(ApiUrls.favSelectUrl, "select_collect");

    }


}
