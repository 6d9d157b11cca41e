/*
 * Shows the user's shipping addresses and switches the list between a normal and an edit view
 * mode. initData reads the tag extra and requests the list. The addr_select response either builds
 * a fresh adapter or, on a status other than "200", clears the list and hides the edit button. The
 * right title button enters edit mode, and the left button and the Back key either leave edit mode
 * or close the screen. Returning from the add or edit screen with result code 1, or an addr_delete
 * response, reloads the list and leaves edit mode.
 */
package com.shop.iceball.mine.address;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.mine.address.adapter.AddressAdapter;
import com.shop.iceball.mine.address.bean.AddressListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAddressActivity extends BaseActivity {

    private RecyclerView addressList;
    private LinearLayout addAddressLayout;
    private AddressAdapter adapter;
    /**
     * Value of the tag extra, handed to each new adapter.
     */
    private String source;
    /**
     * True while the list is in edit mode and the edit button is hidden; editView holds that
     * button so it can be shown again.
     */
    private boolean editMode;
    View editView;
    private TextView rightText;

    private void bindAddAddressClick() {
        addAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsAddressActivity.this, AddAddressActivity.class);
                GoodsAddressActivity.this.startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address);
        addressList = (RecyclerView) findViewById(R.id.address_list);
        addAddressLayout = (LinearLayout) findViewById(R.id.add_address_ll);
    }

    @Override
    protected void onRequestError(Exception error, String tag) {
        super.onRequestError(error, tag);
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // The layout manager and the animator are set again on every list response, before the
        // status is checked.
        if (tag.equals("addr_select")) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            addressList.setLayoutManager(manager);
            addressList.setHasFixedSize(false);
            addressList.setItemAnimator(new DefaultItemAnimator());
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equals("200")) {
                    AddressListBean bean = new Gson().fromJson(result, AddressListBean.class);
                    // Each successful load replaces the old adapter with a new one built from the
                    // source read in initData.
                    adapter = new AddressAdapter(this, bean);
                    adapter.setSource(source);
                    addressList.setAdapter(adapter);
                    rightText.setVisibility(View.VISIBLE);
                } else {
                    // adapter is null until a load has succeeded, and in that case there is
                    // nothing to clear.
                    if (adapter != null)
                        adapter.clearItems();
                    rightText.setVisibility(View.GONE);
                    String message = object.getString("message");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag.equals("addr_delete")) {
            initData();
            editMode = false;
            if (editView != null) editView.setVisibility(View.VISIBLE);
            // Mode 0 is the normal view, and mode 1 is the edit view set by the right title
            // button.
            adapter.setViewMode(0);
        }
    }

    @Override
    protected void initData() {
        // This runs again on every reload, so the click listener is set anew each time.
        bindAddAddressClick();
        // Read before the request so that the addr_select handler has the value when the response
        // arrives.
        source = getIntent().getStringExtra("tag");
        getRequest(ApiUrls.addrSelectUrl, "addr_select");
    }

    @Override
    protected void setTextTitles(TextView left, TextView center, TextView right) {
        super.setIconTitles(left, center, right);
        center.setText("收货地址");
        right.setText("编辑");
        rightText = right;
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter yet, only the flag is set and the button hidden; the view mode
                // changes only when an adapter exists.
                editMode = true;
                if (adapter == null) {
                    editView = v;
                    v.setVisibility(View.GONE);
                } else {
                    adapter.setViewMode(1);
                    editView = v;
                    v.setVisibility(View.GONE);
                }
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    editMode = false;
                    editView.setVisibility(View.VISIBLE);
                    if (adapter != null)
                        adapter.setViewMode(0);
                } else
                    GoodsAddressActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the result code the add and edit screens set after a successful save or delete; any
        // other result leaves the list as it is.
        if (resultCode == 1) {
            initData();
            if (editView != null) editView.setVisibility(View.VISIBLE);
            editMode = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                editMode = false;
                editView.setVisibility(View.VISIBLE);
                if (adapter != null)
                    adapter.setViewMode(0);
            } else
                GoodsAddressActivity.this.finish();
            // For Back, handled stays false, so the method returns false after dealing with the
            // key itself; all other keys go to the base class.
            return handled;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
