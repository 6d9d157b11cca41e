package com.yang.picker.model;

import java.util.List;

/**
 * A city with its counties, as shown in the second wheel of CityPickerDialog.
 */
public class City {
    private String id;
    private String name;
    private List<County> counties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
