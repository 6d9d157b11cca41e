package com.yang.picker.model;

/**
 * A county, as shown in the third wheel of CityPickerDialog.
 */
public class County {
    private String id;
    private String name;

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
}
