/*
 * Shows a bottom-anchored dialog with three linked wheels for province, city and county, and
 * reports the chosen triple through OnCityPickedListener. The three lists are shared state: the
 * wheel adapters read them live, and setInitialSelection and the handler refill them in place
 * whenever a higher level changes. The constructor needs its order: the province list is copied
 * in, initWheels creates wheels and listeners, and setInitialSelection then loads the matching
 * cities and counties and moves each wheel. A province change rebuilds both lower lists after a 50
 * ms delay, a city change only the counties, and Done maps each wheel's current index back into
 * its list.
 */
package com.yang.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.yang.picker.model.City;
import com.yang.picker.model.County;
import com.yang.picker.model.Province;
import com.yang.picker.wheel.WheelChangedListener;
import com.yang.picker.wheel.WheelScrollListener;
import com.yang.picker.wheel.WheelView;
import com.yang.picker.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {

    /**
     * The lists are cleared and refilled rather than replaced, so the adapters built in initWheels
     * keep reading the same objects.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();
    private ArrayList<City> cities = new ArrayList<City>();
    private ArrayList<County> counties = new ArrayList<County>();

    private Activity activity;
    public CityPickerDialog(final Activity activity, List<Province> list, Province initialProvince, City initialCity, County initialCounty, final OnCityPickedListener listener) {
        super(activity);
        this.activity = activity;
        // requestFeature has to run before any content is set on the window, so it comes ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(ResourceIds.StyleIds.AnimBottom);
        View view = getLayoutInflater().inflate(ResourceIds.LayoutIds.dialog_city_picker, null);
        // The content spans the full display width, so the dialog fills the bottom edge of the
        // screen.
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();

        super.setContentView(view,
                new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // The caller's list is copied, so later changes on either side do not reach the other.
        provinces.addAll(list);

        // initWheels must run first, because setInitialSelection moves wheels that it creates.
        initWheels();
        setInitialSelection(initialProvince, initialCity, initialCounty);

        findViewById(ResourceIds.ViewIds.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Each level becomes null when its list is empty, so an empty list is never
                    // indexed.
                    Province province = provinces.size() > 0?provinces.get(provinceWheel.getCurrentItem()):null;
                    City city = cities.size() > 0?cities.get(cityWheel.getCurrentItem()):null;
                    County county = counties.size() > 0?counties.get(countyWheel.getCurrentItem()):null;
                    listener.onCityPicked(province, city, county);
                }
                // The dialog closes whether or not a listener was given.
                dismiss();
            }
        });

        findViewById(ResourceIds.ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * These are assigned in initWheels and read by the handler and the Done click.
     */
    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView countyWheel;

    TextWheelAdapter provinceAdapter, cityAdapter, countyAdapter;

    private void initWheels() {
        provinceWheel = (WheelView) findViewById(ResourceIds.ViewIds.provinceWheel);
        cityWheel = (WheelView) findViewById(ResourceIds.ViewIds.citiesWheel);
        countyWheel = (WheelView) findViewById(ResourceIds.ViewIds.countiesWheel);

        // The count and text are read from the lists at each call, so invalidateWheel on the wheel
        // is enough to show refilled content.
        provinceAdapter = new TextWheelAdapter(this.activity, ResourceIds.LayoutIds.wheel_text) {
            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getName();
            }
        };

        cityAdapter = new TextWheelAdapter(this.activity, ResourceIds.LayoutIds.wheel_text) {
            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return cities.get(index).getName();
            }
        };

        countyAdapter = new TextWheelAdapter(this.activity, ResourceIds.LayoutIds.wheel_text) {
            @Override
            public int getItemsCount() {
                return counties.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return counties.get(index).getName();
            }
        };

        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(5);

        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(5);

        countyWheel.setViewAdapter(countyAdapter);
        countyWheel.setCyclic(false);
        countyWheel.setVisibleItems(5);

        // When a scroll ends on a position other than the wheel's current item, the wheel is moved
        // there with animation, using a 500 value.
        WheelScrollListener scrollListener = new WheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel, int position) {
                int currentItem = wheel.getCurrentItem();
                if (position != currentItem) {
                    wheel.setCurrentItem(position, true, 500);
                }
            }
        };

        provinceWheel.addScrollListener(scrollListener);
        cityWheel.addScrollListener(scrollListener);
        countyWheel.addScrollListener(scrollListener);

        // changes are posted with a short delay so that only the last one is applied
        provinceWheel.addChangedListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                // Dropping the pending message first means quick changes collapse: passing indices
                // 2, 3 and 4 within 50 ms leaves only the message whose arg1 is 4.
                handler.removeMessages(MSG_PROVINCE_CHANGED);
                Message message = Message.obtain();
                message.what = MSG_PROVINCE_CHANGED;
                message.arg1 = newValue;
                handler.sendMessageDelayed(message, 50);
            }
        });

        cityWheel.addChangedListener(new WheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                handler.removeMessages(MSG_CITY_CHANGED);
                Message message = Message.obtain();
                message.what = MSG_CITY_CHANGED;
                message.arg1 = newValue;
                handler.sendMessageDelayed(message, 50);
            }
        });

    }

    /**
     * These two codes tell the handler which level changed, and they let removeMessages cancel
     * only that kind.
     */
    private static final int MSG_PROVINCE_CHANGED = 11;
    private static final int MSG_CITY_CHANGED = 12;

    /**
     * The no-argument Handler is created while the dialog is being built, so messages run on the
     * looper of the constructing thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the dialog is closed are dropped.
            if (!isShowing()) return;
            switch (msg.what) {
                case MSG_PROVINCE_CHANGED:
                    cities.clear();
                    // arg1 carries the new province index taken from the wheel's changed event.
                    cities.addAll(provinces.get(msg.arg1).getCities());
                    cityWheel.invalidateWheel(true);
                    cityWheel.setCurrentItem(0, false);
                    // If the new province has no cities, cities.get(0) throws, the toast is shown,
                    // and the county list stays cleared.
                    try {
                        counties.clear();
                        counties.addAll(cities.get(0).getCounties());
                        countyWheel.invalidateWheel(true);
                        countyWheel.setCurrentItem(0, false);
                    } catch (Exception e) {
                        Toast.makeText(activity, "无更多数据", Toast.LENGTH_LONG).show();
                    }
                    break;
                case MSG_CITY_CHANGED:
                    counties.clear();
                    // Here arg1 is the new city index, and the county wheel is reset to its first
                    // entry.
                    counties.addAll(cities.get(msg.arg1).getCounties());
                    countyWheel.invalidateWheel(true);
                    countyWheel.setCurrentItem(0, false);
                    break;
            }
        }
    };

    /**
     * Each level is matched by id, and the first match wins. With no match, or a null argument,
     * the index stays 0. A null province needs a non-empty list.
     */
    private void setInitialSelection(Province initialProvince, City initialCity, County initialCounty) {
        // Each index starts at 0, so an unmatched or null argument leaves its wheel on the first
        // entry.
        int indexProvince = 0, indexCity = 0, indexCounty = 0;

        if (initialProvince == null) {
            initialProvince = provinces.get(0);
        } else {
            for (int i=0; i<provinces.size(); i++) {
                // Matching is by id with equals. Because of this, every list entry and the given
                // province need a non-null id.
                if (provinces.get(i).getId().equals(initialProvince.getId())) {
                    indexProvince = i;
                    break;
                }
            }
        }

        cities.clear();
        // The cities come from the given province object rather than from the matched list entry.
        cities.addAll(initialProvince.getCities());

        if (cities.size() == 0) {
            // A blank City, with no counties, keeps the wheel from being empty when the province
            // has none.
            initialCity = new City();
            initialCity.setCounties(new ArrayList<County>());
            cities.add(initialCity);
        } else if (initialCity == null) {
            initialCity = cities.get(0);
        } else {
            for (int i=0; i<cities.size(); i++) {
                if (cities.get(i).getId().equals(initialCity.getId())) {
                    indexCity = i;
                    break;
                }
            }
        }

        counties.clear();
        counties.addAll(initialCity.getCounties());
        if (counties.size() == 0) {
            // A blank County keeps the county wheel from being empty when the city has no
            // counties.
            counties.add(new County());
        } else if (initialCounty == null) {
            initialCounty = counties.get(0);
        } else {
            for (int i=0; i<counties.size(); i++) {
                if (counties.get(i).getId().equals(initialCounty.getId())) {
                    indexCounty = i;
                    break;
                }
            }
        }

        // The lists are filled by this point, so each index refers to the entries the wheels will
        // show.
        provinceWheel.setCurrentItem(indexProvince, false);
        cityWheel.setCurrentItem(indexCity, false);
        countyWheel.setCurrentItem(indexCounty, false);
        // The lists already hold this selection: the rebuilds these moves posted would reset the
        // city and county to the first.
        handler.removeMessages(MSG_PROVINCE_CHANGED);
        handler.removeMessages(MSG_CITY_CHANGED);
    }

    /**
     * Done passes null for any level whose list was empty. It may also pass the blank City or
     * County that setInitialSelection adds.
     */
    public interface OnCityPickedListener {
        public void onCityPicked(Province province, City city, County county);
    }
}
