/*
 * Lets the user enter a new shipping address and submit it. initViews finds the form views and
 * calls setupForm, which starts a background load of region data from the assets and then wires
 * the region picker and the save button. Picking a region writes the joined region names to the
 * address label and the region ids into the shared params map. Saving adds the typed fields to
 * that same map and posts it under the tag addr_create. A successful addr_create response shows
 * the server message, sets result code 1 and closes the screen.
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
import com.shop.iceball.mine.address.bean.CityBean;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.model.City;
import com.yang.picker.model.County;
import com.yang.picker.model.Province;

import java.util.ArrayList;
import java.util.HashMap;

public class AddAddressActivity extends BaseActivity {

    private EditText nameInput, phoneInput, addressInput;
    private TextView addressView, saveButton;
    private LinearLayout pickerLayout;
    /**
     * Region tree for the picker, which stays null until the background load assigns it; the
     * picker click reads it on the main thread.
     */
    private ArrayList<Province> cities;
    private CheckBox defaultCheck;
    /**
     * Request parameters shared by the picker callback and the save button; the region keys appear
     * only after a pick, and a later put replaces an earlier value for the same key.
     */
    private HashMap params;

    private void setupForm() {
        // load the picker's region data from the assets in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread and only assigns cities at the end. Until then
                // cities is null and the picker click below does nothing.
                String json = AssetReader.readAssetFile("address.txt", activity);
                CityBean data = new Gson().fromJson(json, CityBean.class);
                cities = CityDataConverter.toPickerData(data);
            }
        }).start();
        params = new HashMap();

        //地址选择
        pickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cities != null) {
                    // The dialog opens with the first province, its first city and that city's
                    // first county preselected, which assumes none of those lists is empty.
                    new CityPickerDialog(activity, cities,
                            cities.get(0), cities.get(0).getCities().get(0), cities.get(0).getCities().get(0).getCounties().get(0),
                            new CityPickerDialog.OnCityPickedListener() {
                                @Override
                                public void onCityPicked(Province selectedProvince, City selectedCity, County selectedCounty) {
                                    try {
                                        StringBuilder builder = new StringBuilder();
                                        // Names are joined with no separator, and a null level
                                        // adds an empty string; for example, a pick whose county
                                        // is null shows only the province and city names.
                                        builder.append(selectedProvince == null ? "" : selectedProvince.getName()).append(selectedCity == null ? "" : selectedCity.getName()).append(selectedCounty == null ? "" : selectedCounty.getName());
                                        addressView.setText(builder.toString());
                                        // Each id becomes a string by concatenation with an empty
                                        // string, so a null level is stored as an empty value
                                        // rather than leaving the key out.
                                        params.put("province", "" + (selectedProvince == null ? "" : selectedProvince.getId()));
                                        params.put("city", "" + (selectedCity == null ? "" : selectedCity.getId()));
                                        params.put("town", "" + (selectedCounty == null ? "" : selectedCounty.getId()));
                                    } catch (Exception e) {
                                        Logger.log(e.getMessage());
                                    }
                                }
                            }).show();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // member_id, remark and order are fixed values here; default is "1" when the box
                // is ticked and "0" otherwise.
                params.put("member_id", "1");
                params.put("name", nameInput.getText().toString());
                params.put("phone", phoneInput.getText().toString());
                params.put("address", addressInput.getText().toString());
                params.put("remark", "2");
                params.put("default", defaultCheck.isChecked() ? "1" : "0");
                params.put("order", "2");
                // The response is routed to onRequestSuccess by this tag.
                postSigned(ApiUrls.addrCreateUrl, params, "addr_create");
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_address);
        nameInput = (EditText) findViewById(R.id.ed_add_name);
        phoneInput = (EditText) findViewById(R.id.ed_add_phone);
        addressView = (TextView) findViewById(R.id.tv_add_address);
        pickerLayout = (LinearLayout) findViewById(R.id.ll_add_address);
        addressInput = (EditText) findViewById(R.id.ed_add_address_info);
        defaultCheck = (CheckBox) findViewById(R.id.cb_add_default);
        saveButton = (TextView) findViewById(R.id.tv_add_save);
        // Must come after every view lookup, because setupForm attaches listeners to these views.
        setupForm();
    }

    @Override
    protected void onRequestError(Exception error, String tag) {
        super.onRequestError(error, tag);
    }

    @Override
    protected void setTextTitles(TextView left, TextView center, TextView right) {
        super.setTextTitles(left, center, right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressActivity.this.finish();
            }
        });
        center.setText("新增地址");
        right.setVisibility(View.GONE);
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        if (tag.equals("addr_create")) {
            AddressAddBean bean = new Gson().fromJson(result, AddressAddBean.class);
            Toast.makeText(activity, bean.getMessage(), Toast.LENGTH_SHORT).show();
            // GoodsAddressActivity checks for result code 1 in onActivityResult and reloads its
            // list when it sees it.
            setResult(1);
            finish();
        } else if (tag.equals("getcity_list_path")) {
        }
    }

    @Override
    protected void initData() {
    }
}
