/*
 * Gson model for one week's response: a list of days, each with a title and a list of lessons
 * whose names the grid turns into image URLs. The short JSON keys map as
 * {"a":[{"a":title,"b":[{"a":name}]}]}.
 */
package com.shop.iceball.classfooter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeekBean {


    @SerializedName("a")
    private List<DayBean> weeks;


    public List<DayBean> getWeeks() {
        return weeks;
    }


    /**
     * These fields have no setters and are filled only by Gson; a key absent from the JSON leaves
     * its field null.
     */
    public static class DayBean {
        @SerializedName("a")
        private String title;
        @SerializedName("b")
        private List<LessonBean> lessons;


        public String getTitle() {
            return title;
        }

        public List<LessonBean> getLessons() {
            return lessons;
        }


        public static class LessonBean {

            @SerializedName("a")
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
