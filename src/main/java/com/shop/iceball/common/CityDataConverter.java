/*
 * Copies the server's three-level region tree, provinces holding cities holding counties, into the
 * picker library's model classes. Only id and name move across at each level, and the output keeps
 * the input order.
 */
package com.shop.iceball.common;

import android.support.annotation.NonNull;

import com.shop.iceball.mine.address.bean.CityBean;

import java.util.ArrayList;

public class CityDataConverter {
    @NonNull
    public static ArrayList<com.yang.picker.model.Province> toPickerData(CityBean cityBean) {
        ArrayList<com.yang.picker.model.Province> provinceList = new ArrayList<>();

        for (int i = 0; i < cityBean.getMessage().size(); i++) {
            CityBean.MessageBean messageBean = cityBean.getMessage().get(i);
            // Each input province becomes a new picker Province; the id and name are copied and
            // the source objects stay untouched.
            com.yang.picker.model.Province province = new com.yang.picker.model.Province();
            province.setId(messageBean.getId());
            province.setName(messageBean.getName());
            //循环添加城市数据
            ArrayList<com.yang.picker.model.City> cityList = new ArrayList<>();
            // Cities are built fully, counties included, before being added, so each city's county
            // list is complete when attached.
            for (int j = 0; j < messageBean.getChildren().size(); j++) {
                CityBean.MessageBean.ChildrenBeanX childrenBeanX = messageBean.getChildren().get(j);
                com.yang.picker.model.City city = new com.yang.picker.model.City();
                city.setName(childrenBeanX.getName());
                city.setId(childrenBeanX.getId());
                //循环添加区县数据
                ArrayList<com.yang.picker.model.County> countyList = new ArrayList<>();
                // An empty children list gives an empty, non-null county list, so the picker
                // always has a list to read.
                for (int k = 0; k < childrenBeanX.getChildren().size(); k++) {
                    CityBean.MessageBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeanX.getChildren().get(k);
                    com.yang.picker.model.County county = new com.yang.picker.model.County();
                    county.setName(childrenBean.getName());
                    county.setId(childrenBean.getId());
                    countyList.add(county);
                }
             /*添加区县列表*/
                city.setCounties(countyList);
                cityList.add(city);

            }
            /*添加城市列表*/
            province.setCities(cityList);

            /*添加单个省份*/
            provinceList.add(province);

        }

        // An empty message list yields an empty list, never null, matching the NonNull annotation.
        return provinceList;
    }
}
