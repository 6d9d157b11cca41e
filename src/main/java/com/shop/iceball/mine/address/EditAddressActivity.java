/*
 * Edits or deletes one existing shipping address, passed in as the serializable extra MessageBean.
 * initViews only finds the views. initData then fills the form from that address, starts the
 * background region load and wires the picker and the save button. Region ids picked here are kept
 * in params and merged into the save request, so when no region is picked the request carries no
 * province, city or town keys. The addr_change save and the addr_delete request from the title bar
 * both end in onRequestSuccess, which closes the screen.
 */
package com.shop.iceball.mine.address;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.AssetReader;
import com.shop.iceball.common.CityDataConverter;
import com.shop.iceball.mine.address.bean.AddressAddBean;
import com.shop.iceball.mine.address.bean.AddressListBean;
import com.shop.iceball.mine.address.bean.CityBean;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.model.City;
import com.yang.picker.model.County;
import com.yang.picker.model.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends BaseActivity {

    private EditText nameInput, phoneInput, addressInput;
    private TextView addressView, saveButton;
    private LinearLayout pickerLayout;
    private CheckBox defaultCheck;
    private AddressListBean.MessageBean addressBean;
    private ArrayList<Province> cities;
    /**
     * Holds only the province, city and town ids from the last pick, and stays empty until the
     * picker is used.
     */
    private HashMap<Object, Object> params;

    @Override
    protected void initViews() {
        // Uses the same layout as the add screen, so the view ids match AddAddressActivity.
        setContentView(R.layout.activity_add_address);
        nameInput = (EditText) findViewById(R.id.ed_add_name);
        phoneInput = (EditText) findViewById(R.id.ed_add_phone);
        addressView = (TextView) findViewById(R.id.tv_add_address);
        pickerLayout = (LinearLayout) findViewById(R.id.ll_add_address);
        addressInput = (EditText) findViewById(R.id.ed_add_address_info);
        defaultCheck = (CheckBox) findViewById(R.id.cb_add_default);
        saveButton = (TextView) findViewById(R.id.tv_add_save);
    }

    @Override
    protected void onRequestError(Exception error, String tag) {
        super.onRequestError(error, tag);
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        // setResult(1) is called only for these two tags, but finish runs for any tag, so every
        // successful response closes the screen.
        if (tag.equals("addr_change")) {
            AddressAddBean bean = new Gson().fromJson(result, AddressAddBean.class);
            Toast.makeText(activity, bean.getMessage(), Toast.LENGTH_SHORT).show();
            // Result code 1 makes the address list reload when this screen returns.
            setResult(1);
        } else if (tag.equals("addr_delete")) {
            AddressAddBean bean = new Gson().fromJson(result, AddressAddBean.class);
            Toast.makeText(activity, bean.getMessage(), Toast.LENGTH_SHORT).show();
            setResult(1);
        }
        finish();
    }

    @Override
    protected void initData() {
        // load the picker's region data from the assets in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = AssetReader.readAssetFile("address.txt", activity);
                CityBean data = new Gson().fromJson(json, CityBean.class);
                cities = CityDataConverter.toPickerData(data);
            }
        }).start();
        params = new HashMap<>();
        // Depends on initViews having run first, because the views below are filled from this
        // bean.
        addressBean = (AddressListBean.MessageBean) getIntent().getSerializableExtra("MessageBean");
        nameInput.setText(addressBean.getName());
        phoneInput.setText(addressBean.getPhone());
        // Stored names are joined without separators, in the same format the picker below
        // writes.
        addressView.setText(addressBean.getProvince_name() + addressBean.getCity_name() + addressBean.getTown_name());
        //地址选择
        pickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cities != null) {
                    // As on the add screen, the dialog starts at the first province, city and
                    // county, not at the stored region.
                    new CityPickerDialog(activity, cities,
                            cities.get(0), cities.get(0).getCities().get(0), cities.get(0).getCities().get(0).getCounties().get(0),
                            new CityPickerDialog.OnCityPickedListener() {
                                @Override
                                public void onCityPicked(Province selectedProvince, City selectedCity, County selectedCounty) {
                                    // Any exception in this block is caught and only logged, so a
                                    // failure part way through can leave province and city updated
                                    // while town keeps its earlier value.
                                    try {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append(selectedProvince == null ? "" : selectedProvince.getName()).append(selectedCity == null ? "" : selectedCity.getName()).append(selectedCounty == null ? "" : selectedCounty.getName());
                                        addressView.setText(builder.toString());
                                        params.put("province", "" + (selectedProvince == null ? "" : selectedProvince.getId()));
                                        params.put("city", "" + (selectedCity == null ? "" : selectedCity.getId()));
                                        params.put("town", "" + selectedCounty.getId());
                                    } catch (Exception e) {
                                        Logger.log(e.getMessage());
                                    }
                                }
                            }).show();
                }
            }
        });
        addressInput.setText(addressBean.getAddress());
        // The stored default flag uses the same encoding as the save request: "1" ticks the box,
        // and any other value leaves it unticked.
        defaultCheck.setChecked(addressBean.getDefaultX().equals("1"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map is built on each save, so every field is read again from the form;
                // only the region ids carry over, from params.
                Map map = new HashMap();
                map.put("id", "" + addressBean.getId());
                map.put("member_id", "1");
                map.put("name", nameInput.getText().toString());
                map.put("phone", phoneInput.getText().toString());
                // the region picked on this screen, if any
                map.putAll(params);
                map.put("address", addressInput.getText().toString());
                map.put("remark", "2");
                map.put("default", defaultCheck.isChecked() ? "1" : "0");
                // order is sent as "1" here, while the add screen sends "2".
                map.put("order", "1");
                postSigned(ApiUrls.addrChangeUrl, map, "addr_change");
            }
        });

    }

    @Override
    protected void setTextTitles(TextView left, TextView center, TextView right) {
        super.setTextTitles(left, center, right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddressActivity.this.finish();
            }
        });
        center.setText("修改地址");
        right.setText("删除");
        // Delete posts only the id, using the bean's own value rather than the string form sent
        // with addr_change.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap();
                map.put("id", addressBean.getId());
                postSigned(ApiUrls.addrDeleteUrl, map, "addr_delete");
            }
        });
    }
}
