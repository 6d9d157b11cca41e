package com.yang.picker.model;

import java.util.List;

/**
 * A province with its cities, as shown in the first wheel of CityPickerDialog.
 */
public class Province {
    private String id;
    private String name;
    private List<City> cities;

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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
